/*
 * Binds the richview_tips_screen layout, whose root is a NestedScrollView holding header,
 * subheader and description TextViews and an ExoPlayerSimpleView. bind casts the root first, then
 * looks up four children in order and throws a NullPointerException naming the first missing id.
 * The scrollView field is filled from the root rather than by id, so it and getRoot() return one
 * object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;

public final class RichviewTipsScreenBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Aliases rootView: bind passes the same cast root for both.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tipsDescription;

  @NonNull
  public final TextView tipsHeader;

  @NonNull
  public final ExoPlayerSimpleView tipsImagePreview;

  @NonNull
  public final TextView tipsSubheader;

  private RichviewTipsScreenBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull TextView tipsDescription,
      @NonNull TextView tipsHeader, @NonNull ExoPlayerSimpleView tipsImagePreview,
      @NonNull TextView tipsSubheader) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tipsDescription = tipsDescription;
    this.tipsHeader = tipsHeader;
    this.tipsImagePreview = tipsImagePreview;
    this.tipsSubheader = tipsSubheader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewTipsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewTipsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies LayoutParams; the addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.richview_tips_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewTipsScreenBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a NestedScrollView throws
      // ClassCastException at once, before a missing child could be reported. This step never
      // breaks out, so id is first set below and every break follows an assignment.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tips_description;
      TextView tipsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tipsDescription == null) {
        break missingId;
      }

      id = R.id.tips_header;
      TextView tipsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tipsHeader == null) {
        break missingId;
      }

      id = R.id.tips_image_preview;
      ExoPlayerSimpleView tipsImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (tipsImagePreview == null) {
        break missingId;
      }

      id = R.id.tips_subheader;
      TextView tipsSubheader = ViewBindings.findChildViewById(rootView, id);
      if (tipsSubheader == null) {
        break missingId;
      }

      // scrollView is passed twice because it serves as both the root and the scrollView field.
      return new RichviewTipsScreenBinding(scrollView, scrollView, tipsDescription, tipsHeader,
          tipsImagePreview, tipsSubheader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
