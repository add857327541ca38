/*
 * Binds the view_article_item_video_autoplay layout into a parent the caller supplies, instead of
 * creating its own root. inflate adds the layout's views straight into parent, then bind finds the
 * text container, the platform text1 view and the ExoPlayerArticleView under parent. getRoot
 * therefore returns the parent that was passed in, not a view from the layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.video.ExoPlayerArticleView;

public final class ViewArticleItemVideoAutoplayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ExoPlayerArticleView videoPreview;

  private ViewArticleItemVideoAutoplayBinding(@NonNull View rootView,
      @NonNull LinearLayout llTextContainer, @NonNull TextView text1,
      @NonNull ExoPlayerArticleView videoPreview) {
    this.rootView = rootView;
    this.llTextContainer = llTextContainer;
    this.text1 = text1;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemVideoAutoplayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because it becomes the root of the binding; this class has no overload
    // that inflates without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated views to parent,
    // which is why bind is then given parent to search.
    inflater.inflate(R.layout.view_article_item_video_autoplay, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewArticleItemVideoAutoplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup that returns null ends the block with id still set to that view, so when
      // several are absent the message names the earliest in this order.
      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.video_preview;
      ExoPlayerArticleView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View that contains the three children can be
      // bound.
      return new ViewArticleItemVideoAutoplayBinding(rootView, llTextContainer, text1, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
