/*
 * Wraps an item layout with a FrameLayout root in the same shape as the home include binding,
 * except that the affiliate button is optional. bind requires the image and the summary view and
 * throws with the first missing id. A missing affiliate button just leaves btnAffiliate null, so
 * callers must check it before use.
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

public final class ViewItemChannelShowbizBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final ArticleSummaryView articleSummary;

  /**
   * Null when the inflated layout has no view with id btnAffiliate; bind never rejects that case.
   */
  @Nullable
  public final TextView btnAffiliate;

  @NonNull
  public final FrameLayout fragmentAnchor;

  private ViewItemChannelShowbizBinding(@NonNull FrameLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull ArticleSummaryView articleSummary,
      @Nullable TextView btnAffiliate, @NonNull FrameLayout fragmentAnchor) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelShowbizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelShowbizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_channel_showbiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelShowbizBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_summary;
      ArticleSummaryView articleSummary = ViewBindings.findChildViewById(rootView, id);
      if (articleSummary == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, R.id.btnAffiliate);

      // The lookup above does not assign id, so a missing affiliate button can never reach the
      // throw below; the root doubles as fragmentAnchor because findChildViewById searches only
      // beneath it.
      FrameLayout fragmentAnchor = (FrameLayout) rootView;

      return new ViewItemChannelShowbizBinding((FrameLayout) rootView, articleImageView,
          articleSummary, btnAffiliate, fragmentAnchor);
    }
    // Here id is always article_image_view or article_summary, the only two lookups that can break
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
