/*
 * Tutorial screen that the user cannot back out of. Back is swallowed, the up button is disabled
 * and the icon is replaced, so the screen is left only through the OK button or the skip menu
 * item. Each of these opens ChannelsActivity and finishes this activity. When the account's stored
 * country value is exactly "US", the favourite channel title and summary switch to US-specific
 * strings.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.f.AccountManager2;
import uk.co.almelia.android.library.util.ui.ViewFinder;

public class DoYouKnowActivity extends SherlockFragmentActivity
{
  private static final String logTag = DoYouKnowActivity.class.getName();
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    new MenuInflater(this).inflate(R.menu.activity_do_you_know, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * Does not call super, so Back never closes this activity.
   */
  public void onBackPressed()
  {
    Log.d(logTag, "You can't go back from here!!! skip this");
  }
  
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_do_you_know);
    getSupportActionBar().setTitle(getResources().getString(R.string.help_title));
    String country = AccountManager2.getInstance(this).getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");
    // Only an exact "US" value swaps the texts; a null or other country keeps the layout's default
    // strings.
    if("US".equals(country))
    {
      ((TextView)ViewFinder.find(this, R.id.tutorial_fav_channel_title)).setText(R.string.help_fav_channels_title_us);
      ((TextView)ViewFinder.find(this, R.id.tutorial_fav_channel_summary)).setText(R.string.help_fav_channels_summary_us);
    }
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(false);
    getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);
    ((Button)ViewFinder.find(this, R.id.tutorial_ok_button)).setOnClickListener(new DoYouKnowActivity$1(this));
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Starts true, so the skip case returns true after finishing; as the last case it needs no
    // break, and other items defer to the superclass.
    boolean handled = true;
    switch(item.getItemId())
    {
    default:
      handled = super.onOptionsItemSelected(item);
    break;
    case R.id.menu_tutorial_skip:
      startActivity(new Intent(this, ChannelsActivity.class));
      finish();
    }
    return handled;
  }
}
