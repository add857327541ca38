/*
 * Keeps one MolSyncAdapter in a static field, so every instance of this service shares it.
 * onCreate builds the adapter the first time it finds none. onBind returns that adapter's binder,
 * which relies on onCreate having run first.
 */
package com.lanrezo.online.android.app.content.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MolSyncService extends Service {
    private static final String TAG = MolSyncService.class.getName();

    // Storage for an instance of the sync adapter
    private static MolSyncAdapter syncAdapter = null;

    private Lock lock = new ReentrantLock(); 


    /*
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
        	lock.lock();
            if (syncAdapter == null) {
            	syncAdapter = new MolSyncAdapter(this);
                Log.d(TAG, "MolSyncAdapter created!");
            }
        } finally {
        	lock.unlock();
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(final Intent intent) {
        // Android calls onCreate before onBind, so syncAdapter is already set when this runs.
        return syncAdapter.getSyncAdapterBinder();
    }
        
}
