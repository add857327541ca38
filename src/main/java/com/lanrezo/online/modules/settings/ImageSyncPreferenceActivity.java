/*
 * Hosts ImageSyncPreferenceFragment in the single-fragment layout, sets the task tab color and
 * title, and finishes when its back click listener fires.
 */
package com.lanrezo.online.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.settings.imagesync.ImageSyncPreferenceFragment;
import com.lanrezo.online.navigation.BackClickProvider;

public class ImageSyncPreferenceActivity extends BaseActivity implements BackClickProvider
{
	public static Intent createIntent(Context context)
	{
		return new Intent(context, ImageSyncPreferenceActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_single_fragment);

		// Added only on a fresh start; after recreation the fragment manager restores the existing
		// one.
		if(savedInstanceState == null)
		{
			showFragment(R.id.single_fragment_anchor, ImageSyncPreferenceFragment.newInstance(), "ImageSyncPreferenceFragment");
		}

        configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()),
                getResources().getString(R.string.settings_pre_download_images));
	}

	private void onCloseClicked(View view)
	{
		finish();
	}

	@Override
	public View.OnClickListener getBackClickListener() {
		// Each call returns a new listener that just finishes this activity.
		return (view) -> onCloseClicked(view);
	}

	@Override
	public int getThemeStyle()
	{
		return 1;
	}
}
