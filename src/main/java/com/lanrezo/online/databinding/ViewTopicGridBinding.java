/*
 * Binds the view_topic_grid layout to typed fields. It is a ConstraintLayout holding a
 * RecyclerView, a SizeAnimatorContainer and three text views. Callers inflate through one of the
 * two overloads or bind a view that already exists, and each path ends in bind. bind resolves the
 * five children in the same order as the fields and rejects the layout if any of them is absent.
 * The binding keeps only references, so the views stay in whatever hierarchy holds the root.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.SizeAnimatorContainer;

public final class ViewTopicGridBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  /**
   * This field is typed as SizeAnimatorContainer, so the element with this id must be that class
   * or a subclass. Otherwise the assignment from findChildViewById throws ClassCastException.
   */
  public final SizeAnimatorContainer sizeAnimatorContainer;

  public final TextView tvExpand;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  private ViewTopicGridBinding(ConstraintLayout rootView, RecyclerView recyclerView,
      SizeAnimatorContainer sizeAnimatorContainer, TextView tvExpand, TextView tvSubtitle,
      TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sizeAnimatorContainer = sizeAnimatorContainer;
    this.tvExpand = tvExpand;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This creates a detached root with no parent, so the root element's layout params are not
   * resolved against any container.
   */
  public static ViewTopicGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTopicGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_topic_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTopicGridBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The five lookups run in sequence. With tvExpand absent, the first two succeed and id becomes
    // R.id.tvExpand. The break then skips tvSubtitle and tvTitle, and the error names tvExpand.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sizeAnimatorContainer;
      SizeAnimatorContainer sizeAnimatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (sizeAnimatorContainer == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, after every child has been found.
      return new ViewTopicGridBinding((ConstraintLayout) rootView, recyclerView,
          sizeAnimatorContainer, tvExpand, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
