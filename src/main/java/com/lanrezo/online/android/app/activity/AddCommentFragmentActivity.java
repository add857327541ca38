/*
 * Opens a comment form for an article, either to add a new comment or to edit an existing one. The
 * two createIntent factories build the intents that onCreate reads. The short form omits the
 * comment id, which then defaults to -1 and selects AddCommentFragment. The long form passes a uri
 * and a comment id and selects EditCommentFragment. Action bar setup and the Up behaviour are the
 * same as in AddCommentActivity.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.R;
import com.lanrezo.online.android.app.fragments.AddCommentFragment;
import com.lanrezo.online.android.app.fragments.EditCommentFragment;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.ui.CustomActionbarView;
import com.lanrezo.online.android.app.util.ChannelCodeHelper;

public final class AddCommentFragmentActivity extends SherlockFragmentActivity {

  private ChannelConf channelSettings;
  private CustomActionbarView actionBarView;
  private Uri commentUri;
  private int articleId;
  private String channelCode;
  private long commentId;

  /**
   * Carries no uri or comment id, so onCreate reads -1 and opens the add form.
   */
  public static Intent createIntent(Context context, String channelCode, int articleId) {
    final Intent intent = new Intent(context, AddCommentFragmentActivity.class);
    intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelCode);
    intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", articleId);
    return intent;
  }

  /**
   * Passing a commentId of -1 here also opens the add form, because onCreate tests only for that
   * value.
   */
  public static Intent createIntent(Context context, Uri articleUri, String channelCode, int articleId, long commentId) {
    final Intent intent = new Intent(context, AddCommentFragmentActivity.class);
    intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_URI_EXTRA", articleUri);
    intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA", channelCode);
    intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", articleId);
    intent.putExtra("com.lanrezo.onlineactivity.extra.MOL_COMMENT_ID_EXTRA", commentId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_comment);

    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.getSupportActionBar().setHomeButtonEnabled(true);
    this.getSupportActionBar().setDisplayShowCustomEnabled(true);
    this.getSupportActionBar().setIcon(R.drawable.action_m_new_new);
    this.getSupportActionBar().setCustomView(R.layout.item_hacky_action_bar_title);
    
    // Null when the short createIntent was used; it is read only in the edit branch.
    commentUri = getIntent().getParcelableExtra("com.lanrezo.onlineactivity.extra.MOL_URI_EXTRA");
    articleId = getIntent().getIntExtra("com.lanrezo.onlineactivity.extra.MOL_ARTICLE_ID_EXTRA", 0);
    channelCode = getIntent().getStringExtra("com.lanrezo.onlineactivity.extra.MOL_CHANNEL_CODE_EXTRA");
    // -1 is the marker for no comment, and it decides between add and edit below.
    commentId = getIntent().getLongExtra("com.lanrezo.onlineactivity.extra.MOL_COMMENT_ID_EXTRA", -1L);

    actionBarView = (CustomActionbarView) this.getSupportActionBar().getCustomView();
    actionBarView.setActionBar(getSupportActionBar());
    // When no configuration is found for the channel, the title gets no channel icon.
    channelSettings = AppSettings.getInstance(this).getChannelConf(ChannelCodeHelper.toChannelCode(channelCode));
    if (channelSettings != null) {
      actionBarView.setChannelIcon(channelSettings, R.drawable.title_add_comment);
    }

    //On orientation change, do not reload fragments.
    if (savedInstanceState == null) {
      // Fragments are added only on a fresh start, since the fragment manager restores them after
      // rotation; adding them again would duplicate the form.
      if (commentId == -1L) {
        AddCommentFragment addCommentFragement = AddCommentFragment.newInstance(channelCode, articleId);
        getSupportFragmentManager().beginTransaction().add(R.id.anchor, addCommentFragement).commit();
      } else {
        EditCommentFragment editCommentFragment = EditCommentFragment.newInstance(commentUri, channelCode, articleId, commentId);
        getSupportFragmentManager().beginTransaction().add(R.id.anchor, editCommentFragment).commit();
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      // Up finishes this screen instead of navigating to a declared parent.
      this.finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }
}
