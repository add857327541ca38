/*
 * Backs up a database file, named by a path that climbs from the files directory.
 */
package com.lanrezo.online.repository.database.backup

import android.app.backup.FileBackupHelper
import android.content.Context

class DbBackupHelper(context: Context, dbName: String) : FileBackupHelper(context, "../databases/" + dbName)
