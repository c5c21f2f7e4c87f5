package com.renvolia.templateapp.viewmodel.adapter.od

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import content.ContentModel
import app.ChildViewModelLazy
import belt.BeltItemType
import base.BaseViewModel
import base.BaseViewModel.BaseView

/**
 * One list row: an ODItemVM plus an optional advert, with click handling passed to the view.
 */
class ODListItemVM : BaseViewModel<ODListItemVM.ODListItemCallback>() {

    interface ODListItemCallback : BaseView<ODListItemVM> {
        fun openItem(odItem: ODItem)
        fun openMenu(action: BeltItemType, odItem: ODItem, vm: ODListItemVM)
    }

    lateinit var strings: Languages.Language.Strings

    private var odItem: ODItem? = null

    val itemVM by ChildViewModelLazy(this, ODItemVM::class)
    val advertVM by ChildViewModelLazy(this, MPUAdvertVM::class)

    /**
     * Bind view model to od list item (on demand item and od item advert (can be null))
     * @param theme layout type
     * @param odItem od item
     * @param playlist playlist
     * @param advert od item advert (can be null)
     * @param indexPosition position passed on to the advert
     */
    fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>, advert: Startup.Advert?, indexPosition: Int) {
        // Kept for the click handlers; itemVM stores the same item for its own use.
        this.odItem = odItem

        // theme and playlist go straight to itemVM, which sets the lock, date, title and tracking
        // id.
        itemVM.bind(theme, odItem, playlist)

        // Without an advert, advertVM is not bound.
        advert?.let { a ->
            advertVM.bind(a, indexPosition)
        }

    }

    /**
     * Is player playing this od item
     * @param service content model to check
     */
    fun isPlayingService(service: ContentModel?): Boolean = itemVM.isPlayingService(service)

    /**
     * On more options click - open the more options menu with this od item view model
     */
    fun onMoreClick() {
        // The menu receives this view model along with the item; nothing happens before bind or
        // without a view.
        odItem?.let { i ->
            getView()?.openMenu(BeltItemType.MORE, i, this)
        }
    }

    /**
     * On od item click - open this od item
     */
    fun onItemClick() {
        odItem?.let { i ->
            getView()?.openItem(i)
        }
    }

}
