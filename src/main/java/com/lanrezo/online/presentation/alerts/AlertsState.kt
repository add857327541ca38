/*
 * Immutable snapshot of the alerts screen: records, their list items, selection, filters and
 * per-filter counts.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

data class AlertsState(
    val alerts: List<AlertListInterface> = listOf(),
    val records: List<NotificationRecord> = listOf(),
    val selected: Set<NotificationRecord> = emptySet(),
    val filters: Set<AlertFilter> = linkedSetOf(AlertFilter.All),
    val filterCounts: Map<AlertFilter, Int> = emptyMap(),
    val selectedFilter: AlertFilter = AlertFilter.All
)
