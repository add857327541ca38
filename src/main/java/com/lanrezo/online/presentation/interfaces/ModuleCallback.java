package com.lanrezo.online.presentation.interfaces;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Lets a module hand fragments or views to its host for display.
 */
public interface ModuleCallback {

    /**
     * Passes Fragment to another provider (like Activity) to display it.
     */
    void moduleShowFragment(Fragment fragment, String tag);

    /**
     * Passes View to another provider (like Activity) to display it.
     */
    void moduleShowView(Class<? extends View> clazz, String tag, Bundle args);

}
