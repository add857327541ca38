/*
 * Binds the submit row: a LinearLayout root with a cancel Button, a submit Button and a
 * ProgressBar, exposed as public final fields. inflate creates the root from the layout, attaches
 * it only on request and passes it to bind. bind resolves the three children in that order and
 * throws a NullPointerException naming the first absent one.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_submit_buttons.
 */
public final class LandazoCoreItemSubmitButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so if it is missing, the submit button and progress bar are not
   * checked.
   */
  @NonNull
  public final Button landazoCoreSubmitButtonCancel;

  @NonNull
  public final Button landazoCoreSubmitButtonSubmit;

  @NonNull
  public final ProgressBar landazoCoreSubmitProgressBar;

  /**
   * Private, so callers get an instance only through inflate or bind, after all three views are
   * confirmed.
   */
  private LandazoCoreItemSubmitButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button landazoCoreSubmitButtonCancel, @NonNull Button landazoCoreSubmitButtonSubmit,
      @NonNull ProgressBar landazoCoreSubmitProgressBar) {
    this.rootView = rootView;
    this.landazoCoreSubmitButtonCancel = landazoCoreSubmitButtonCancel;
    this.landazoCoreSubmitButtonSubmit = landazoCoreSubmitButtonSubmit;
    this.landazoCoreSubmitProgressBar = landazoCoreSubmitProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemSubmitButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemSubmitButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's layout params without adding it;
    // the branch below does the adding.
    View root = inflater.inflate(R.layout.landazo_core_item_submit_buttons, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemSubmitButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_submit_button_cancel;
      Button landazoCoreSubmitButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreSubmitButtonCancel == null) {
        break missingId;
      }

      // id is reassigned before each lookup so the error path names the view that failed, not an
      // earlier one.
      id = R.id.landazo_core_submit_button_submit;
      Button landazoCoreSubmitButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreSubmitButtonSubmit == null) {
        break missingId;
      }

      id = R.id.landazo_core_submit_progress_bar;
      ProgressBar landazoCoreSubmitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreSubmitProgressBar == null) {
        break missingId;
      }

      return new LandazoCoreItemSubmitButtonsBinding((LinearLayout) rootView,
          landazoCoreSubmitButtonCancel, landazoCoreSubmitButtonSubmit,
          landazoCoreSubmitProgressBar);
    }
    // For example, if both buttons are present but the progress bar is not, the message names
    // landazo_core_submit_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
