/*
 * Wraps the inflated pending-comment layout, a LinearLayout root holding one required TextView,
 * and exposes that view as a final field. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so a binding exists only once the required child has been
 * found.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_layout_comment_clarity_pending.
 */
public final class LandazoCoreLayoutCommentClarityPendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reasonCommunityGuidelinesTv;

  private LandazoCoreLayoutCommentClarityPendingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reasonCommunityGuidelinesTv) {
    this.rootView = rootView;
    this.reasonCommunityGuidelinesTv = reasonCommunityGuidelinesTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutCommentClarityPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutCommentClarityPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent, when given, only supplies layout
    // parameters. The root is added by hand below, so bind receives the inflated view itself
    // either way.
    View root = inflater.inflate(R.layout.landazo_core_layout_comment_clarity_pending, parent, false);
    // When attachToParent is true and parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutCommentClarityPendingBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves id holding the identifier that failed, so the code
    // after the block can name it.
    missingId: {
      id = R.id.reasonCommunityGuidelinesTv;
      TextView reasonCommunityGuidelinesTv = ViewBindings.findChildViewById(rootView, id);
      if (reasonCommunityGuidelinesTv == null) {
        break missingId;
      }

      return new LandazoCoreLayoutCommentClarityPendingBinding((LinearLayout) rootView,
          reasonCommunityGuidelinesTv);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
