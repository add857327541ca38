/*
 * Binds the report reasons activity layout: a navigation host fragment container, the root as a
 * submit container, a frame layout, and a toolbar with back, close and title views. inflate loads
 * the layout and passes the root to bind, which fills the fields one at a time and returns a
 * binding only when every lookup succeeds. A failed lookup throws a NullPointerException carrying
 * that view's resource name.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Typed references for landazo_core_activity_report_reasons. Six views are looked up, and the
 * lookup stops at the first absent one.
 */
public final class LandazoCoreActivityReportReasonsBinding implements ViewBinding {
  /**
   * The same object as reportReasonsSubmitContainer; both come from the root cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FragmentContainerView, so the view found under navHostFragment must be that class or
   * a subclass of it.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final ConstraintLayout reportReasonsSubmitContainer;

  @NonNull
  public final FrameLayout landazoCoreReportReasonsFrameLayout;

  /**
   * The toolbar container and its three children are each looked up from the root, not from inside
   * this container.
   */
  @NonNull
  public final ConstraintLayout landazoCoreToolbar;

  @NonNull
  public final AppCompatImageView landazoCoreToolbarIvBack;

  @NonNull
  public final AppCompatImageView landazoCoreToolbarIvClose;

  @NonNull
  public final AppCompatTextView landazoCoreToolbarTvTitle;

  private LandazoCoreActivityReportReasonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull ConstraintLayout reportReasonsSubmitContainer,
      @NonNull FrameLayout landazoCoreReportReasonsFrameLayout,
      @NonNull ConstraintLayout landazoCoreToolbar,
      @NonNull AppCompatImageView landazoCoreToolbarIvBack,
      @NonNull AppCompatImageView landazoCoreToolbarIvClose,
      @NonNull AppCompatTextView landazoCoreToolbarTvTitle) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.reportReasonsSubmitContainer = reportReasonsSubmitContainer;
    this.landazoCoreReportReasonsFrameLayout = landazoCoreReportReasonsFrameLayout;
    this.landazoCoreToolbar = landazoCoreToolbar;
    this.landazoCoreToolbarIvBack = landazoCoreToolbarIvBack;
    this.landazoCoreToolbarIvClose = landazoCoreToolbarIvClose;
    this.landazoCoreToolbarTvTitle = landazoCoreToolbarTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreActivityReportReasonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreActivityReportReasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout parameters; addView follows
    // only when requested, and then the parent must not be null.
    View root = inflater.inflate(R.layout.landazo_core_activity_report_reasons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreActivityReportReasonsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. For example, if the back icon is absent, id is
    // landazo_core_toolbar_iv_back and the message carries that resource name.
    missingId: {
      // The fragment host is checked first, so it is the name reported when several views are
      // missing.
      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // No lookup here: the root doubles as the submit container, so a root that is not a
      // ConstraintLayout fails with ClassCastException at this cast.
      ConstraintLayout reportReasonsSubmitContainer = (ConstraintLayout) rootView;

      id = R.id.landazo_core_report_reasons_frame_layout;
      FrameLayout landazoCoreReportReasonsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReportReasonsFrameLayout == null) {
        break missingId;
      }

      id = R.id.landazo_core_toolbar;
      // findChildViewById searches under the root and casts to the declared type, so a view with
      // this id but another class throws ClassCastException instead of breaking out.
      ConstraintLayout landazoCoreToolbar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreToolbar == null) {
        break missingId;
      }

      id = R.id.landazo_core_toolbar_iv_back;
      AppCompatImageView landazoCoreToolbarIvBack = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreToolbarIvBack == null) {
        break missingId;
      }

      id = R.id.landazo_core_toolbar_iv_close;
      AppCompatImageView landazoCoreToolbarIvClose = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreToolbarIvClose == null) {
        break missingId;
      }

      id = R.id.landazo_core_toolbar_tv_title;
      AppCompatTextView landazoCoreToolbarTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreToolbarTvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as the submit container.
      return new LandazoCoreActivityReportReasonsBinding((ConstraintLayout) rootView, navHostFragment,
          reportReasonsSubmitContainer, landazoCoreReportReasonsFrameLayout, landazoCoreToolbar,
          landazoCoreToolbarIvBack, landazoCoreToolbarIvClose, landazoCoreToolbarTvTitle);
    }
    // Reached only through a break; id still names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
