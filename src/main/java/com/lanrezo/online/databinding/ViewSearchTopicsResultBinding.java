/*
 * Binds view_search_topics_result, whose root is a TopicsView and which needs no child lookups.
 * bind casts the root once for each field, so topicView and getRoot() return the same TopicsView
 * instance.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.search.views.TopicsView;

public final class ViewSearchTopicsResultBinding implements ViewBinding {
  @NonNull
  private final TopicsView rootView;

  @NonNull
  public final TopicsView topicView;

  private ViewSearchTopicsResultBinding(@NonNull TopicsView rootView,
      @NonNull TopicsView topicView) {
    this.rootView = rootView;
    this.topicView = topicView;
  }

  @Override
  @NonNull
  public TopicsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchTopicsResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchTopicsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_topics_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchTopicsResultBinding bind(@NonNull View rootView) {
    // No child lookup runs, so this check is the only validation; a null root throws here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException, so the layout's root element must be a
    // TopicsView or a subclass of it.
    TopicsView topicView = (TopicsView) rootView;
    return new ViewSearchTopicsResultBinding((TopicsView) rootView, topicView);
  }
}
