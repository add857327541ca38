// Stand-in for the Connatix player SDK: what its IMA ad video view and player container report to their owners.
package com.quadator.connatixplayersdk.internal.imasdk

internal interface IMAAdVideoViewDelegate {
    fun imaAdVideoViewOnStart()
    fun imaAdVideoViewOnPause()
    fun imaAdVideoViewOnResume()
    fun imaAdVideoViewOnError()
    fun imaAdVideoViewOnComplete()
}

internal interface IMAPlayerContainerDelegate {
    var imaPlayerContainerIsAdDisplayed: Boolean
}
