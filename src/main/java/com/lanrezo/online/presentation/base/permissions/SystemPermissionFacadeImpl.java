/*
 * Implements the permission facade by passing each call directly to ActivityCompat, which handles
 * API-level differences.
 */
package com.lanrezo.online.presentation.base.permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class SystemPermissionFacadeImpl implements SystemPermissionFacade {

    @Override
    public boolean shouldShowRequestPermissionRationale(
            final Activity activity, final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public void requestPermissions(final Activity activity,
            final String[] permissions,
            final int requestCode) {
        // The outcome arrives later through onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
