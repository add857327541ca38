/*
 * Binds view_item_channel_article_row, whose only named view is its LinearLayout root. The root is
 * exposed both through getRoot() and through rowArticleContainer. inflate builds the tree and
 * passes it to bind, which does no child lookups.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewItemChannelArticleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowArticleContainer;

  private ViewItemChannelArticleRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowArticleContainer) {
    this.rootView = rootView;
    this.rowArticleContainer = rowArticleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelArticleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelArticleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_channel_article_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelArticleRowBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would reach the
    // constructor; the check throws with the message "rootView" instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rowArticleContainer is the root itself, so both fields hold one object.
    LinearLayout rowArticleContainer = (LinearLayout) rootView;
    return new ViewItemChannelArticleRowBinding((LinearLayout) rootView, rowArticleContainer);
  }
}
