package shareddata

/**
 * The data the app's screens share, handed to their SharedViewModel.
 */
object ApplicationSharedData
