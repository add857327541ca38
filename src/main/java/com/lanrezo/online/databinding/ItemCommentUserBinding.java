/*
 * Inflates or binds the item_comment_user layout, which holds a comment author view and a report
 * abuse text. bind finds the two children by id in order, and the first missing one stops it with
 * a NullPointerException naming that id. The inflate overloads create the root, optionally attach
 * it to a parent by hand, and pass it to bind.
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
import com.lanrezo.online.presentation.comment.views.CommentAuthorTextView;

/**
 * View binding for layout item_comment_user.
 */
public final class ItemCommentUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CommentAuthorTextView is a custom view type, so the view with this id in the layout must be of
   * that class for the lookup's result to be used as one.
   */
  @NonNull
  public final CommentAuthorTextView authorTextview;

  @NonNull
  public final TextView reportAbuseTextview;

  private ItemCommentUserBinding(@NonNull LinearLayout rootView,
      @NonNull CommentAuthorTextView authorTextview, @NonNull TextView reportAbuseTextview) {
    this.rootView = rootView;
    this.authorTextview = authorTextview;
    this.reportAbuseTextview = reportAbuseTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentUserBinding bind(@NonNull View rootView) {
    // id tracks the id of the current required lookup, so the error below names exactly the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.author_textview;
      CommentAuthorTextView authorTextview = ViewBindings.findChildViewById(rootView, id);
      if (authorTextview == null) {
        break missingId;
      }

      // Reached only when the author view exists, so with both views missing the error names
      // author_textview.
      id = R.id.report_abuse_textview;
      TextView reportAbuseTextview = ViewBindings.findChildViewById(rootView, id);
      if (reportAbuseTextview == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException.
      return new ItemCommentUserBinding((LinearLayout) rootView, authorTextview,
          reportAbuseTextview);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
