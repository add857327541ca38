/*
 * Wraps the disabled-overlay layout, whose only bound view is its FrameLayout root, so bind checks
 * for null and casts without any child lookups. inflate builds the tree, optionally adds it to the
 * given parent, then binds.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_disabled_overlay.
 */
public final class LandazoCoreDisabledOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LandazoCoreDisabledOverlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreDisabledOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreDisabledOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_disabled_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreDisabledOverlayBinding bind(@NonNull View rootView) {
    // The explicit null check stands in for the child lookups that would otherwise fail first; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException.
    return new LandazoCoreDisabledOverlayBinding((FrameLayout) rootView);
  }
}
