/*
 * Keeps direct references to the views of the small channel article item so callers can reach them
 * without repeated lookups. An instance comes from either inflate overload, which inflates
 * R.layout.view_item_channel_small and passes the root to bind, or from calling bind on a root the
 * caller already has. bind looks up nine required children by id in a fixed order. It builds the
 * object only when every one is found, and otherwise throws an error that names the first missing
 * id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleMetaDataView;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final CardView articleImageViewCard;

  @NonNull
  public final ArticleMetaDataView articleMetaData;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final FrameLayout articleSummaryContainer;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ImageView channelPlayIcon;

  @NonNull
  public final ImageView channelPlayIconWhiteTriangle;

  @NonNull
  public final ImageView divider;

  private ViewItemChannelSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull CardView articleImageViewCard,
      @NonNull ArticleMetaDataView articleMetaData, @NonNull ArticleSummaryView articleSummary,
      @NonNull FrameLayout articleSummaryContainer, @NonNull TextView btnAffiliate,
      @NonNull ImageView channelPlayIcon, @NonNull ImageView channelPlayIconWhiteTriangle,
      @NonNull ImageView divider) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleImageViewCard = articleImageViewCard;
    this.articleMetaData = articleMetaData;
    this.articleSummary = articleSummary;
    this.articleSummaryContainer = articleSummaryContainer;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_* attributes get no parent to turn them into
    // layout params, and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the return value is the inflated view and not the
    // parent; a non-null parent still supplies the layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.view_item_channel_small, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException
      // before any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelSmallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break skips the return and falls to the throw with id still holding the view that was not
    // found. For example, if article_summary is absent, the first three lookups succeed, id equals
    // R.id.article_summary when the break runs, and the message names that view.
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

      id = R.id.article_summary_container;
      FrameLayout articleSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSummaryContainer == null) {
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

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ViewItemChannelSmallBinding((ConstraintLayout) rootView, articleImageView,
          articleImageViewCard, articleMetaData, articleSummary, articleSummaryContainer,
          btnAffiliate, channelPlayIcon, channelPlayIconWhiteTriangle, divider);
    }
    // getResourceName turns the integer id into its "package:type/entry" name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
