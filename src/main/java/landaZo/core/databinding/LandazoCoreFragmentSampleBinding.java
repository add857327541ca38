/*
 * Binds the sample layout, whose single bound child is a button, under a LinearLayout root.
 * inflate builds the tree and calls bind, which finds the button by id and throws naming it if it
 * is absent.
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
 * View binding for layout landazo_core_fragment_sample.
 */
public final class LandazoCoreFragmentSampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button navigateConversationFragmentButton;

  private LandazoCoreFragmentSampleBinding(@NonNull LinearLayout rootView,
      @NonNull Button navigateConversationFragmentButton) {
    this.rootView = rootView;
    this.navigateConversationFragmentButton = navigateConversationFragmentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added afterwards, and a
    // null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.landazo_core_fragment_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentSampleBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, any break means the navigation button was not found.
    missingId: {
      id = R.id.navigate_conversation_fragment_button;
      Button navigateConversationFragmentButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateConversationFragmentButton == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a non-LinearLayout root throws ClassCastException here.
      return new LandazoCoreFragmentSampleBinding((LinearLayout) rootView,
          navigateConversationFragmentButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name from getResourceName is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
