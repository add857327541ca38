package landaZo.core.presentation.flow.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.databinding.LandazoCoreItemNotificationBinding
import landaZo.core.domain.model.Notification
import landaZo.core.utils.showAvatarImage
import landaZo.core.view.notificationsview.NotificationTextView

internal class NotificationsAdapter(
    private val onNotificationClicked: (Notification) -> Unit
) : RecyclerView.Adapter<NotificationsAdapter.NotificationsViewHolder>() {
    private val notificationsList = ArrayList<Notification>()

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsViewHolder {
        return NotificationsViewHolder(
            LandazoCoreItemNotificationBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onNotificationClicked
        )
    }

    override fun getItemCount(): Int = notificationsList.size

    override fun onBindViewHolder(holder: NotificationsViewHolder, position: Int) {
        holder.bind(notificationsList[position])
    }

    override fun getItemId(position: Int): Long {
        return notificationsList[position].entityId.hashCode().toLong()
    }

    fun setNotifications(notificationsList: List<Notification>) {
        this.notificationsList.clear()
        this.notificationsList.addAll(notificationsList)
        notifyDataSetChanged()
    }

    class NotificationsViewHolder(
        val binding: LandazoCoreItemNotificationBinding,
        private val onNotificationClicked: (Notification) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        private val notificationAvatar: ImageView = binding.landazoCoreNotificationAvatar
        private val notificationMessage: NotificationTextView = binding.landazoCoreNotificationMessage
        private val date: AppCompatTextView = binding.landazoCoreDate

        fun bind(notification: Notification) {
            (binding.root.context).showAvatarImage(notification.userImageLink, notificationAvatar)

            date.text = notification.timestamp.toString()
            notificationMessage.setNotificationText(notification)

            binding.root.setOnClickListener { onNotificationClicked.invoke(notification) }
        }
    }
}
