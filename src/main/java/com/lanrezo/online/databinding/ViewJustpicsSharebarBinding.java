/*
 * Wraps a share bar layout whose root is a PriorityLayout, exposing a read-article button and a
 * spacing view. Inflating goes through bind, which requires both children and throws on the first
 * missing id. The root is cast to PriorityLayout only after both children are found.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.PriorityLayout;

public final class ViewJustpicsSharebarBinding implements ViewBinding {
  @NonNull
  private final PriorityLayout rootView;

  @NonNull
  public final Button jtpReadArticle;

  /**
   * Typed as a plain View, so any widget with the id space_share_bar satisfies the lookup.
   */
  @NonNull
  public final View spaceShareBar;

  private ViewJustpicsSharebarBinding(@NonNull PriorityLayout rootView,
      @NonNull Button jtpReadArticle, @NonNull View spaceShareBar) {
    this.rootView = rootView;
    this.jtpReadArticle = jtpReadArticle;
    this.spaceShareBar = spaceShareBar;
  }

  @Override
  @NonNull
  public PriorityLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJustpicsSharebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJustpicsSharebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so bind always receives the PriorityLayout root; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_justpics_sharebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJustpicsSharebarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.jtp_read_article;
      Button jtpReadArticle = ViewBindings.findChildViewById(rootView, id);
      if (jtpReadArticle == null) {
        break missingId;
      }

      id = R.id.space_share_bar;
      View spaceShareBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceShareBar == null) {
        break missingId;
      }

      return new ViewJustpicsSharebarBinding((PriorityLayout) rootView, jtpReadArticle,
          spaceShareBar);
    }
    // id names jtp_read_article or space_share_bar, whichever lookup broke first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
