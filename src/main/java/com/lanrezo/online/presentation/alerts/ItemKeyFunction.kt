package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

/**
 * Key function for lazy list `items`: maps a list index to the key of the
 * record at that index.
 *
 * @param keyFactory maps a record to its row key.
 * @param items        the current list that [invoke] indexes into.
 */
class ItemKeyFunction(
    val keyFactory: Function1<NotificationRecord, Any>,
    val items: List<NotificationRecord>
) :
    Function1<Int, Any> {
    /**
     * The index must lie within items or an IndexOutOfBoundsException is thrown. Lazy lists
     * require each returned key to be unique.
     */
    override operator fun invoke(index: Int): Any = keyFactory.invoke(items[index])
}
