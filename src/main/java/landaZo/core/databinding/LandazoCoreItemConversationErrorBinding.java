/*
 * Binds the landazo_core_item_conversation_error layout, a LinearLayout root with a Button and a
 * TextView. inflate produces the tree, attaches it to parent only on request and then calls bind.
 * bind finds both children by id, or throws a NullPointerException naming whichever id it failed
 * on first.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_conversation_error.
 */
public final class LandazoCoreItemConversationErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView tvErrorMessage;

  private LandazoCoreItemConversationErrorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRetry, @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sizes the root for parent but still returns the root, which bind
    // needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_error, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationErrorBinding bind(@NonNull View rootView) {
    int id;
    // btnRetry is looked up before tvErrorMessage. If both are absent, the message names btnRetry
    // only, because the break skips the second lookup.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      return new LandazoCoreItemConversationErrorBinding((LinearLayout) rootView, btnRetry,
          tvErrorMessage);
    }
    // id holds the last id assigned before the break, so the message always names the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
