/*
 * Hosts ShortcutsFragment in the single-fragment layout under the tag "FRAGMENT_SHORTCUTS". It
 * passes the home_blue colour and the shortcuts title to configTaskTab and colours the status bar
 * from the theme's settingsToolbarColor attribute. Through BackClickProvider it hands out a
 * navigation listener that simply finishes the activity.
 */
package com.lanrezo.online.modules.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.interfaces.BackClickProvider;
import com.lanrezo.online.utils.ThemeUtils;

public class ShortcutActivity extends BaseActivity implements BackClickProvider {

    public static Intent createIntent(Context context) {
        return new Intent(context, ShortcutActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        showFragment(R.id.single_fragment_anchor, ShortcutsFragment.newInstance(), "FRAGMENT_SHORTCUTS");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            configStatusBarColor(Color.BLACK);

        configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()), getResources().getString(R.string.settings_shortcuts));
        // This call runs after the black status bar set above on Lollipop and later, so the theme
        // colour is the one that remains.
        configStatusBarColor(ThemeUtils.getThemeColor(getTheme(), R.attr.settingsToolbarColor));
    }

    
    @Override
    protected void onStart() {
        super.onStart();
    }
	
	private void onBackClick(View view) {
	    finish();
	}
	
	@Override
	public View.OnClickListener getNavigationClickListener() {
	    return this::onBackClick;
	}

	@Override
	public int getThemeStyle() {
	    return 1;
	}
}
