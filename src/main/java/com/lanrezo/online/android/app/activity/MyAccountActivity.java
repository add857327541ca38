/*
 * Settings screen for the user's account details and legal links. The display name, town and
 * country preferences are mirrored into AccountManager2 whenever they are edited, and each
 * preference summary shows the current value. On every resume saveSummaries reads the values back
 * from the account store, shows them as summaries and copies the non-empty ones into the default
 * shared preferences, so the account store is what the screen shows. The terms, privacy and
 * house-rules entries open WebPageContentActivity on a URL made from the configured base URL and a
 * path string resource.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.R;
import com.lanrezo.online.accounts.store.AccountManager2;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.activity.compat.CompatPreferenceActivity;
import com.lanrezo.online.android.app.settings.AppSettings;

public class MyAccountActivity extends CompatPreferenceActivity {

	static final String TAG = LogTags.forClass(MyAccountActivity.class);

	AccountManager2 accountStore;

	Preference displayNamePref;
	Preference townPref;
	Preference countryPref;

	@Override
	@SuppressWarnings("deprecation")
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final AppSettings settings = AppSettings.getInstance(getApplicationContext());
		
		addPreferencesFromResource(R.xml.settings_my_account);
		
		// Application context is used because the store is a shared instance that can outlive this
		// activity.
		accountStore = AccountManager2.getInstance(getApplicationContext());
		
		// get the configured display name pref
		displayNamePref = findPreference("myaccount_displayname_value");
		
		// set up an on save change listener
		displayNamePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The preference delivers its new value as a String; a null value is ignored but
				// still accepted.
				final String name = (String) newValue;
				if (name != null) {
					// update the account store
					accountStore.set(getApplicationContext(), "com.lanrezo.online.accounts.key.DISPLAY_NAME", name); 
					// update the summary
					displayNamePref.setSummary(name);
				}
				// Returning true lets the preference framework save the new value as well as the
				// account store.
				return true;
			}
		});

		// get the configured town pref
		townPref = findPreference("myaccount_town_value");
		
		// set up an on save change listener
		townPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String town = (String) newValue;					
				if (town != null) {
					// update the account store
					accountStore.set(getApplicationContext(), "com.lanrezo.online.accounts.key.DISPLAY_CITY", town);
					// update the summary
					townPref.setSummary(town);
				}
				return true;
			}
		});
		
		
		// get the configured country pref
		countryPref = findPreference("myaccount_country_value");

		// set up an on save change listener
		countryPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String country = (String) newValue;
				if (country != null) {
					// update the account store
					accountStore.set(getApplicationContext(), "com.lanrezo.online.accounts.key.DISPLAY_COUNTRY", country);
					// update the summary
					countryPref.setSummary(country);
				}
				return true;
			}
		});
		
		findPreference("terms").setOnPreferenceClickListener(
		
			new Preference.OnPreferenceClickListener() {
			
				@Override
				public boolean onPreferenceClick(Preference preference) {
				
					// The path resource is appended directly to the base URL, so any separator
					// between them has to come from one of the two strings.
					String url = settings.getBaseUrl() + getResources().getString(R.string.link_terms_url);
					Log.d(TAG, "Showing " + url);
					
					openUrl(url);
					return false;
				}
		});	
		
		findPreference("privacy").setOnPreferenceClickListener(
				
				new Preference.OnPreferenceClickListener() {
				
					@Override
					public boolean onPreferenceClick(Preference preference) {
					
						String url = settings.getBaseUrl() + getResources().getString(R.string.link_privacy_url);
						Log.d(TAG, "Showing " + url);
						
						openUrl(url);
						
						return false;
					}
					
		});

		findPreference("house_rules").setOnPreferenceClickListener(
				
				new Preference.OnPreferenceClickListener() {
				
					@Override
					public boolean onPreferenceClick(Preference preference) {
						
						String url = settings.getBaseUrl() + getResources().getString(R.string.link_comments_house_rules);
						Log.d(TAG, "Showing " + url);
						
						openUrl(url);
						
						return false;
					}
					
		});

	}


   @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values changed in the account store while the screen was away
        // appear when it returns.
        saveSummaries();
    }


	@Override
	protected boolean isValidFragment(String fragmentName) {
		// Accepts every fragment name.
		return true;
	}

    /**
     * Shows the page inside the app's own WebPageContentActivity, which reads the URL from the
     * extra set here.
     */
    final void openUrl(String url) {
    
    	Intent intent =  new Intent(this, WebPageContentActivity.class);

    	intent.putExtra("com.lanrezo.online.extra.URL_TO_SHOW_EXTRA", url);
		startActivity(intent);
	}
    
	/**
	 * shows the My Account values as summaries and saves them to 'shared preferences'
	 */
    private void saveSummaries() {
    
    	// save to shared preferences
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		String displayName = accountStore.get(this, "com.lanrezo.online.accounts.key.DISPLAY_NAME"); 
		// An empty or missing value clears the summary but leaves the stored preference as it was;
		// only non-empty values are written.
		if(!TextUtils.isEmpty(displayName)) {
			displayNamePref.setSummary(displayName);
			editor.putString("myaccount_displayname_value", displayName);
		} else {
			displayNamePref.setSummary("");
		}
		
		String displayCity = accountStore.get(this, "com.lanrezo.online.accounts.key.DISPLAY_CITY"); 		
		if(!TextUtils.isEmpty(displayCity)) {
			townPref.setSummary(displayCity);
			editor.putString("myaccount_town_value", displayCity); 
		} else {
			townPref.setSummary("");
		}
		
		String displayCoutry = accountStore.get(this, "com.lanrezo.online.accounts.key.DISPLAY_COUNTRY");
		if(!TextUtils.isEmpty(displayCoutry)) {
			countryPref.setSummary(displayCoutry);
			editor.putString("myaccount_country_value", displayCoutry);
		} else {
			countryPref.setSummary("");
		}
		
		// A single commit writes all the values gathered above at once, and does it synchronously.
		editor.commit();
    }
}
