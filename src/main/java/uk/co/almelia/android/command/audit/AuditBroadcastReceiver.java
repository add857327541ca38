package uk.co.almelia.android.command.audit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

/**
 * This class is a BroadcastReceiver to manage all internal broadcasts to the Application
 * <p/>
 * Receivers must be sends with a {@link Intent} with these elements: <ul> <li><b>Action:</b> With one of the command
 * started, completed or progress actions</li> <li><b>Extras:</b> With identifier of the command</li> </ul>
 *
 */
public final class AuditBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Logger TAG.
	 */
	private static final String TAG = AuditBroadcastReceiver.class.getName();

	/**
	 * Listener notified about the command state changes.
	 */
	AuditListener command;

	/**
	 * Handler for provide the same thread in onRecieve and the next post actions
	 */
	private Handler handler;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// -1 marks a missing id and is never passed to the listener.
		final long commandId = intent.getLongExtra("uk.co.almelia.android.command.extra.COMMAND_ID_EXTRA", -1);

		if (commandId == -1) {
			Log.e(TAG, "NO request data information into the received intent. Check you code please!");
		} else {
			final String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				Log.e(TAG, "This action is not good." + action + " Please check your code!!");
			} else if ("uk.co.almelia.android.command.actions.COMMAND_STARTED_ACTION".equals(action)) {
				// With a handler, the callback runs on that handler's thread once onReceive has
				// returned. Without one, it runs synchronously on the receiving thread.
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							command.onCommandStarted(commandId);
						}
					});
				} else {
					command.onCommandStarted(commandId);
				}
			} else if ("uk.co.almelia.android.command.actions.COMMAND_COMPLETED_ACTION".equals(action)) {
				// May be null if the sender attached no result bundle.
				final Bundle result = intent.getBundleExtra("uk.co.almelia.android.command.extra.COMMAND_RESULT_EXTRA");
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							command.onCommandCompleted(commandId, result);
						}
					});
				} else {
					command.onCommandCompleted(commandId, result);
				}
			} else if ("uk.co.almelia.android.command.actions.COMMAND_PROGRESS_ACTION".equals(action)) {
				// May be null if the sender attached no progress bundle.
				final Bundle state = intent.getBundleExtra("uk.co.almelia.android.command.extra.COMMAND_PROGRESS_EXTRA");
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							command.onCommandProgress(commandId, state);
						}
					});
				} else {
					command.onCommandProgress(commandId, state);
				}
			} else {
				// Unknown actions are only logged and never reach the listener.
				Log.e(TAG, "Command state" + action + " is not managed.  Please check your code!!");
			}
		}
	}

}
