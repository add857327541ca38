/*
 * Declares the two runtime-permission operations on an activity: the rationale check and the
 * request.
 */
package com.lanrezo.online.presentation.base.permissions;

import android.app.Activity;

public interface SystemPermissionFacade {

    boolean shouldShowRequestPermissionRationale(Activity activity, String permission);

    void requestPermissions(Activity activity,
            String[] permissions, int requestCode);
}
