/*
 * Registers one file helper under a fixed key and wraps the framework's backup and restore passes
 * in a shared lock. After a restore, it asks the settings store to post its current channels. The
 * helper must be added in onCreate, before the framework calls onBackup or onRestore.
 */
package com.lanrezo.online.repository.database.backup

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.os.ParcelFileDescriptor

import com.lanrezo.online.dependency.DependencyResolverImpl

import java.io.IOException

import timber.log.Timber

class MolBackupAgent : BackupAgentHelper() {

    /**
     * Both passes hold this one object, so a backup and a restore in this agent never overlap.
     */
    private val fileLock = Any()

    private val USER_SETTINGS_BACKUP_KEY = "user_settings"

    override fun onCreate() {
        // Restore data is matched to a helper by this key, so changing it strands earlier backups.
        addHelper(USER_SETTINGS_BACKUP_KEY, DbBackupHelper(this, "AlmeLia_v4.db"))
    }

    @Throws(IOException::class)
    override fun onBackup(oldState: ParcelFileDescriptor, data: BackupDataOutput, newState: ParcelFileDescriptor) {
        Timber.d("onBackup")
        // Hold the lock while the FileBackupHelper performs backup
        synchronized(fileLock) {
            super.onBackup(oldState, data, newState)
        }
    }

    @Throws(IOException::class)
    override fun onRestore(data: BackupDataInput, appVersionCode: Int, newState: ParcelFileDescriptor) {
        Timber.d("onRestore appVersionCode =  %s", appVersionCode)
        // Hold the lock while the FileBackupHelper restores the file
        synchronized(fileLock) {
            Timber.d("onRestore in-lock")
            super.onRestore(data, appVersionCode, newState)
        }

        //reload channels after restoring DB
        val dependencyResolverImpl = DependencyResolverImpl.instance
        val settingStore = dependencyResolverImpl.settingStore
        // This runs outside the lock, only after the file has been written back.
        settingStore.postCurrentChannels()
    }
}
