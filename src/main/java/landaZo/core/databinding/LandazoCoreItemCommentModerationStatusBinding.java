/*
 * Wraps the landazo_core_item_comment_moderation_status layout, whose whole tree is a single
 * TextView, so the binding has no child fields and getRoot returns that TextView. bind does no id
 * lookups; it only rejects null and casts. The full comment binding passes its landazo_core_status
 * view to it, so that view must itself be a TextView.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_comment_moderation_status.
 */
public final class LandazoCoreItemCommentModerationStatusBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LandazoCoreItemCommentModerationStatusBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentModerationStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentModerationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_comment_moderation_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentModerationStatusBinding bind(@NonNull View rootView) {
    // Explicit null check, since no id lookup runs that would otherwise fail on a null root; the
    // message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new LandazoCoreItemCommentModerationStatusBinding((TextView) rootView);
  }
}
