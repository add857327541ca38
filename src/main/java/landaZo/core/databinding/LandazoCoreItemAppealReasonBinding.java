/*
 * Binds an item layout made of a ConstraintLayout root with a RadioButton and a TextView. inflate
 * produces the tree, and bind casts the root and then finds the button and then the title by id.
 * The first one missing aborts with a NullPointerException carrying its resource name.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreItemAppealReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView, taken by casting it in bind.
   */
  @NonNull
  public final ConstraintLayout landazoCoreItemNotificationContainer;

  /**
   * bind only locates this button; its checked state and any grouping with other items are not
   * handled here.
   */
  @NonNull
  public final RadioButton landazoCoreItemReportReasonRadioButton;

  @NonNull
  public final TextView landazoCoreItemReportReasonRadioTitle;

  private LandazoCoreItemAppealReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout landazoCoreItemNotificationContainer,
      @NonNull RadioButton landazoCoreItemReportReasonRadioButton,
      @NonNull TextView landazoCoreItemReportReasonRadioTitle) {
    this.rootView = rootView;
    this.landazoCoreItemNotificationContainer = landazoCoreItemNotificationContainer;
    this.landazoCoreItemReportReasonRadioButton = landazoCoreItemReportReasonRadioButton;
    this.landazoCoreItemReportReasonRadioTitle = landazoCoreItemReportReasonRadioTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemAppealReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemAppealReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's XML layout params be resolved even when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.landazo_core_item_appeal_reason, parent, false);
    if (attachToParent) {
      // Runs only after inflating with attach set to false, so the view is added once. A null
      // parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemAppealReasonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a break reports the missing one.
    int id;
    missingId: {
      // The cast comes before the lookups, so a non-ConstraintLayout root fails with
      // ClassCastException first.
      ConstraintLayout landazoCoreItemNotificationContainer = (ConstraintLayout) rootView;

      id = R.id.landazo_core_item_report_reason_radio_button;
      RadioButton landazoCoreItemReportReasonRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioButton == null) {
        break missingId;
      }

      // For example, a layout holding only the title still fails at the button, because the
      // lookups run in this order.
      id = R.id.landazo_core_item_report_reason_radio_title;
      TextView landazoCoreItemReportReasonRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioTitle == null) {
        break missingId;
      }

      return new LandazoCoreItemAppealReasonBinding((ConstraintLayout) rootView,
          landazoCoreItemNotificationContainer, landazoCoreItemReportReasonRadioButton,
          landazoCoreItemReportReasonRadioTitle);
    }
    // getResourceName maps the int id to a package:type/entry name, so the message shows a
    // readable reference rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
