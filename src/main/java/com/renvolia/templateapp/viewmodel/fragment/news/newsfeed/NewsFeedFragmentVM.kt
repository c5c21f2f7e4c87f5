package com.renvolia.templateapp.viewmodel.fragment.news.newsfeed

import base.BaseViewModel
import com.renvolia.templateapp.core.styles.Styles

/**
 * View model for the news feed fragment
 */
class NewsFeedFragmentVM : BaseViewModel<Any>() {

    lateinit var style: Styles.Style
}
