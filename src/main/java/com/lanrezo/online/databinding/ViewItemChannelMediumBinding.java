/*
 * Binds the view_item_channel_medium layout, whose root is a RelativeLayout rather than the
 * ConstraintLayout used by the other channel layouts. inflate builds the tree and delegates to
 * bind, which resolves eleven children by id and passes them, with the root, to the private
 * constructor. bind stops at the first child it cannot find and throws with that id's resource
 * name. Any binding it returns therefore has every public field set to a non-null view from the
 * same tree.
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

public final class ViewItemChannelMediumBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot and the cast in bind both depend on the layout's root
   * being that class.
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

  /**
   * A separate RelativeLayout inside the tree, not the root. keyUpdatesList and keyUpdatesTitle
   * are looked up against rootView rather than against this view.
   */
  @NonNull
  public final RelativeLayout keyUpdates;

  @NonNull
  public final LinearLayout keyUpdatesList;

  @NonNull
  public final TextView keyUpdatesTitle;

  /**
   * Private; reached only from bind once all eleven lookups returned views. It only stores them.
   */
  private ViewItemChannelMediumBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Inflates without a parent, so the root is unattached and has no parent-derived layout params.
   */
  @NonNull
  public static ViewItemChannelMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater for layout params, while attachment is handled separately
    // just below.
    View root = inflater.inflate(R.layout.view_item_channel_medium, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelMediumBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value is still available after a break.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. For example, if only
      // key_updates_title is missing, all ten earlier lookups succeed, the break leaves id at
      // R.id.key_updates_title, and that name appears in the message.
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

      // The three key_updates views are required like the rest, so a layout variant without them
      // fails here instead of producing a partial binding.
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

      // Executed only after every lookup succeeded. A root that is not a RelativeLayout makes this
      // cast throw ClassCastException.
      return new ViewItemChannelMediumBinding((RelativeLayout) rootView, articleDesc,
          articleImageView, articleImageViewCard, articleMetaData, articleSummary, btnAffiliate,
          channelPlayIcon, channelPlayIconWhiteTriangle, keyUpdates, keyUpdatesList,
          keyUpdatesTitle);
    }
    // Resolves the failing id to its resource name through the root's resources and reports it in
    // the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
