/*
 * Registers the app's fixed set of notification channels with the Android notification manager.
 * The channels list pairs each id constant with name, description and color resources.
 * registerChannels walks that list in order and creates, for each entry, a channel group and a
 * channel that share the same id and name. Channels exist only from Android O, so callers must
 * check the API level before using this object.
 */
package com.lanrezo.online.presentation.alerts.channels

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import com.lanrezo.online.R

import timber.log.Timber

@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelHelper {

    const val UPDATE_AVAILABLE_ID = "com.lanrezo.online.UPDATE_AVAILABLE_ID"
    const val CHANNEL_PROMOTION_ID = "com.lanrezo.online.CHANNEL_PROMOTION_ID"
    const val BREAKING_NEWS_ID = "com.lanrezo.online.BREAKING_NEWS"
    const val COMMENT_REPLIES_ID = "com.lanrezo.online.COMMENT_REPLIES"

    @Retention(AnnotationRetention.RUNTIME)
    annotation class NotificationChannels

    /**
     * Each entry becomes one group and one channel, so adding an entry here is enough to register
     * a new channel. Its id must match the channel id that notifications are posted to.
     */
    val channels = listOf(
            NotificationChannelData(
                    UPDATE_AVAILABLE_ID,
                    R.string.notif_channel_update_available_name,
                    R.string.notif_channel_update_available_description,
                    R.color.femail_pink
            ),
            NotificationChannelData(
                    CHANNEL_PROMOTION_ID,
                    R.string.notif_channel_promote_name,
                    R.string.notif_channel_promote_description,
                    R.color.femail_pink
            ),
            NotificationChannelData(
                    BREAKING_NEWS_ID,
                    R.string.notif_channel_breaking_news_name,
                    R.string.notif_channel_breaking_news_description,
                    R.color.brand_accent
            ),
            NotificationChannelData(
                    COMMENT_REPLIES_ID,
                    R.string.notif_channel_comment_replies_name,
                    R.string.notif_channel_comment_replies_description,
                    R.color.news_blue
            )
    )

    @JvmStatic
    fun registerChannels(ctx: Context) {
        Timber.d("Register for Channels")
        val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        channels.forEach { it ->
            Timber.d("Register for ${it.id}")
            manager.createNotificationChannelFrom(ctx, it)
        }
    }

    /**
     * Every channel gets default importance, lights, vibration and full lockscreen content.
     * Android applies these only on first creation, so a later call with the same id updates the
     * name and description but not these choices.
     */
    private fun NotificationManager.createNotificationChannelFrom(context: Context, channelData: NotificationChannelData) {
        val name = context.getString(channelData.nameRes)
        createNotificationChannelGroup(NotificationChannelGroup(channelData.id, name))
        val channel = NotificationChannel(channelData.id, name, NotificationManager.IMPORTANCE_DEFAULT)
        channel.apply {
            lightColor = context.resources.getColor(channelData.colorRes)
            description = context.resources.getString(channelData.descriptionRes)
            enableLights(true)
            enableVibration(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        createNotificationChannel(channel)
    }
}
