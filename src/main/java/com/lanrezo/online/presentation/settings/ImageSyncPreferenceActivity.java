/*
 * Hosts ImageSyncPreferenceFragment in a single-fragment layout and lets the fragment's close
 * control finish the activity.
 */
package com.lanrezo.online.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.fragments.ImageSyncPreferenceFragment;

public class ImageSyncPreferenceActivity extends BaseActivity implements CloseControlCallback {

    public static Intent createIntent(Context context) {
        return new Intent(context, ImageSyncPreferenceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment under the same tag, and adding it again would create a
        // duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = ImageSyncPreferenceFragment.newInstance();
            showFragment(R.id.single_fragment_anchor, fragment, ImageSyncPreferenceFragment.FRAGMENT_TAG);
        }
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        // The fragment reads this listener in onAttach and passes it to its toolbar.
        return view -> finish();
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
