/*
 * Receives a scheduled broadcast and takes the wake lock it carries, if there is one. It then
 * forwards the broadcast's extras to CommandExecutorService as a new start request.
 */
package uk.co.almelia.android.command.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import uk.co.almelia.android.command.service.CommandExecutorService;
import uk.co.almelia.android.library.wakelock.WakeLockHelper;

public class ScheduleCommandReceiver extends BroadcastReceiver {
    private static final String logTag = ScheduleCommandReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Received scheduled command: " + intent.getStringExtra("uk.co.almelia.android.command.extra.COMMAND_NAME_EXTRA"));

        if (WakeLockHelper.hasLock(intent)) {
            Log.d(logTag, "Received Intent with lock!");
            // The lock is taken before startService, so the device is held awake past the end of
            // onReceive while the service starts.
            WakeLockHelper.getInstance(context).acquireLock(intent);
            Log.d(logTag, "Lock acquired!");
        }

        //Re-start the same intent:
        Intent startService = new Intent(context, CommandExecutorService.class);
        // Only the extras are copied; the broadcast's action and data are not.
        startService.putExtras(intent);
        context.startService(startService);

        Log.d(logTag, "Locked Service started");
    }

}
