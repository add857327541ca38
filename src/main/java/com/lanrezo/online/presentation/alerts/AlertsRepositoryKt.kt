/*
 * Holds a private sample article record built from fixed values and the current time.
 */
@file:JvmName("AlertsRepositoryKt")

package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord
import java.util.Date

private val mock = NotificationRecord(
    type = "article",
    timestamp = Date(),
    image = "",
    title = "Notification, super important",
    articleId = "123"
)
