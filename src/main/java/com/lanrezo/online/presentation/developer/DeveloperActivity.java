/*
 * Activity that shows the developer-mode fragment in its widget frame and supplies that fragment's
 * close action. The close action sets RESULT_OK and finishes the activity.
 */
package com.lanrezo.online.presentation.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;

/**
 * Developer activity. Contains main logic for managing developer mode fragment.
 */
public class DeveloperActivity extends BaseActivity implements CloseControlCallback {

    public static Intent createIntent(Context context) {
        return new Intent(context, DeveloperActivity.class);
    }

    /**
     * Left empty, so no status-bar setup runs for this screen.
     */
    @Override
    protected void setupStatusBar() {
        // skip
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        // Runs on every onCreate, including after recreation.
        showFragment(android.R.id.widget_frame, DeveloperModeFragment.newInstance(false), "DeveloperModeFragment");
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        // A new listener is returned on each call. A click reports RESULT_OK to whoever started
        // this activity for a result, then closes it.
        return view -> {
            setResult(RESULT_OK);
            finish();
        };
    }
}
