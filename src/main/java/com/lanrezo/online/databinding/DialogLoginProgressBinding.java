/*
 * Binds the login progress dialog layout, whose ScrollView root wraps a title, a description, an
 * image and a progress spinner. inflate builds the tree from R.layout.dialog_login_progress. bind
 * checks those four views by ID in a fixed order, then creates the binding, which keeps them in
 * final fields.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class DialogLoginProgressBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressSpinner;

  /**
   * Private, so instances come only from bind after all four views were found.
   */
  private DialogLoginProgressBinding(@NonNull ScrollView rootView,
      @NonNull TextView dialogDescription, @NonNull TextView dialogTitle,
      @NonNull ImageView imageView, @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.imageView = imageView;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that contains all four child fields; it is the view to attach when
    // showing this layout.
    return rootView;
  }

  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout params; attaching happens below so bind receives
    // this layout's root.
    View root = inflater.inflate(R.layout.dialog_login_progress, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // dialog_description is checked before dialog_title, so if both are missing the exception
      // names dialog_description.
      id = R.id.dialog_description;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The ID is R.id.imageView exactly, so the layout's view must carry that name.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      // Cast to ScrollView after the lookups. A root of another type throws a ClassCastException
      // here rather than a missing-view error.
      return new DialogLoginProgressBinding((ScrollView) rootView, dialogDescription, dialogTitle,
          imageView, progressSpinner);
    }
    // Turns the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
