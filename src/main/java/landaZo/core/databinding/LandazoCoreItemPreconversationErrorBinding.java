/*
 * Binds the landazo_core_item_preconversation_error layout, a LinearLayout root holding one
 * Button. inflate creates the tree, attaches it to parent only when asked and calls bind. bind
 * stores the Button, or throws a NullPointerException naming btnPreConvRetry.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_preconversation_error.
 */
public final class LandazoCoreItemPreconversationErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id btnPreConvRetry differs from the btnRetry id looked up by the conversation-error
   * binding, so each retry button is found only through its own binding's bind.
   */
  @NonNull
  public final Button btnPreConvRetry;

  private LandazoCoreItemPreconversationErrorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPreConvRetry) {
    this.rootView = rootView;
    this.btnPreConvRetry = btnPreConvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching happens afterwards only when
    // asked.
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so this id is the only one the message can name.
      id = R.id.btnPreConvRetry;
      Button btnPreConvRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnPreConvRetry == null) {
        break missingId;
      }

      return new LandazoCoreItemPreconversationErrorBinding((LinearLayout) rootView,
          btnPreConvRetry);
    }
    // Reached only through the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
