/*
 * Maps each url to one saved id string, as a pluggable store.
 */
package com.lanrezo.rta3.client

interface RtaIdPersistence {
    fun saveId(url: String, id: String)

    fun getId(url: String): String?
}
