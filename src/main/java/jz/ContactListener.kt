package jz

import cv.ContactItem
import disposables.Disposable

interface ContactListener {
    fun setDisposer(disposer: Disposable)
    fun onContactClicked(item: ContactItem)
}
