/*
 * Binds a ConstraintLayout-rooted layout holding a title TextView, a RecyclerView, an included
 * edit-text item and an included buttons item. inflate builds the tree and passes it to bind,
 * which fetches the four children by id in a fixed order and wraps the two included roots in their
 * own bindings. The first id not found stops the search and is reported in a NullPointerException;
 * otherwise every field is filled.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreFragmentReportReasonsSubmitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, cast from it in bind.
   */
  @NonNull
  public final ConstraintLayout reportReasonsSubmitContainer;

  /**
   * Reuses the edit-text item binding that the additional-information layout also uses, found here
   * under its own id.
   */
  @NonNull
  public final LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding landazoCoreItemReportReasonsSubmitEditText;

  @NonNull
  public final LandazoCoreItemSubmitButtonsBinding landazoCoreReportReasonsButtons;

  /**
   * bind only locates this view; setting an adapter or layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView landazoCoreReportReasonsRv;

  @NonNull
  public final TextView landazoCoreReportReasonsTvTitle;

  private LandazoCoreFragmentReportReasonsSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout reportReasonsSubmitContainer,
      @NonNull LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding landazoCoreItemReportReasonsSubmitEditText,
      @NonNull LandazoCoreItemSubmitButtonsBinding landazoCoreReportReasonsButtons,
      @NonNull RecyclerView landazoCoreReportReasonsRv,
      @NonNull TextView landazoCoreReportReasonsTvTitle) {
    this.rootView = rootView;
    this.reportReasonsSubmitContainer = reportReasonsSubmitContainer;
    this.landazoCoreItemReportReasonsSubmitEditText = landazoCoreItemReportReasonsSubmitEditText;
    this.landazoCoreReportReasonsButtons = landazoCoreReportReasonsButtons;
    this.landazoCoreReportReasonsRv = landazoCoreReportReasonsRv;
    this.landazoCoreReportReasonsTvTitle = landazoCoreReportReasonsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsSubmitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsSubmitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the binding is built around the optional addView.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_fragment_report_reasons_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsSubmitBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a break reports the missing one.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException, not the missing-id message.
      ConstraintLayout reportReasonsSubmitContainer = (ConstraintLayout) rootView;

      id = R.id.landazo_core_item_report_reasons_submit_edit_text;
      View landazoCoreItemReportReasonsSubmitEditText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonsSubmitEditText == null) {
        break missingId;
      }
      LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding landazoCoreItemReportReasonsSubmitEditTextBinding = LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding.bind(landazoCoreItemReportReasonsSubmitEditText);

      id = R.id.landazo_core_report_reasons_buttons;
      View landazoCoreReportReasonsButtons = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReportReasonsButtons == null) {
        break missingId;
      }
      LandazoCoreItemSubmitButtonsBinding landazoCoreReportReasonsButtonsBinding = LandazoCoreItemSubmitButtonsBinding.bind(landazoCoreReportReasonsButtons);

      id = R.id.landazo_core_report_reasons_rv;
      // findChildViewById is generic, so no cast appears here. A view of another type under this
      // id fails with ClassCastException at this assignment.
      RecyclerView landazoCoreReportReasonsRv = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReportReasonsRv == null) {
        break missingId;
      }

      // Checked last: if both the list and the title were absent, the exception names the list's
      // id, because lookups stop at the first miss.
      id = R.id.landazo_core_report_reasons_tv_title;
      TextView landazoCoreReportReasonsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReportReasonsTvTitle == null) {
        break missingId;
      }

      return new LandazoCoreFragmentReportReasonsSubmitBinding((ConstraintLayout) rootView,
          reportReasonsSubmitContainer, landazoCoreItemReportReasonsSubmitEditTextBinding,
          landazoCoreReportReasonsButtonsBinding, landazoCoreReportReasonsRv,
          landazoCoreReportReasonsTvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
