/*
 * Wraps the landazo_core_item_preconversation_empty layout in a holder that exposes its
 * LinearLayout root and one TextView. inflate creates the tree, attaches it to parent only on
 * request and calls bind. bind stores the TextView, or throws when it is not found.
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
 * View binding for layout landazo_core_item_preconversation_empty.
 */
public final class LandazoCoreItemPreconversationEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same landazo_core_textview id as the conversation-ended and preconversation
   * ended-compact bindings, so which layout a binding wraps depends only on the root given to
   * bind.
   */
  @NonNull
  public final TextView landazoCoreTextview;

  private LandazoCoreItemPreconversationEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView landazoCoreTextview) {
    this.rootView = rootView;
    this.landazoCoreTextview = landazoCoreTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; passing parent still gives it layout
    // params that fit parent.
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationEmptyBinding bind(@NonNull View rootView) {
    int id;
    // One required child, so any break here reports landazo_core_textview.
    missingId: {
      id = R.id.landazo_core_textview;
      TextView landazoCoreTextview = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextview == null) {
        break missingId;
      }

      return new LandazoCoreItemPreconversationEmptyBinding((LinearLayout) rootView,
          landazoCoreTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
