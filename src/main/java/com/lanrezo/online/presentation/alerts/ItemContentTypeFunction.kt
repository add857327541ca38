package com.lanrezo.online.presentation.alerts

import com.lanrezo.online.repository.database.alerts.NotificationRecord

/**
 * Content-type function for lazy list `items`: maps a list index to the
 * content type of the record at that index.
 */
class ItemContentTypeFunction(
    val contentType: Function1<NotificationRecord, Any?>,
    val items: List<NotificationRecord>
) :
    Function1<Int, Any?> {
    /**
     * The index must lie within items, otherwise an IndexOutOfBoundsException is thrown. A null
     * content type is allowed.
     */
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
