/*
 * Binds the view_item_channel_big_compact layout to public final fields: a RelativeLayout root
 * with seven required children. inflate creates the view tree and bind resolves each child by id.
 * The object exists only if every lookup succeeds; otherwise bind throws, naming the first missing
 * view. The children are those of the big layout without the description and key-update views.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleMetaDataView;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelBigCompactBinding implements ViewBinding {
  /**
   * Kept private and exposed by getRoot as a RelativeLayout, the type bind casts it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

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

  /**
   * Only bind calls this, after confirming all seven children are non-null, so no field can end up
   * null.
   */
  private ViewItemChannelBigCompactBinding(@NonNull RelativeLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull CardView articleImageViewCard,
      @NonNull ArticleMetaDataView articleMetaData, @NonNull ArticleSummaryView articleSummary,
      @NonNull TextView btnAffiliate, @NonNull ImageView channelPlayIcon,
      @NonNull ImageView channelPlayIconWhiteTriangle) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleImageViewCard = articleImageViewCard;
    this.articleMetaData = articleMetaData;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelBigCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelBigCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the inflated root and not parent. parent, when
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_item_channel_big_compact, parent, false);
    // Needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelBigCompactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Seven lookups in field order. If the layout has no articleMetaData, the first two succeed,
    // id is set to R.id.articleMetaData and the break skips the remaining four, so the error names
    // articleMetaData.
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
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

      // The cast requires the layout root to be a RelativeLayout; otherwise ClassCastException is
      // thrown.
      return new ViewItemChannelBigCompactBinding((RelativeLayout) rootView, articleImageView,
          articleImageViewCard, articleMetaData, articleSummary, btnAffiliate, channelPlayIcon,
          channelPlayIconWhiteTriangle);
    }
    // Reached only by a break. The id left in the variable is the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
