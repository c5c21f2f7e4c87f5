/*
 * Backs the topic list: loadTopics copies the push notification settings from AppRepository and
 * the topic list from NotificationRepo, then hands this view model to the view. topicListener
 * stores the Disposable passed to setDisposer so that onDestroy can dispose it and clear the
 * reference.
 */
package com.renvolia.templateapp.viewmodel.fragment.categories

import listeners.TopicListener

class CategoriesFragmentVM(

) : base.BaseViewModel<CategoriesFragmentVM.CategoriesView>() {

    /**
     * Both lateinit properties must be assigned by the owner before they are read, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var style: com.renvolia.templateapp.core.styles.Styles.Style
    lateinit var strings: com.renvolia.templateapp.core.languages.Languages.Language.Strings

    // complete onDestroy disposables
    private var disposable: disposables.Disposable? = null

    interface CategoriesView

        : base.BaseViewModel.BaseView<CategoriesFragmentVM>

    //region Topics

    var pushNotification: com.renvolia.templateapp.core.startup.Startup.PushNotification? = null
        private set
    var topics: List<com.renvolia.templateapp.model.notification.NotificationRepo.Topic>? = null
        private set

    /**
     * Nulling the field after disposing means a repeated onDestroy finds nothing left to dispose.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    /**
     * pushNotification and topics stay null until this runs, so the view should read them only
     * after onViewModelReady.
     */
    fun loadTopics(fromOnboarding: Boolean) {
        pushNotification = repository.AppRepository.pushNotification
        topics = com.renvolia.templateapp.model.notification.NotificationRepo.topics
        view?.onViewModelReady(this@CategoriesFragmentVM)
    }

    val topicListener: TopicListener = object : TopicListener {
        override fun onTopicClicked(notificationTopic: com.renvolia.templateapp.model.notification.NotificationRepo.Topic) {}

        override fun setDisposer(disposer: disposables.Disposable) { this@CategoriesFragmentVM.disposable = disposer }
    }

    //endregion
}
