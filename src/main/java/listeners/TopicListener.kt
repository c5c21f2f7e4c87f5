/*
 * Gets the taps on notification topics and the list's disposer.
 */
package listeners
import com.renvolia.templateapp.model.notification.NotificationRepo
import disposables.Disposable

interface TopicListener {
    fun onTopicClicked(notificationTopic: NotificationRepo.Topic)
    fun setDisposer(disposer: Disposable)
}
