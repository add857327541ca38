/*
 * Wraps the view_article_comments_button layout, whose root is a single Button. The binding holds
 * no other views.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ViewArticleCommentsButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * Refers to the same Button object as rootView, so changes made through title show on the root.
   */
  @NonNull
  public final Button title;

  private ViewArticleCommentsButtonBinding(@NonNull Button rootView, @NonNull Button title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleCommentsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleCommentsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the button is attached only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_comments_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleCommentsButtonBinding bind(@NonNull View rootView) {
    // A null root would pass both casts and leave null fields, so it is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done: the root itself is taken as title, and a root that is not a Button fails
    // this cast with a ClassCastException.
    Button title = (Button) rootView;
    return new ViewArticleCommentsButtonBinding((Button) rootView, title);
  }
}
