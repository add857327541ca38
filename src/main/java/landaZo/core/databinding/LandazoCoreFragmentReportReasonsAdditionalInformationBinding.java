/*
 * Binds a layout whose ConstraintLayout root holds two included sub-layouts, an edit-text item and
 * a buttons item, each exposed through its own binding class. inflate creates the tree and calls
 * bind, which finds each included root by id, wraps it and returns everything together. If an id
 * is not found, bind throws a NullPointerException naming it and returns no partial binding.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreFragmentReportReasonsAdditionalInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included edit-text layout, not the raw view; reach its children through it.
   */
  @NonNull
  public final LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding editText;

  /**
   * Same view as rootView, since bind casts the root for this field.
   */
  @NonNull
  public final ConstraintLayout reportReasonsAdditionalInformationContainer;

  @NonNull
  public final LandazoCoreItemSubmitButtonsBinding landazoCoreReportReasonsButtons;

  private LandazoCoreFragmentReportReasonsAdditionalInformationBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding editText,
      @NonNull ConstraintLayout reportReasonsAdditionalInformationContainer,
      @NonNull LandazoCoreItemSubmitButtonsBinding landazoCoreReportReasonsButtons) {
    this.rootView = rootView;
    this.editText = editText;
    this.reportReasonsAdditionalInformationContainer = reportReasonsAdditionalInformationContainer;
    this.landazoCoreReportReasonsButtons = landazoCoreReportReasonsButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsAdditionalInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsAdditionalInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attachment happens in the next step, so
    // passing true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.landazo_core_fragment_report_reasons_additional_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsAdditionalInformationBinding bind(
      @NonNull View rootView) {
    // id holds the last looked-up view, so a break reports the missing one.
    int id;
    missingId: {
      id = R.id.edit_text;
      // Looks up the id beneath rootView. A null result means the layout lacks it, and the break
      // below sends control to the error path.
      View editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }
      // Exceptions thrown by the nested bind are not caught here and leave this method unchanged.
      LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding editTextBinding = LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding.bind(editText);

      ConstraintLayout reportReasonsAdditionalInformationContainer = (ConstraintLayout) rootView;

      id = R.id.landazo_core_report_reasons_buttons;
      View landazoCoreReportReasonsButtons = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReportReasonsButtons == null) {
        break missingId;
      }
      LandazoCoreItemSubmitButtonsBinding landazoCoreReportReasonsButtonsBinding = LandazoCoreItemSubmitButtonsBinding.bind(landazoCoreReportReasonsButtons);

      return new LandazoCoreFragmentReportReasonsAdditionalInformationBinding((ConstraintLayout) rootView, editTextBinding, reportReasonsAdditionalInformationContainer, landazoCoreReportReasonsButtonsBinding);
    }
    // Turns the numeric id into its resource name. For example, a missing buttons view yields a
    // name ending in id/landazo_core_report_reasons_buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
