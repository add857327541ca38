/*
 * Inflates or wraps a layout whose root is a LinearLayout and exposes its one TextView child as a
 * typed field. Both inflate overloads end in bind, which looks the child up by ID. If the child is
 * absent, bind throws a NullPointerException naming the resource, so any binding it returns holds
 * a non-null root and button.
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
 * View binding for layout landazo_core_item_preconversation_error_compact.
 */
public final class LandazoCoreItemPreconversationErrorCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreItemPreConversationErrorButton;

  private LandazoCoreItemPreconversationErrorCompactBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreItemPreConversationErrorButton) {
    this.rootView = rootView;
    this.landazoCoreItemPreConversationErrorButton = landazoCoreItemPreConversationErrorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationErrorCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationErrorCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the branch below, so the root is added at most once.
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_error_compact, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationErrorCompactBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path while id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.landazo_core_item_pre_conversation_error_button;
      TextView landazoCoreItemPreConversationErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemPreConversationErrorButton == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other type fails here
      // with a ClassCastException.
      return new LandazoCoreItemPreconversationErrorCompactBinding((LinearLayout) rootView, landazoCoreItemPreConversationErrorButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
