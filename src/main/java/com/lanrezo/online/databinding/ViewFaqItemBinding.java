/*
 * Binds view_faq_item, a LinearLayout root holding an arrow ImageView, a divider View, a
 * RelativeLayout item container, and title and summary TextViews. inflate builds the tree from the
 * layout and passes it to bind. bind finds the five children by ID in a fixed order and keeps them
 * in final public fields. The first child not found stops the search and its resource name goes
 * into a NullPointerException, so a returned binding has every field set.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewFaqItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIndicator;

  /**
   * Typed as a plain View, so any view class carrying the faq_divider ID satisfies the lookup.
   */
  @NonNull
  public final View faqDivider;

  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private ViewFaqItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIndicator,
      @NonNull View faqDivider, @NonNull RelativeLayout itemContainer, @NonNull TextView summary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowIndicator = arrowIndicator;
    this.faqDivider = faqDivider;
    this.itemContainer = itemContainer;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent only supplies layout params; addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFaqItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order arrow_indicator, faq_divider, item_container, summary, title. If
    // both summary and title are missing, the message names summary, because it is checked first.
    missingId: {
      id = R.id.arrow_indicator;
      ImageView arrowIndicator = ViewBindings.findChildViewById(rootView, id);
      if (arrowIndicator == null) {
        break missingId;
      }

      id = R.id.faq_divider;
      View faqDivider = ViewBindings.findChildViewById(rootView, id);
      if (faqDivider == null) {
        break missingId;
      }

      id = R.id.item_container;
      RelativeLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ViewFaqItemBinding((LinearLayout) rootView, arrowIndicator, faqDivider,
          itemContainer, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
