/*
 * Binds the view_article_item_slidey layout: a LinearLayout root holding a divider, a
 * SlideyImageView and a TextView that uses the platform id android.R.id.text1 instead of an app
 * id. bind checks the three children in a fixed order and stops at the first one that is absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.SlideyImageView;

public final class ViewArticleItemSlideyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final SlideyImageView slidey;

  @NonNull
  public final TextView text1;

  private ViewArticleItemSlideyBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull SlideyImageView slidey, @NonNull TextView text1) {
    this.rootView = rootView;
    this.divider = divider;
    this.slidey = slidey;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemSlideyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemSlideyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, the addView call
    // that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_item_slidey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemSlideyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.slidey;
      SlideyImageView slidey = ViewBindings.findChildViewById(rootView, id);
      if (slidey == null) {
        break missingId;
      }

      // text1 is resolved from the platform's own id, so this lookup succeeds only if the layout
      // declares the view as @android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new ViewArticleItemSlideyBinding((LinearLayout) rootView, divider, slidey, text1);
    }
    // id still holds the last id tried, which is the one whose lookup returned null, and the
    // message is built from its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
