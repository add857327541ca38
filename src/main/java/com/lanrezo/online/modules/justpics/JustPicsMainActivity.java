/*
 * Shows a swipeable picture gallery for one channel and lets the user jump from it to the related
 * article. onCreate reads the start article id and channel code from the launching intent's
 * extras, records the pictures channel in the tracking context, and builds a GalleryPresenter from
 * the gallery repository. It then attaches itself as the presenter's callback, and the presenter
 * hands data back through setDataProvider. The presenter must be detached in onDestroy, after it
 * has been attached in onCreate.
 */
package com.lanrezo.online.modules.justpics;

import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.article.SingleArticleActivity;
import com.lanrezo.online.modules.gallery.BaseGalleryActivity;
import com.lanrezo.online.modules.gallery.GalleryPresenter;
import com.lanrezo.online.modules.gallery.data.GalleryData;
import com.lanrezo.online.tracking.util.TrackingUtil;

public class JustPicsMainActivity extends BaseGalleryActivity implements GalleryPresenter.GalleryPresenterCallback {

  private static final String EXTRA_LINK_TO_ARTICLE = "com.lanrezo.online.accounts.extra.KEY_LINK_TO_ARTICLE";

  private GalleryPresenter presenter;

  /**
   * Flags an intent that will start this screen by setting the boolean extra to true on the
   * caller's intent.
   */
  public static void markAsLinkToArticle(Intent intent) {
    intent.putExtra(EXTRA_LINK_TO_ARTICLE, true);
  }

  @Override public void setDataProvider(Object dataProvider) {
    // The presenter passes an untyped object, so anything other than a GalleryData fails here with
    // a ClassCastException.
    bindDataProvider((GalleryData)dataProvider);
  }

  @Override public void onLoadError() {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    // Absent extra gives 0, which the presenter receives as the start id.
    long startUid = extras.getLong("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", 0L);
    sectionName = "image_photo_channel";
    TrackingContext.get(getApplicationContext()).put("channel.code", "pictures");
    // Without a channel extra the repository is asked for the "allchannels" feed.
    channelCode = extras.getString("com.lanrezo.online.accounts.extra.KEY_ARTICLE_CHANNEL_CODE", "allchannels");
    presenter = GalleryPresenter.create(AppDependencies.getInstance().getGalleryRepository().forChannel(channelCode), startUid);
    presenter.attach(this);
  }

  public void bindDataProvider(GalleryData dataProvider) {
    // Re-bound on every data delivery, so the latest binding replaces any earlier listener.
    galleryView.setOnReadArticleListener(() -> openArticle());
    galleryView.setItems(dataProvider.getItems());
    showContent();
  }

  private void openArticle() {
    // channelCode is passed for two parameters, and articleId comes from the inherited state, not
    // from this class.
    Intent intent = SingleArticleActivity.createIntent(this,
        channelCode,
        channelCode,
        articleId,
        "just_pics");
    intent.putExtra("ARTICLE_SRC", "just_pics");
    // Exit tracking is recorded before the new activity starts.
    TrackingUtil.setExit(this, "JustPicsActivity");
    startActivity(intent);
  }

  @Override protected void onDestroy() {
    // Detached before super so the presenter stops calling back into a screen that is being torn
    // down.
    presenter.detach();
    super.onDestroy();
  }
}
