/*
 * Deletes files in the directory named by the FILE_PATH extra whose last-modified time is older
 * than a maximum age, 13 hours by default. Only direct children are checked; nothing recurses into
 * subfolders.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.android.app.LogTags;

import java.io.File;

import uk.co.almelia.android.command.Command;

public class DeleteOldFileCommand implements Command {

    private static final String TAG = LogTags.makeLogTag(DeleteOldFileCommand.class);

    @Override
    public void execute(Context context, Intent intent) {
        String dir = intent.getStringExtra("com.lanrezo.online.extra.FILE_PATH_EXTRA");
        if (TextUtils.isEmpty(dir)) {
            Log.w(TAG, "No path to delete: " + dir);
            return;
        }

        //NOTE keep only the last 13 hours
        long MAX_AGE = intent.getLongExtra("com.lanrezo.online.extra.MAX_AGE_EXTRA", 13L * 60 * 60 * 1000);

        // With the default 46,800,000 ms, a file last changed 14 hours ago falls below oldTime and
        // is deleted, while one changed 12 hours ago stays.
        long oldTime = System.currentTimeMillis() - MAX_AGE;

        File file = new File(dir);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (final File child : children) {
                    if (child.lastModified() < oldTime) {
                            // A child directory goes only when File.delete succeeds, which needs
                            // it to be empty; failures are not logged.
                            if (child.delete()) {
                                Log.d(TAG, "File " + child.getName() + " deleted!");
                            }
                    }
                }
            }
        } else {
            Log.w(TAG, dir + " is not a directory!!");
        }
    }
}
