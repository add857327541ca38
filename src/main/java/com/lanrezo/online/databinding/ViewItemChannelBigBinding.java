/*
 * Binds the view_item_channel_big layout to public final fields: a RelativeLayout root with eleven
 * required children. inflate turns the layout resource into a view tree and hands the root to
 * bind. bind resolves each child by id in a fixed order and builds the object only when all eleven
 * are present. Callers then reach the children through these fields and the root through getRoot.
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
import com.lanrezo.online.presentation.home.views.article.ArticleMetaDataView;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelBigBinding implements ViewBinding {
  /**
   * Private, so the root is only reached through getRoot, which returns it already typed as a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView articleDesc;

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

  @NonNull
  public final RelativeLayout keyUpdates;

  @NonNull
  public final LinearLayout keyUpdatesList;

  @NonNull
  public final TextView keyUpdatesTitle;

  private ViewItemChannelBigBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView articleDesc, @NonNull MolImageView articleImageView,
      @NonNull CardView articleImageViewCard, @NonNull ArticleMetaDataView articleMetaData,
      @NonNull ArticleSummaryView articleSummary, @NonNull TextView btnAffiliate,
      @NonNull ImageView channelPlayIcon, @NonNull ImageView channelPlayIconWhiteTriangle,
      @NonNull RelativeLayout keyUpdates, @NonNull LinearLayout keyUpdatesList,
      @NonNull TextView keyUpdatesTitle) {
    this.rootView = rootView;
    this.articleDesc = articleDesc;
    this.articleImageView = articleImageView;
    this.articleImageViewCard = articleImageViewCard;
    this.articleMetaData = articleMetaData;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
    this.keyUpdates = keyUpdates;
    this.keyUpdatesList = keyUpdatesList;
    this.keyUpdatesTitle = keyUpdatesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root then gets no layout params from a
    // container, and the caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent. It still returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_item_channel_big, parent, false);
    if (attachToParent) {
      // Manual attach. A null parent combined with attachToParent true fails with
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelBigBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // The checks follow the field order. Take a layout that lacks only key_updates_title: the
    // first ten lookups succeed, the last sets id to key_updates_title and breaks, and that id is
    // what the exception reports.
    missingId: {
      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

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

      // Reached only when all eleven lookups returned views. The cast requires the layout root to
      // be a RelativeLayout.
      return new ViewItemChannelBigBinding((RelativeLayout) rootView, articleDesc, articleImageView,
          articleImageViewCard, articleMetaData, articleSummary, btnAffiliate, channelPlayIcon,
          channelPlayIconWhiteTriangle, keyUpdates, keyUpdatesList, keyUpdatesTitle);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
