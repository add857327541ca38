// Stand-in for the Connatix player SDK: the failure and the callback of its Open Measurement service.
package com.quadator.connatixplayersdk.internal.omsdk

internal class OMServiceException(message: String) : Exception(message)

internal fun interface OMServiceListener {
    fun onStartAdSession()
}
