/*
 * Observer that finishes the activity only when getContentIfNotHandled returns content, while a
 * null result leaves the activity running.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity

import landaZo.core.utils.LiveEvent

internal class FinishOnEventObserver(
    private val context: Activity
) : Function1<LiveEvent<Unit>, Unit> {
    override fun invoke(event: LiveEvent<Unit>) {
        event.getContentIfNotHandled() ?: return
        context.finish()
    }
}
