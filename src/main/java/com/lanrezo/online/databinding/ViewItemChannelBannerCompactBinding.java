/*
 * Binds the view_item_channel_banner_compact layout to typed fields. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind looks up four required child views by
 * id and stores them with the root. bind either returns a fully filled object or throws, so every
 * public field is set once and is never null afterwards.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelBannerCompactBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final FrameLayout articleImageViewCard;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  private ViewItemChannelBannerCompactBinding(@NonNull FrameLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull FrameLayout articleImageViewCard,
      @NonNull ArticleSummaryView articleSummary, @NonNull TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleImageViewCard = articleImageViewCard;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelBannerCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelBannerCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflated root itself is returned and parent only
    // supplies layout params. Attaching happens by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_item_channel_banner_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelBannerCompactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if article_image_view is
    // found but article_image_view_card is not, id still holds article_image_view_card on leaving
    // the block, and that name goes into the message.
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_image_view_card;
      FrameLayout articleImageViewCard = ViewBindings.findChildViewById(rootView, id);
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

      // The cast expects the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewItemChannelBannerCompactBinding((FrameLayout) rootView, articleImageView,
          articleImageViewCard, articleSummary, btnAffiliate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
