/*
 * Requests the Android 13+ notification permission at most once per instance, and only while fewer
 * than two denials are stored. The denial count is persisted in shared preferences. When the
 * permission is already held, granted, denied, or settings are cancelled, mCallback is invoked.
 * Grant or denial is tracked only after this instance has shown the prompt. Permission results
 * must be passed in through onRequestPermissionsResult, which hands them to the resolver with this
 * object as the callback target.
 */
package com.lanrezo.online.presentation.home.interactors;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.SharedPrefsManager;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.PermissionsResolver;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.utils.functions.Action0;

import java.util.ArrayList;
import java.util.List;

public class NotificationRequestHandler implements PermissionsResolver.PermissionCallbacks {
    /**
     * Request code this handler passes to the resolver for the notification request.
     */
    private static final int RC_NOTIFICATIONS = 125;

    private final ContextProvider mContextProvider;
    private final ResourceProvider mResources;
    private final PermissionsResolver mPermissionsResolver;
    private final Action0 mCallback;
    /**
     * Set when this instance shows the prompt. It blocks further prompts from this instance and
     * gates trackChoice.
     */
    private boolean asked = false;
    private int denies = 0;
    private final SharedPrefsManager sharedPrefsManager;

    public NotificationRequestHandler(ContextProvider contextProvider, ResourceProvider resourceProvider, PermissionsResolver permissionsResolver, Action0 callback) {
        this.mContextProvider = contextProvider;
        this.mResources = resourceProvider;
        this.mPermissionsResolver = permissionsResolver;
        this.mCallback = callback;
        sharedPrefsManager = SharedPrefsManager.newInstance(contextProvider.getApplicationContext());
        // Restores denials from earlier sessions, so the two-denial limit holds across app
        // restarts.
        denies = sharedPrefsManager.getNotificationDeniedCount();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        mCallback.call();
        trackChoice(true);
        // A grant resets the stored count to zero, so a later revocation allows two more prompts.
        denies = 0;
        sharedPrefsManager.setNotificationDeniedCount(0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        mCallback.call();
        trackChoice(false);
        // Example: with a stored count of 1, another denial saves 2, after which
        // requestNotificationPermission no longer prompts.
        denies++;
        sharedPrefsManager.setNotificationDeniedCount(denies);
    }

    private void trackChoice(boolean value) {
        if (!asked) {
            return;
        }

        TrackEvent.create("onNotificationPromptChoice")
                .local("action", value ? "granted" : "denied")
                .build()
                .fire(mContextProvider.getApplicationContext());
    }

    @Override
    public void onSettingsCancelled() {
        mCallback.call();
    }

    @Override
    public Activity getActivity() {
        return mContextProvider.getActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionsResolver.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that, the
        // method returns without calling mCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;

        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        String[] permissionsArray = permissions.toArray(new String[0]);

        if (mPermissionsResolver.hasPermissions(mContextProvider.getApplicationContext(), permissionsArray)) {
            mCallback.call();
        } else {
            // Without the permission, a prompt is shown only if this instance has not asked yet
            // and fewer than two denials are stored. Otherwise nothing happens and mCallback is
            // not called.
            if (!asked) {
                if (denies < 2) {
                    asked = true;

                    TrackEvent.create("onNotificationPromptImpression")
                            .build()
                            .fire(mContextProvider.getApplicationContext());

                    mPermissionsResolver.requestPermissions(this,
                            mResources.getString(R.string.rationale_notifications),
                            RC_NOTIFICATIONS,
                            permissionsArray);
                }
            }
        }
    }
}
