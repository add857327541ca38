/*
 * Binds the report reasons popup layout: three buttons (cancel, continue, got it), two images, and
 * a title and a description text. inflate builds the tree and calls bind, which resolves seven
 * children by id in a fixed order and throws naming the first it cannot find. Only after all seven
 * resolve does it cast the root to LinearLayout and build the binding, so a returned binding never
 * holds a null field.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_fragment_report_reasons_popup.
 */
public final class LandazoCoreFragmentReportReasonsPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelReport;

  @NonNull
  public final Button btnContinueReporting;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPopup;

  @NonNull
  public final TextView reportReasonsPopupScreenTvDescription;

  @NonNull
  public final TextView reportReasonsPopupScreenTvTitle;

  private LandazoCoreFragmentReportReasonsPopupBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelReport, @NonNull Button btnContinueReporting,
      @NonNull Button btnGotIt, @NonNull ImageView ivClose, @NonNull ImageView ivPopup,
      @NonNull TextView reportReasonsPopupScreenTvDescription,
      @NonNull TextView reportReasonsPopupScreenTvTitle) {
    this.rootView = rootView;
    this.btnCancelReport = btnCancelReport;
    this.btnContinueReporting = btnContinueReporting;
    this.btnGotIt = btnGotIt;
    this.ivClose = ivClose;
    this.ivPopup = ivPopup;
    this.reportReasonsPopupScreenTvDescription = reportReasonsPopupScreenTvDescription;
    this.reportReasonsPopupScreenTvTitle = reportReasonsPopupScreenTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the false flag keeps inflation from attaching, which
    // is done explicitly next.
    View root = inflater.inflate(R.layout.landazo_core_fragment_report_reasons_popup, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsPopupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every missing view; each lookup updates id first so
    // the message names the right view.
    missingId: {
      // Lookup order sets error priority: with both btnGotIt and ivClose absent, the error names
      // btnGotIt because it is checked first.
      id = R.id.btnCancelReport;
      // The search covers the root's descendants, not the root, and yields null when no match
      // exists.
      Button btnCancelReport = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReport == null) {
        break missingId;
      }

      id = R.id.btnContinueReporting;
      Button btnContinueReporting = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueReporting == null) {
        break missingId;
      }

      id = R.id.btnGotIt;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPopup;
      ImageView ivPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivPopup == null) {
        break missingId;
      }

      // The two text views are checked last; their ids use snake_case while their fields are
      // camelCase.
      id = R.id.report_reasons_popup_screen_tv_description;
      TextView reportReasonsPopupScreenTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonsPopupScreenTvDescription == null) {
        break missingId;
      }

      id = R.id.report_reasons_popup_screen_tv_title;
      TextView reportReasonsPopupScreenTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonsPopupScreenTvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all children are
      // found.
      return new LandazoCoreFragmentReportReasonsPopupBinding((LinearLayout) rootView,
          btnCancelReport, btnContinueReporting, btnGotIt, ivClose, ivPopup,
          reportReasonsPopupScreenTvDescription, reportReasonsPopupScreenTvTitle);
    }
    // Reached only through break, with id holding the unresolved view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
