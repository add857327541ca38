/*
 * Wraps a header layout whose root is kept as a plain View, exposing an image, a title and two
 * optional views, the description and the affiliate button. bind requires only the image and title
 * and throws with the first missing id. The two optional lookups never abort and leave their
 * fields null when the view is absent. Because the root is not cast, this binding accepts a root
 * of any view type.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelShowbizHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * May be null, so callers must check it before setting text.
   */
  @Nullable
  public final TextView articleDesc;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  /**
   * Null when the layout holds no btnAffiliate view.
   */
  @Nullable
  public final TextView btnAffiliate;

  private ViewItemChannelShowbizHeaderBinding(@NonNull View rootView,
      @Nullable TextView articleDesc, @NonNull MolImageView articleImageView,
      @NonNull TextView articleTitle, @Nullable TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleDesc = articleDesc;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelShowbizHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelShowbizHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_channel_showbiz_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelShowbizHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Only the two required lookups assign id, so id is set before any break can happen, even
    // though the first lookup in the block leaves it untouched.
    missingId: {
      // Optional view, may be absent in some layout variants
      TextView articleDesc = ViewBindings.findChildViewById(rootView, R.id.article_desc);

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

      // Optional view, may be absent in some layout variants
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, R.id.btnAffiliate);

      // rootView is passed without a cast, so no ClassCastException can arise here, whatever the
      // root's type.
      return new ViewItemChannelShowbizHeaderBinding(rootView, articleDesc, articleImageView,
          articleTitle, btnAffiliate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
