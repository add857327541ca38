/*
 * Inflates or binds the view_article_item_container layout: a background view, a container, a
 * spacer and a title. bind looks up all four children by id in that order, and the first one
 * missing stops it with a NullPointerException naming its id. The inflate overloads create the
 * root, attach it by hand when asked, and pass it to bind.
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

/**
 * View binding for layout view_article_item_container.
 */
public final class ViewArticleItemContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View background;

  /**
   * The LinearLayout children are found in the layout, so the class only exposes this container
   * for callers to fill.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View relatedSpacer2;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private ViewArticleItemContainerBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull LinearLayout container, @NonNull View relatedSpacer2, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.container = container;
    this.relatedSpacer2 = relatedSpacer2;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_article_item_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemContainerBinding bind(@NonNull View rootView) {
    // id is updated before every lookup, so after a break it holds the first id that was not
    // found, for example related_spacer_2 when background and container exist but the spacer does
    // not.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The field is named relatedSpacer2 while the resource id is related_spacer_2, so a search
      // by one name will not find the other.
      id = R.id.related_spacer_2;
      View relatedSpacer2 = ViewBindings.findChildViewById(rootView, id);
      if (relatedSpacer2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, otherwise ClassCastException.
      return new ViewArticleItemContainerBinding((FrameLayout) rootView, background, container,
          relatedSpacer2, title);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
