// Stand-in for the landaZo SDK: the user's notifications on the server and their counter in memory.
package landaZo.core.data.source.notifications

import androidx.lifecycle.LiveData
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter

interface NotificationsDataSourceContract {
    interface Remote {
        suspend fun getCounter(): NotificationCounter
        suspend fun getNotifications(offset: Int): List<Notification>
        suspend fun markAsRead(entityId: String)
    }

    interface Local {
        fun observeCounter(): LiveData<NotificationCounter>
        fun updateCounter(counter: NotificationCounter)
    }
}
