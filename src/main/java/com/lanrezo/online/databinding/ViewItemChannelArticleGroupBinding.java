/*
 * Gives typed access to the view_item_channel_article_group layout: a FrameLayout root holding a
 * group title, an article container and a preview background, both containers being LinearLayouts.
 * Both inflate overloads build the view and then call bind, which is also the entry point for a
 * view inflated elsewhere. bind fetches each child by id in a fixed order and throws on the first
 * one missing, so a returned holder always has all three references.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewItemChannelArticleGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout groupArticleContainer;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final LinearLayout previewBackground;

  private ViewItemChannelArticleGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout groupArticleContainer, @NonNull TextView groupTitle,
      @NonNull LinearLayout previewBackground) {
    this.rootView = rootView;
    this.groupArticleContainer = groupArticleContainer;
    this.groupTitle = groupTitle;
    this.previewBackground = previewBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelArticleGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelArticleGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to the inflater. This
    // way the root returned is always the inflated layout itself and never the parent.
    View root = inflater.inflate(R.layout.view_item_channel_article_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelArticleGroupBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.groupArticleContainer;
      LinearLayout groupArticleContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupArticleContainer == null) {
        break missingId;
      }

      id = R.id.groupTitle;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.previewBackground;
      LinearLayout previewBackground = ViewBindings.findChildViewById(rootView, id);
      if (previewBackground == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a FrameLayout or the cast
      // throws.
      return new ViewItemChannelArticleGroupBinding((FrameLayout) rootView, groupArticleContainer,
          groupTitle, previewBackground);
    }
    // Uses the id of the lookup that broke out of the block, e.g. groupTitle when only that child
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
