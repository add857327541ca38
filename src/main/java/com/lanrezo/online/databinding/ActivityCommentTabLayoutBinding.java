/*
 * Wraps the comment tab layout, whose root element is itself the CommentsRichView, so no child
 * lookup is needed. The exposed field and getRoot return one and the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.comment.richviews.CommentsRichView;

public final class ActivityCommentTabLayoutBinding implements ViewBinding {
  @NonNull
  private final CommentsRichView rootView;

  @NonNull
  public final CommentsRichView commentsRichView;

  private ActivityCommentTabLayoutBinding(@NonNull CommentsRichView rootView,
      @NonNull CommentsRichView commentsRichView) {
    this.rootView = rootView;
    this.commentsRichView = commentsRichView;
  }

  @Override
  @NonNull
  public CommentsRichView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comment_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentTabLayoutBinding bind(@NonNull View rootView) {
    // The null check comes before the cast because casting null succeeds silently and would yield
    // a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException rather than with the
    // missing-id message the lookup-based bindings use.
    CommentsRichView commentsRichView = (CommentsRichView) rootView;
    return new ActivityCommentTabLayoutBinding((CommentsRichView) rootView, commentsRichView);
  }
}
