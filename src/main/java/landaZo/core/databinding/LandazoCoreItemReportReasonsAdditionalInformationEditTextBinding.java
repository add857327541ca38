/*
 * Binds the additional information row: a LinearLayout root holding an EditText and a TextView,
 * exposed as public final fields. Both inflate overloads produce a root view and delegate to bind.
 * bind looks up the edit text first, then the length text, and throws a NullPointerException
 * naming the first ID it cannot find.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_report_reasons_additional_information_edit_text.
 */
public final class LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.landazo_core_additional_info_edittext; bind returns a binding only if this
   * lookup succeeds.
   */
  @NonNull
  public final EditText landazoCoreAdditionalInfoEdittext;

  @NonNull
  public final TextView landazoCoreAdditionalInfoTvInputLength;

  private LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding(
      @NonNull LinearLayout rootView, @NonNull EditText landazoCoreAdditionalInfoEdittext,
      @NonNull TextView landazoCoreAdditionalInfoTvInputLength) {
    this.rootView = rootView;
    this.landazoCoreAdditionalInfoEdittext = landazoCoreAdditionalInfoEdittext;
    this.landazoCoreAdditionalInfoTvInputLength = landazoCoreAdditionalInfoTvInputLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the attaching branch in the overload below is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed through; the root is attached, if at all, by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.landazo_core_item_report_reasons_additional_information_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved; the labeled block below breaks out with it still set.
    int id;
    missingId: {
      id = R.id.landazo_core_additional_info_edittext;
      EditText landazoCoreAdditionalInfoEdittext = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreAdditionalInfoEdittext == null) {
        break missingId;
      }

      // Only reached once the edit text is found, so a failure here reports
      // landazo_core_additional_info_tv_input_length.
      id = R.id.landazo_core_additional_info_tv_input_length;
      TextView landazoCoreAdditionalInfoTvInputLength = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreAdditionalInfoTvInputLength == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of any other type throws ClassCastException at
      // this cast.
      return new LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding(
          (LinearLayout) rootView, landazoCoreAdditionalInfoEdittext,
          landazoCoreAdditionalInfoTvInputLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
