/*
 * Binds the richview_profile_edit_about layout, whose LinearLayout root holds a submit button, a
 * TextInputLayout, a ScrollView and a MolChannelToolbarView. inflate creates the tree and passes
 * the root to bind. bind looks up btnSubmit, edAbout, scroll_view and toolbar in that order and
 * throws naming the first missing id. Unlike the root, scrollView is a child found by id, so it is
 * a separate object from getRoot().
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.google.android.material.textfield.TextInputLayout;

public final class RichviewProfileEditAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputLayout edAbout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MolChannelToolbarView toolbar;

  /**
   * Only bind calls this, after all four lookups succeed, so every argument is non-null.
   */
  private RichviewProfileEditAboutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit, @NonNull TextInputLayout edAbout, @NonNull ScrollView scrollView,
      @NonNull MolChannelToolbarView toolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edAbout = edAbout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewProfileEditAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewProfileEditAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies LayoutParams; the addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.richview_profile_edit_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewProfileEditAboutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edAbout;
      TextInputLayout edAbout = ViewBindings.findChildViewById(rootView, id);
      if (edAbout == null) {
        break missingId;
      }

      // scroll_view and toolbar are also used as ids by other layouts here; each lookup searches
      // only below this rootView, so only this layout's views are matched.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast after all four lookups; a root that is not a LinearLayout throws ClassCastException
      // here instead of the missing-view error.
      return new RichviewProfileEditAboutBinding((LinearLayout) rootView, btnSubmit, edAbout,
          scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
