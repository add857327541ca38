/*
 * Asks the user to pick a country and will not close on back until one is confirmed. confirmLocale
 * maps the checked radio button to GB, US, AU or ROW, stores the code in the default shared
 * preferences under "settings_country", returns it to the caller as a result extra with RESULT_OK
 * and finishes.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.lanrezo.online.R;

import uk.co.almelia.android.library.util.ui.ViewFinder;

public class LocaleChooserActivity extends SherlockActivity {

	private final static String TAG  = LocaleChooserActivity.class.getName();

	private RadioGroup localeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_country_selection);
		
		localeGroup = (RadioGroup) ViewFinder.findView(this, R.id.localeDialogOptions);
	}
	
	
	@Override
	public void onBackPressed() {
		Log.i(TAG, "User has pressed back.");
		// back is deliberately ignored so that a country has to be chosen
	}
	
	
	public void confirmLocale(View view) {
		// set the selected country code in shared settings
		
		// save to shared preferences
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		// getCheckedRadioButtonId returns -1 when nothing is checked, which reaches the final
		// branch and is saved as ROW.
		final int option = localeGroup.getCheckedRadioButtonId();
		
		final String country;
		if (option == R.id.uk_country_value){
			
			Log.d(TAG, "User has confirmed GB");
			
			country = "GB";
			// commit writes synchronously, so the setting is stored before the result is returned
			// and the activity finishes.
			editor.putString("settings_country", country).commit();
			
			Intent data = new Intent();
			data.putExtra("com.lanrezo.online.locale.LOCALE_PARAM", country);
			setResult(RESULT_OK, data);
			finish();
		
		} else if (option == R.id.us_country_value){
			
			Log.d(TAG, "User has confirmed US");
			
			country = "US";
			editor.putString("settings_country", country).commit();
			
			Intent data = new Intent();
			data.putExtra("com.lanrezo.online.locale.LOCALE_PARAM", country);
			setResult(RESULT_OK, data);
			finish();
		
		} else if (option == R.id.au_country_value){
			
			Log.d(TAG, "User has confirmed AU");
			
			country = "AU";
			editor.putString("settings_country", country).commit();
			
			Intent data = new Intent();
			data.putExtra("com.lanrezo.online.locale.LOCALE_PARAM", country);
			setResult(RESULT_OK, data);
			finish();
		
		} else {
			
			Log.d(TAG, "User has confirmed ROW");

			country = "ROW";
			editor.putString("settings_country", country).commit();
			
			Intent data = new Intent();
			data.putExtra("com.lanrezo.online.locale.LOCALE_PARAM", country);
			setResult(RESULT_OK, data);
			finish();
		
		}
		
	}
}
