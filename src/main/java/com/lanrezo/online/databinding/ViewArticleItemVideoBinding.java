/*
 * Binds the view_article_item_video layout into a parent the caller supplies: inflate adds the
 * layout's views directly into parent, and bind then finds a share ImageButton, a text container,
 * the platform text1 view and an ExoPlayerSimpleView under it. The binding's root is that parent,
 * so getRoot returns the caller's view group and not a view created by the layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;

public final class ViewArticleItemVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ExoPlayerSimpleView videoPreview;

  private ViewArticleItemVideoBinding(@NonNull View rootView, @NonNull ImageButton btnShare,
      @NonNull LinearLayout llTextContainer, @NonNull TextView text1,
      @NonNull ExoPlayerSimpleView videoPreview) {
    this.rootView = rootView;
    this.btnShare = btnShare;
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
  public static ViewArticleItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent becomes the binding's root, so it cannot be null; this class has no inflate variant
    // without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the new views to parent, so the
    // lookups in bind search parent for them.
    inflater.inflate(R.layout.view_article_item_video, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewArticleItemVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order btn_share, ll_text_container, text1, video_preview; for example,
      // with both btn_share and video_preview missing, the exception names btn_share.
      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      // This id comes from the platform, so the layout has to declare the TextView as
      // @android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.video_preview;
      ExoPlayerSimpleView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so any container holding all four children binds without
      // a cast.
      return new ViewArticleItemVideoBinding(rootView, btnShare, llTextContainer, text1,
          videoPreview);
    }
    // id is left at the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
