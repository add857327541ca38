/*
 * Registers one backup helper for the settings file and serialises backup and restore on a shared
 * lock. After a restore it tells the settings repository to reload, so the running app sees the
 * restored values.
 */
package com.lanrezo.online.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.lanrezo.online.dependency.AppDependencies;

import java.io.IOException;

import timber.log.Timber;

public class MolBackupAgent extends BackupAgentHelper {

    /**
     * Held by both onBackup and onRestore, so a backup and a restore in this agent never run over
     * the settings file at once.
     */
    private final Object lock = new Object();

    @Override
    public void onCreate() {
        // The helper key "user_settings" names this data set in the backup stream, and a later
        // restore hands that data back to this helper.
        addHelper("user_settings", new SettingsFileBackupHelper(this, "AlmeLia_v4.db"));
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        Timber.d("onBackup");
        synchronized (lock) {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        Timber.d("onRestore appVersionCode =  %s", appVersionCode);
        // The reload below runs after the lock is released, once the helper has finished writing
        // the restored file.
        synchronized (lock) {
            Timber.d("onRestore in-lock");
            super.onRestore(data, appVersionCode, newState);
        }

        // Let the app pick up the restored settings
        AppDependencies.getInstance().getSettingsRepository().reload();
    }
}
