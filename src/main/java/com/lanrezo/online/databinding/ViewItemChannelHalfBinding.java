/*
 * Binds the view_item_channel_half layout. bind looks up six child views by id and also exposes
 * the root a second time, as constraintLayout. inflate builds the tree and delegates to bind, so
 * both entry points end in the same checks and the same exception on a missing view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelHalfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final CardView articleImageViewCard;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ImageView channelPlayIcon;

  @NonNull
  public final ImageView channelPlayIconWhiteTriangle;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Private, so callers must go through bind or inflate; the constructor does no checks of its
   * own.
   */
  private ViewItemChannelHalfBinding(@NonNull ConstraintLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull CardView articleImageViewCard,
      @NonNull ArticleSummaryView articleSummary, @NonNull TextView btnAffiliate,
      @NonNull ImageView channelPlayIcon, @NonNull ImageView channelPlayIconWhiteTriangle,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleImageViewCard = articleImageViewCard;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.channelPlayIconWhiteTriangle = channelPlayIconWhiteTriangle;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelHalfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the root is attached, if at all, by the branch
    // below.
    View root = inflater.inflate(R.layout.view_item_channel_half, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelHalfBinding bind(@NonNull View rootView) {
    // Set before each lookup so the catch-up code after the block knows which id failed.
    int id;
    missingId: {
      // Six lookups in fixed order, stopping at the first null. For example, a layout lacking
      // channel_play_icon is reported under that name even if channel_play_icon_white_triangle is
      // missing as well.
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

      // This cast comes after all the lookups, so a missing child is reported before a wrong root
      // type would cause a ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ViewItemChannelHalfBinding((ConstraintLayout) rootView, articleImageView,
          articleImageViewCard, articleSummary, btnAffiliate, channelPlayIcon,
          channelPlayIconWhiteTriangle, constraintLayout);
    }
    // Builds a readable message from the resource name of the failing id, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
