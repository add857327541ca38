/*
 * Preference screen that shows data usage figures read from DataSyncManager: session and total
 * usage for 3G/EDGE and Wi-Fi, an overall total, each formatted as bytes, and the time counting
 * started, formatted as a date. onCreate loads the preferences from XML and attaches
 * DataUsageActivity$1 to the reset button, which resets the counters and calls updateUsageDisplay.
 * onResume calls the same method, so the values are current whenever the screen comes back to the
 * front. The up button finishes the activity.
 */
package com.lanrezo.online.android.app.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.android.a.c.DataSyncManager;
import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.l.PreferenceSummaries;

public class DataUsageActivity extends SherlockPreferenceActivity
{
  private static final String logTag = LogTags.forClass(DataUsageActivity.class);
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Starts true, so the home case, which is last and needs no break, returns true after
    // finishing; every other item defers to the superclass.
    boolean handled = true;
    switch(item.getItemId())
    {
    default:
      handled = super.onOptionsItemSelected(item);
    break;
    case android.R.id.home:
      finish();
    }
    return handled;
  }
  
  protected boolean isValidFragment(String fragmentName)
  {
    return true;
  }
  
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    addPreferencesFromResource(R.xml.settings_data_usage);
    findPreference("datausage_reset_counters_button").setOnPreferenceClickListener(new DataUsageActivity$1(this));
  }
  
  protected void onResume()
  {
    super.onResume();
    // Refreshes on every resume, so usage gathered while the screen was hidden shows up.
    updateUsageDisplay();
  }
  
  /**
   * Package-private so the reset listener can call it after clearing the counters. Each key must
   * exist in settings_data_usage, since findPreference returns null for an unknown key.
   */
  final void updateUsageDisplay()
  {
    DataSyncManager dataSyncManager = DataSyncManager.getInstance(this);
    Log.d(logTag, "Data Usage details updated!");
    Preference edgeSessionPreference = findPreference("datausage_3gedge_session_value");
    edgeSessionPreference.setSummary(PreferenceSummaries.formatBytes(dataSyncManager.getEdgeSessionUsage()));
    Preference wifiSessionPreference = findPreference("datausage_wifi_session_value");
    wifiSessionPreference.setSummary(PreferenceSummaries.formatBytes(dataSyncManager.getWifiSessionUsage()));
    Preference edgeTotalPreference = findPreference("datausage_3gedge_total_value");
    edgeTotalPreference.setSummary(PreferenceSummaries.formatBytes(dataSyncManager.getEdgeTotalUsage()));
    Preference wifiTotalPreference = findPreference("datausage_wifi_total_value");
    wifiTotalPreference.setSummary(PreferenceSummaries.formatBytes(dataSyncManager.getWifiTotalUsage()));
    Preference totalPreference = findPreference("datausage_total_value");
    totalPreference.setSummary(PreferenceSummaries.formatBytes(dataSyncManager.getTotalUsage()));
    Preference downloadSincePreference = findPreference("datausage_download_since_value");
    downloadSincePreference.setSummary(PreferenceSummaries.formatDate(dataSyncManager.getDownloadSinceTime()));
  }
}
