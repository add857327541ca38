/*
 * Hosts the shortcut settings screen as a single-fragment layout showing ShortcutFragment; the
 * fragment's close control finishes this activity.
 */
package com.lanrezo.online.presentation.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.utils.ColorUtil;

/**
 * Implements CloseControlCallback so the fragment's onAttach can pick up the close action from
 * this activity.
 */
public class ShortcutActivity extends BaseActivity implements CloseControlCallback {

    /**
     * Generate the intent for this Activity
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ShortcutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Attaches the fragment into the layout's anchor under its tag.
        showFragment(R.id.single_fragment_anchor, ShortcutFragment.newInstance(), ShortcutFragment.FRAGMENT_TAG);
        configStatusBarColor(Color.BLACK);
        configStatusBarColor(ColorUtil.getAttrColor(getTheme(), R.attr.settingsToolbarColor));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        // The fragment wires this listener to its toolbar navigation icon, so tapping it closes
        // the whole screen.
        return view -> ShortcutActivity.this.finish();
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
