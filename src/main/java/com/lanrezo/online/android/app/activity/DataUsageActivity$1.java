/*
 * Click handler for the reset-counters preference: it resets the DataSyncManager counters, then
 * refreshes the displayed values.
 */
package com.lanrezo.online.android.app.activity;

import android.preference.Preference;

import com.lanrezo.online.android.a.c.DataSyncManager;

class DataUsageActivity$1 implements Preference.OnPreferenceClickListener
{
  final DataUsageActivity activity;
  
  DataUsageActivity$1(DataUsageActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onPreferenceClick(Preference preference)
  {
    DataSyncManager.getInstance(activity).resetCounters();
    activity.updateUsageDisplay();
    // Returning false reports the click as unhandled, leaving the preference's default handling in
    // place.
    return false;
  }
}
