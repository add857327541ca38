/*
 * Callback through which a module asks its host to show a fragment or a view class, tagged.
 */
package com.lanrezo.cmplib.presentation.interfaces;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface CMPModuleCallback {
    void moduleShowFragment(Fragment fragment, String tag);

    void moduleShowView(Class<? extends View> viewClass, String tag, Bundle args);
}
