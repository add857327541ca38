/*
 * Binds view_item_channel_big_video_preview to public final fields: a RelativeLayout root with
 * eleven required children. Unlike the big layout, it has an ExoPlayerSimpleView where the big
 * layout has its image view. inflate builds the tree, and bind resolves every child by id in field
 * order. bind returns the object only when all children exist; otherwise it throws with the name
 * of the first id not found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;
import com.lanrezo.online.presentation.home.views.article.ArticleMetaDataView;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;

public final class ViewItemChannelBigVideoPreviewBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout; bind supplies it by casting the view it
   * receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final CardView articleImageViewCard;

  @NonNull
  public final ArticleMetaDataView articleMetaData;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ImageView channelPlayIcon;

  @NonNull
  public final ImageView channelPlayIconWhiteTriangle;

  @NonNull
  public final RelativeLayout keyUpdates;

  @NonNull
  public final LinearLayout keyUpdatesList;

  @NonNull
  public final TextView keyUpdatesTitle;

  /**
   * Last child looked up in bind, so it is only searched for after the ten others have been found.
   */
  @NonNull
  public final ExoPlayerSimpleView videoPreview;

  /**
   * Reachable only from bind, which passes views it has already checked for null.
   */
  private ViewItemChannelBigVideoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView articleDesc, @NonNull CardView articleImageViewCard,
      @NonNull ArticleMetaDataView articleMetaData, @NonNull ArticleSummaryView articleSummary,
      @NonNull TextView btnAffiliate, @NonNull ImageView channelPlayIcon,
      @NonNull ImageView channelPlayIconWhiteTriangle, @NonNull RelativeLayout keyUpdates,
      @NonNull LinearLayout keyUpdatesList, @NonNull TextView keyUpdatesTitle,
      @NonNull ExoPlayerSimpleView videoPreview) {
    this.rootView = rootView;
    this.articleDesc = articleDesc;
    this.articleImageViewCard = articleImageViewCard;
    this.articleMetaData = articleMetaData;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
    this.keyUpdates = keyUpdates;
    this.keyUpdatesList = keyUpdatesList;
    this.keyUpdatesTitle = keyUpdatesTitle;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelBigVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller gets a detached root and must add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelBigVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's root. parent, if given,
    // only provides layout params.
    View root = inflater.inflate(R.layout.view_item_channel_big_video_preview, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelBigVideoPreviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that was not
    // found, and later lookups are skipped.
    missingId: {
      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      id = R.id.article_image_view_card;
      CardView articleImageViewCard = ViewBindings.findChildViewById(rootView, id);
      if (articleImageViewCard == null) {
        break missingId;
      }

      id = R.id.articleMetaData;
      ArticleMetaDataView articleMetaData = ViewBindings.findChildViewById(rootView, id);
      if (articleMetaData == null) {
        break missingId;
      }

      id = R.id.article_summary;
      ArticleSummaryView articleSummary = ViewBindings.findChildViewById(rootView, id);
      if (articleSummary == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      id = R.id.channel_play_icon;
      ImageView channelPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelPlayIcon == null) {
        break missingId;
      }

      id = R.id.channel_play_icon_white_triangle;
      ImageView channelPlayIconWhiteTriangle = ViewBindings.findChildViewById(rootView, id);
      if (channelPlayIconWhiteTriangle == null) {
        break missingId;
      }

      id = R.id.key_updates;
      RelativeLayout keyUpdates = ViewBindings.findChildViewById(rootView, id);
      if (keyUpdates == null) {
        break missingId;
      }

      id = R.id.key_updates_list;
      LinearLayout keyUpdatesList = ViewBindings.findChildViewById(rootView, id);
      if (keyUpdatesList == null) {
        break missingId;
      }

      id = R.id.key_updates_title;
      TextView keyUpdatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyUpdatesTitle == null) {
        break missingId;
      }

      // If only video_preview is absent, all ten earlier lookups succeed and the exception names
      // video_preview.
      id = R.id.video_preview;
      ExoPlayerSimpleView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires the layout root to be a
      // RelativeLayout.
      return new ViewItemChannelBigVideoPreviewBinding((RelativeLayout) rootView, articleDesc,
          articleImageViewCard, articleMetaData, articleSummary, btnAffiliate, channelPlayIcon,
          channelPlayIconWhiteTriangle, keyUpdates, keyUpdatesList, keyUpdatesTitle, videoPreview);
    }
    // getResourceName maps the failing id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
