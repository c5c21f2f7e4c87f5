package com.renvolia.templateapp.view.activity

import android.widget.FrameLayout
import app.base.BaseActivity
import com.renvolia.framework.fragments.FragmentHost
import navigation.Navigator
import pages.PageConfig
import resources.FragmentIds

/** A screen of one page in a plain container, navigating as the app's pages do. */
abstract class PageActivity : BaseActivity() {

    override fun getPageConfig(): Navigator = PageConfig()

    override fun setupMediaRouter() {
        setContentView(FrameLayout(this).apply { id = FragmentIds.container })
    }

    override fun getBaseFragment() = FragmentHost.of(this)
}
