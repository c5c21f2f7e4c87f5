package bq

class ShareOptions(val chooserTitle: CharSequence? = null)
