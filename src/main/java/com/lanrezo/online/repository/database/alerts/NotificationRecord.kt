/*
 * Defines one row of notification_record. Each row records a notification event with its time,
 * plus optional fields for article events and for reply events.
 */
package com.lanrezo.online.repository.database.alerts

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrezo.online.repository.api.pojo.article.TagContent
import java.util.Date

@Entity(tableName = "notification_record")
data class NotificationRecord(
  @PrimaryKey(autoGenerate = true) val id: Long = 0,
  val type: String,
  val timestamp: Date,
  val opened: Date? = null,
  val deleted: Date? = null,
  val title: String? = null,
  val body: String? = null,
  val tag: TagContent? = null,
  val isPaywall: Boolean = false,
  val image: String?,


  // Topic Notification
  val articleId: String?,

  val commentId: String? = null,

  // Reply Notification
  val user: String? = null,
  val comment: String? = null,
) {
  /**
   * These are the values for the type column, which the two-argument getEventsSince can filter on.
   */
  companion object {
    const val typeArticle = "article"
    const val typeReply = "reply"
  }
}
