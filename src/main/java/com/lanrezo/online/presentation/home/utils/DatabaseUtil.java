/*
 * Copies an app database file between the app databases directory and a same-named file in the
 * files directory. exportData copies the database out to the files directory. importData deletes
 * the current database and copies the exported file back in, then removes the copy if its length
 * differs from the source. Both paths route through copy(), which closes both streams.
 */
package com.lanrezo.online.presentation.home.utils;

import android.app.Application;

import com.lanrezo.online.presentation.utils.IOUtils;
import com.lanrezo.online.repository.database.MolDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class DatabaseUtil
{
    public void exportData(Application application, String dbName)
    {
        // If the output file cannot be opened, the catch closes only the input. Otherwise copy()
        // closes both streams.
        final File dbFile = getAppDBFile(application, dbName);
        InputStream input = null;
        try
        {
            input = new FileInputStream(dbFile);
            final OutputStream output = new FileOutputStream(getExportFile(application, dbName));
            copy(input,
                    output);
        }
        catch (IOException e)
        {
            Timber.e(e, "exportData() - Failed to export");
            IOUtils.closeQuietly(input);
        }
    }

    public void importData(Application application, String dbName)
    {
        // A MolDbHelper is created and closed before the database file is replaced underneath it.
        MolDbHelper dbHelper = new MolDbHelper(application
                .getApplicationContext());
        dbHelper.close();

        InputStream input = null;
        try
        {
            final File dbFile = getExportFile(application, dbName);
            input = new FileInputStream(dbFile);
            File outputDbFile = getAppDBFile(application, dbName);
            // An existing database file is deleted first. The copy only runs if the file is then
            // absent, so a failed delete skips the import silently.
            if(outputDbFile.exists())
            {
                Timber.d("importData() - deleting previous db");
                //noinspection ResultOfMethodCallIgnored
                outputDbFile.delete();
            }
            if (!outputDbFile.exists())
            {
                Timber.d("importData() - working...");
                final OutputStream output;
                // Resolves to the databases directory next to the files directory, the same place
                // getAppDBFile points to, and creates it if needed.
                final File dir = new File(application.getFilesDir(), "../databases/");

                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();

                output = new FileOutputStream(outputDbFile);
                copy(input,
                        output);

                // copy() logs and swallows its own errors, so comparing lengths is the only
                // failure check here. For example, a 40960-byte export that stops after 4096 bytes
                // leaves a short file, which is deleted.
                if (outputDbFile.length() != dbFile.length())
                {
                    Timber.e("importData() - Failed to import");
                    //noinspection ResultOfMethodCallIgnored
                    outputDbFile.delete();
                }
                else
                    Timber.d("importData() - complete:  %s  len:  %s", outputDbFile.exists(), outputDbFile.length());
            }
        }
        catch (IOException e)
        {
            Timber.e(e, "importData() - Failed to import");
            IOUtils.closeQuietly(input);
        }
    }

    private File getAppDBFile(Application application, String dbName)
    {
        // "../" climbs from the files directory to the app data directory.
        return new File(application.getFilesDir(), "../databases/" + dbName);
    }

    private File getExportFile(Application application, String dbName)
    {
        return new File(application.getFilesDir(), dbName);
    }

    /**
     * Reads 4 KB chunks until read returns 0 or less, flushes, and always closes output then
     * input. Any exception is logged and not rethrown.
     */
    private void copy(final InputStream input, final OutputStream output)
    {
        Timber.d("DatabaseUtil#copy() start");
        try
        {
            final byte[] buffer = new byte[4 * 1024];
            int size;
            while ((size = input.read(buffer)) > 0)
                output.write(buffer, 0, size);
            output.flush();
        }
        catch(Exception e)
        {
            Timber.e(e, "Exception");
        }
        finally
        {
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(input);
        }
        Timber.d("copy() end");
    }
}
