/*
 * Binds the landazo_core_item_community_guidelines layout, a FrameLayout root with one TextView at
 * landazo_core_community_guidelines_text. inflate builds the tree and passes it to bind, which
 * throws a NullPointerException naming that id when the text view is absent. The compact variant
 * binding looks up the same text id in its own layout and exposes it under the same field name.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_community_guidelines.
 */
public final class LandazoCoreItemCommunityGuidelinesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView landazoCoreCommunityGuidelinesText;

  private LandazoCoreItemCommunityGuidelinesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView landazoCoreCommunityGuidelinesText) {
    this.rootView = rootView;
    this.landazoCoreCommunityGuidelinesText = landazoCoreCommunityGuidelinesText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommunityGuidelinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommunityGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root unattached so bind gets the FrameLayout, not the parent.
    View root = inflater.inflate(R.layout.landazo_core_item_community_guidelines, parent, false);
    // With attachToParent true, a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommunityGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the block can only exit on landazo_core_community_guidelines_text.
    missingId: {
      id = R.id.landazo_core_community_guidelines_text;
      TextView landazoCoreCommunityGuidelinesText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommunityGuidelinesText == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; a different root type throws ClassCastException.
      return new LandazoCoreItemCommunityGuidelinesBinding((FrameLayout) rootView,
          landazoCoreCommunityGuidelinesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
