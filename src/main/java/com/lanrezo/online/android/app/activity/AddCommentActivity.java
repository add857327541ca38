/*
 * Hosts an AddCommentFragment for one article in an activity whose action bar shows a custom title
 * view with the channel's icon. The article id and channel code come from intent extras and are
 * passed on to the fragment. The Up button closes the activity.
 */
package com.lanrezo.online.android.app.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.fragments.AddCommentFragment;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.android.app.util.ChannelCodeHelper;

public class AddCommentActivity extends SherlockFragmentActivity {

  private CustomActionbarView actionBarView;
  private String channelCode;
  private int articleId;
  private ChannelConf channelSettings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_comment);

    /* Set up action bar items */
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.getSupportActionBar().setHomeButtonEnabled(true);
    this.getSupportActionBar().setDisplayShowCustomEnabled(true);
    this.getSupportActionBar().setIcon(R.drawable.action_m_new_new);
    this.getSupportActionBar().setCustomView(R.layout.item_hacky_action_bar_title);
    
    // The article id falls back to 0 when the extra is absent.
    articleId = getIntent().getIntExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", 0);
    channelCode = getIntent().getStringExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA");
    
    // The cast depends on the item_hacky_action_bar_title layout having a CustomActionbarView at
    // its root.
    actionBarView = (CustomActionbarView) this.getSupportActionBar().getCustomView();
    actionBarView.setActionBar(getSupportActionBar());
    channelSettings = AppSettings.getInstance(this).getChannelConf(ChannelCodeHelper.toChannelCode(channelCode));
    // No channel icon is set when the channel code maps to no configuration.
    if (channelSettings != null) {
      actionBarView.setChannelIcon(channelSettings, R.drawable.title_add_comment);
    }
    
    //On orientation change, do not reload fragments.
    if (savedInstanceState == null) {
      // Only on a fresh start: after a configuration change the fragment manager restores the
      // existing fragment, and adding another would stack a duplicate on the anchor.
      AddCommentFragment addCommentFragement = AddCommentFragment.newInstance(channelCode, articleId);
      getSupportFragmentManager().beginTransaction().add(R.id.anchor, addCommentFragement).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      // Up just finishes, returning to whatever activity lies below instead of rebuilding a
      // parent.
      this.finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }
}
