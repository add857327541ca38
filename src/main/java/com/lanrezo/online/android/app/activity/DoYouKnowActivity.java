package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.accounts.f.AccountManager2;
import uk.co.almelia.android.library.util.ui.ViewFinder;

/**
 * Tutorial screen with no way back. It is left only through the OK button or the skip menu item,
 * and both open ChannelsActivity.
 */
public class DoYouKnowActivity extends SherlockFragmentActivity
{
  private static final String logTag = DoYouKnowActivity.class.getName();
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater menuinflater = new MenuInflater(this);
    menuinflater.inflate(R.menu.activity_do_you_know, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * The back key is ignored here.
   */
  public void onBackPressed()
  {
    Log.d(logTag, "You can't go back from here!!! skip this");
  }
  
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_do_you_know);
    ActionBar actionbar = getSupportActionBar();
    Resources resources = getResources();
    String s = resources.getString(R.string.help_title);
    actionbar.setTitle(s);
    AccountManager2 accountmanager2 = AccountManager2.getInstance(this);
    String s1 = accountmanager2.getValue(this, "com.lanrezo.online.accountskey.COUNTRY_KEY");
    // Only the account country "US" swaps in the US channel texts. Any other or missing value
    // keeps the layout defaults; "US".equals handles null.
    if("US".equals(s1))
    {
      int l = R.id.tutorial_fav_channel_title;
      TextView textview = (TextView)ViewFinder.find(this, l);
      int i1 = R.string.help_fav_channels_title_us;
      textview.setText(i1);
      int i = R.id.tutorial_fav_channel_summary;
      TextView textview1 = (TextView)ViewFinder.find(this, i);
      int k = R.string.help_fav_channels_summary_us;
      textview1.setText(k);
    }
    // Hides home/up and uses a zero-size icon, so the action bar offers no way back.
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(false);
    getSupportActionBar().setIcon(R.drawable.zero_dimen_icon);
    int j = R.id.tutorial_ok_button;
    ((Button)ViewFinder.find(this, j)).setOnClickListener(new DoYouKnowActivity$1(this));
  }
  
  public boolean onOptionsItemSelected(MenuItem menuitem)
  {
    boolean flag = true;
    switch(menuitem.getItemId())
    {
    default:
      flag = super.onOptionsItemSelected(menuitem);
    break;
    case R.id.menu_tutorial_skip:
      Class clazz = ChannelsActivity.class;
      Intent intent = new Intent(this, clazz);
      startActivity(intent);
      // Finishing after the start keeps this screen out of the back stack.
      finish();
    }
    return flag;
  }
}
