/*
 * Binds the view_item_channel_big_wide layout to typed view references. The two inflate methods
 * build the view tree from that layout and hand its root to bind. bind looks up twelve child views
 * by id and passes them, with the root, to the private constructor. Every reference is final and
 * set once, so a binding always belongs to the one tree it was built from. bind either finds every
 * required child or throws, naming the first id it could not find, so a returned binding never
 * holds a null view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Implements ViewBinding so callers can reach the root generically through getRoot, while also
 * using the typed public fields directly.
 */
public final class ViewItemChannelBigWideBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, whose return
   * type narrows to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final LinearLayout articleSummaryContainer;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ImageView channelPlayIcon;

  @NonNull
  public final ImageView channelPlayIconWhiteTriangle;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final View spacerIfImageTaller;

  @NonNull
  public final View spacerIfTextTaller;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself only stores the references.
   */
  private ViewItemChannelBigWideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDesc, @NonNull MolImageView articleImageView,
      @NonNull CardView articleImageViewCard, @NonNull ArticleMetaDataView articleMetaData,
      @NonNull ArticleSummaryView articleSummary, @NonNull LinearLayout articleSummaryContainer,
      @NonNull TextView btnAffiliate, @NonNull ImageView channelPlayIcon,
      @NonNull ImageView channelPlayIconWhiteTriangle, @NonNull ImageView divider,
      @NonNull View spacerIfImageTaller, @NonNull View spacerIfTextTaller) {
    this.rootView = rootView;
    this.articleDesc = articleDesc;
    this.articleImageView = articleImageView;
    this.articleImageViewCard = articleImageViewCard;
    this.articleMetaData = articleMetaData;
    this.articleSummary = articleSummary;
    this.articleSummaryContainer = articleSummaryContainer;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
    this.divider = divider;
    this.spacerIfImageTaller = spacerIfImageTaller;
    this.spacerIfTextTaller = spacerIfTextTaller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a parent and stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ViewItemChannelBigWideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelBigWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachment off, so the inflater can use it to build layout params for
    // the root; attaching is done separately below, so bind runs the same way in both cases.
    View root = inflater.inflate(R.layout.view_item_channel_big_wide, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelBigWideBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if article_desc
      // is found but article_image_view is not, the break leaves id equal to
      // R.id.article_image_view, and only that name is reported even if later views are also
      // missing.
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

      id = R.id.article_summary_container;
      LinearLayout articleSummaryContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.spacer_if_image_taller;
      View spacerIfImageTaller = ViewBindings.findChildViewById(rootView, id);
      if (spacerIfImageTaller == null) {
        break missingId;
      }

      id = R.id.spacer_if_text_taller;
      View spacerIfTextTaller = ViewBindings.findChildViewById(rootView, id);
      if (spacerIfTextTaller == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, which is a different error from the missing-view one
      // below.
      return new ViewItemChannelBigWideBinding((ConstraintLayout) rootView, articleDesc,
          articleImageView, articleImageViewCard, articleMetaData, articleSummary,
          articleSummaryContainer, btnAffiliate, channelPlayIcon, channelPlayIconWhiteTriangle,
          divider, spacerIfImageTaller, spacerIfTextTaller);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable. The
    // NullPointerException tells the caller that the view given to bind lacks a child this binding
    // requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
