/*
 * Binds one report reason row: a LinearLayout root with a RadioButton and two TextViews, exposed
 * as public final fields. inflate creates the row from its layout and, optionally, attaches it to
 * a parent before passing it to bind. bind checks the button, then the description, then the
 * title. It throws a NullPointerException built from the resource name of the first one missing,
 * so a returned binding has all three.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_report_reason.
 */
public final class LandazoCoreItemReportReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved first in bind; if it is missing, neither text view is looked up.
   */
  @NonNull
  public final RadioButton landazoCoreItemReportReasonRadioButton;

  @NonNull
  public final TextView landazoCoreItemReportReasonRadioDescription;

  @NonNull
  public final TextView landazoCoreItemReportReasonRadioTitle;

  /**
   * Receives views that bind has already checked for null; the constructor itself does no
   * checking.
   */
  private LandazoCoreItemReportReasonBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton landazoCoreItemReportReasonRadioButton,
      @NonNull TextView landazoCoreItemReportReasonRadioDescription,
      @NonNull TextView landazoCoreItemReportReasonRadioTitle) {
    this.rootView = rootView;
    this.landazoCoreItemReportReasonRadioButton = landazoCoreItemReportReasonRadioButton;
    this.landazoCoreItemReportReasonRadioDescription = landazoCoreItemReportReasonRadioDescription;
    this.landazoCoreItemReportReasonRadioTitle = landazoCoreItemReportReasonRadioTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemReportReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater create matching layout params for the root even
    // though attaching happens separately.
    View root = inflater.inflate(R.layout.landazo_core_item_report_reason, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true with a null parent is not supported.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemReportReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_item_report_reason_radio_button;
      RadioButton landazoCoreItemReportReasonRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioButton == null) {
        break missingId;
      }

      // id is updated before each lookup so the error path reports the view that actually failed.
      id = R.id.landazo_core_item_report_reason_radio_description;
      TextView landazoCoreItemReportReasonRadioDescription = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioDescription == null) {
        break missingId;
      }

      id = R.id.landazo_core_item_report_reason_radio_title;
      TextView landazoCoreItemReportReasonRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioTitle == null) {
        break missingId;
      }

      return new LandazoCoreItemReportReasonBinding((LinearLayout) rootView,
          landazoCoreItemReportReasonRadioButton, landazoCoreItemReportReasonRadioDescription,
          landazoCoreItemReportReasonRadioTitle);
    }
    // For example, if the button and description are found but the title is not, id holds
    // landazo_core_item_report_reason_radio_title and its full resource name is used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
