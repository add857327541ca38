/*
 * Receives each list of notification records from the flow started in load and turns it into
 * screen state. It drops deleted records, counts matches per filter and rebuilds the sections with
 * the filter currently chosen.
 */
package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LoadCollector(
    private val model: AlertCenterViewModel
) : FlowCollector<List<NotificationRecord>> {
    override suspend fun emit(records: List<NotificationRecord>) {
        // Records deleted from the list stay in the database, marked by their deleted date.
        val value = records.filter { it.deleted == null }
        // Filters with zero matches are left out, so records of type "article" only give {All=n,
        // Articles=n} with no Activities entry. The map keeps the enum order of entries.
        val availableFilters =
            AlertFilter.entries.mapNotNull { f -> value.count { f.check(it) }.takeIf { it > 0 }?.let { Pair(f, it) } }.toMap()
        // selectedFilter is read inside update, so a filter chosen meanwhile is kept; if it now
        // matches nothing it stays selected and the list comes out empty.
        model.mutableState.update {
            it.copy(
                alerts = model.createSections(
                    notifications = value,
                    filter = it.selectedFilter
                ),
                records = value,
                filters = availableFilters.keys,
                filterCounts = availableFilters.toMap()
            )
        }
    }
}
