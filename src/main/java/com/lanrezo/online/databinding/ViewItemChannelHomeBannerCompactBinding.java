/*
 * Binds the compact home banner layout, whose FrameLayout root holds an image, an article summary
 * view, an affiliate label and a play icon. inflate creates the root, optionally attaches it, and
 * calls bind. bind resolves the four children in a fixed order and stops at the first absent one
 * to throw with its resource name. On success the root is stored both as rootView and as
 * fragmentAnchor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelHomeBannerCompactBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ImageView channelPlayIcon;

  /**
   * An alias of the root, filled by bind from the cast rootView, so it spans the whole banner
   * rather than a nested frame.
   */
  @NonNull
  public final FrameLayout fragmentAnchor;

  private ViewItemChannelHomeBannerCompactBinding(@NonNull FrameLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull ArticleSummaryView articleSummary,
      @NonNull TextView btnAffiliate, @NonNull ImageView channelPlayIcon,
      @NonNull FrameLayout fragmentAnchor) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.channelPlayIcon = channelPlayIcon;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeBannerCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelHomeBannerCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. The addView below attaches it when
    // requested and requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_item_channel_home_banner_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelHomeBannerCompactBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Example: if only channel_play_icon is absent, the first three checks pass and id becomes
    // R.id.channel_play_icon. The null result then breaks out, and the exception names that id.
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

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      // The play icon is required, so a layout variant without it cannot be bound even when all
      // the other views exist.
      id = R.id.channel_play_icon;
      ImageView channelPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelPlayIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast throws ClassCastException otherwise. The same
      // object is passed to the constructor twice.
      FrameLayout fragmentAnchor = (FrameLayout) rootView;

      return new ViewItemChannelHomeBannerCompactBinding((FrameLayout) rootView, articleImageView,
          articleSummary, btnAffiliate, channelPlayIcon, fragmentAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
