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

/**
 * Preference screen showing session and total data usage for 3G/EDGE and Wi-Fi, the overall total,
 * and the time counting started from.
 */
public class DataUsageActivity extends SherlockPreferenceActivity
{
  private static final String logTag = LogTags.forClass(DataUsageActivity.class);
  
  /**
   * Home closes the screen and reports the item as handled; every other item goes to the
   * superclass.
   */
  public boolean onOptionsItemSelected(MenuItem menuitem)
  {
    boolean flag = true;
    switch(menuitem.getItemId())
    {
    default:
      flag = super.onOptionsItemSelected(menuitem);
    break;
    case android.R.id.home:
      finish();
    }
    return flag;
  }
  
  /**
   * Accepts every fragment name.
   */
  protected boolean isValidFragment(String s)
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
    // The reset preference must exist in settings_data_usage; findPreference returns null for a
    // missing key.
    findPreference("datausage_reset_counters_button").setOnPreferenceClickListener(new DataUsageActivity$1(this));
  }
  
  protected void onResume()
  {
    super.onResume();
    // Refreshed on every resume, so the figures include any usage that happened while the screen
    // was hidden.
    updateUsageDisplay();
  }
  
  /**
   * All six keys must exist in settings_data_usage, or setSummary is called on null.
   */
  final void updateUsageDisplay()
  {
    DataSyncManager datasyncmanager = DataSyncManager.getInstance(this);
    Log.d(logTag, "Data Usage details updated!");
    Preference preference1 = findPreference("datausage_3gedge_session_value");
    long l = datasyncmanager.getEdgeSessionUsage();
    String s = PreferenceSummaries.formatBytes(l);
    preference1.setSummary(s);
    Preference preference2 = findPreference("datausage_wifi_session_value");
    long l1 = datasyncmanager.getWifiSessionUsage();
    String s1 = PreferenceSummaries.formatBytes(l1);
    preference2.setSummary(s1);
    Preference preference3 = findPreference("datausage_3gedge_total_value");
    long l2 = datasyncmanager.getEdgeTotalUsage();
    String s2 = PreferenceSummaries.formatBytes(l2);
    preference3.setSummary(s2);
    Preference preference4 = findPreference("datausage_wifi_total_value");
    long l3 = datasyncmanager.getWifiTotalUsage();
    String s3 = PreferenceSummaries.formatBytes(l3);
    preference4.setSummary(s3);
    Preference preference5 = findPreference("datausage_total_value");
    long l4 = datasyncmanager.getTotalUsage();
    String s4 = PreferenceSummaries.formatBytes(l4);
    preference5.setSummary(s4);
    Preference preference6 = findPreference("datausage_download_since_value");
    long l5 = datasyncmanager.getDownloadSinceTime();
    String s5 = PreferenceSummaries.formatDate(l5);
    preference6.setSummary(s5);
  }
}
