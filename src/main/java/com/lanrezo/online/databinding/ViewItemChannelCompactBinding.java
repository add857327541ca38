/*
 * Binds the view_item_channel_compact layout to typed references in the same way as the other
 * channel bindings. inflate builds the tree and delegates to bind, which resolves nine children by
 * id and passes them, with the root, to the private constructor. A binding is returned only when
 * every lookup succeeds; otherwise bind throws on the first missing id, so callers can use each
 * public field without a null check.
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

public final class ViewItemChannelCompactBinding implements ViewBinding {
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

  /**
   * Typed as FrameLayout in this layout. findChildViewById is generic, so if the view under
   * article_summary_container has another type, the assignment in bind throws ClassCastException
   * rather than returning null.
   */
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

  /**
   * Private constructor reached only from bind after all nine lookups are non-null; it just stores
   * the references.
   */
  private ViewItemChannelCompactBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * No parent is given, so the root is built without parent layout params and is not attached.
   */
  @NonNull
  public static ViewItemChannelCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment is left to the branch below so that attaching
    // and binding stay separate steps.
    View root = inflater.inflate(R.layout.view_item_channel_compact, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelCompactBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so its value after a break is exactly the one that came
    // back null.
    int id;
    missingId: {
      // The first failure in this order wins. For example, if both btnAffiliate and divider are
      // missing, the break happens at btnAffiliate and divider is never looked up.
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

      // Runs only after every lookup succeeded. The root must itself be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new ViewItemChannelCompactBinding((ConstraintLayout) rootView, articleImageView,
          articleImageViewCard, articleMetaData, articleSummary, articleSummaryContainer,
          btnAffiliate, channelPlayIcon, channelPlayIconWhiteTriangle, divider);
    }
    // Converts the failing id to its resource name for the exception message. Resources come from
    // the root view's own context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
