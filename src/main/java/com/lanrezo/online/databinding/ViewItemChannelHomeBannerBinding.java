/*
 * Binds the home banner row layout, whose FrameLayout root holds an image, a title and an
 * affiliate label. inflate builds the root, attaches it when requested and hands it to bind. bind
 * resolves the three children in order. It throws a NullPointerException naming the first one
 * missing, or else returns a holder of final references. No field aliases the root apart from
 * rootView.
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
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelHomeBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  private ViewItemChannelHomeBannerBinding(@NonNull FrameLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching happens below when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_item_channel_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelHomeBannerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Example: with article_image_view present but article_title missing, id is R.id.article_title
    // at the break. The message then names that resource, and btnAffiliate is never looked up.
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      // All three children resolved by this point. The cast requires the root to be a FrameLayout,
      // or it throws ClassCastException.
      return new ViewItemChannelHomeBannerBinding((FrameLayout) rootView, articleImageView,
          articleTitle, btnAffiliate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
