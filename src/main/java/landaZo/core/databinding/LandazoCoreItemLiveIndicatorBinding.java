/*
 * Binds the landazo_core_item_live_indicator layout, whose ViewFlipper root contains three
 * children that are each wrapped in their own LandazoCoreItemTypingIndicatorBinding instead of
 * being stored as plain views. bind handles them in the order all, new comments, typing. Each
 * child is found by id and passed to that class's bind before the next lookup starts. The finished
 * holder keeps the root and the three nested holders.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_live_indicator.
 */
public final class LandazoCoreItemLiveIndicatorBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  /**
   * All three fields share one binding type, so each wraps a separate instance of the same child
   * structure, told apart only by the id it was found under.
   */
  @NonNull
  public final LandazoCoreItemTypingIndicatorBinding landazoCoreItemAll;

  @NonNull
  public final LandazoCoreItemTypingIndicatorBinding landazoCoreItemNewComments;

  @NonNull
  public final LandazoCoreItemTypingIndicatorBinding landazoCoreItemTyping;

  private LandazoCoreItemLiveIndicatorBinding(@NonNull ViewFlipper rootView,
      @NonNull LandazoCoreItemTypingIndicatorBinding landazoCoreItemAll,
      @NonNull LandazoCoreItemTypingIndicatorBinding landazoCoreItemNewComments,
      @NonNull LandazoCoreItemTypingIndicatorBinding landazoCoreItemTyping) {
    this.rootView = rootView;
    this.landazoCoreItemAll = landazoCoreItemAll;
    this.landazoCoreItemNewComments = landazoCoreItemNewComments;
    this.landazoCoreItemTyping = landazoCoreItemTyping;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemLiveIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemLiveIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the ViewFlipper root as the return value, so bind can cast it; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.landazo_core_item_live_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemLiveIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_item_all;
      // Typed as a plain View because the child is handed to the nested bind rather than stored
      // directly.
      View landazoCoreItemAll = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemAll == null) {
        break missingId;
      }
      // Runs before the next lookup. Any exception this nested bind throws passes straight out of
      // this method without going through the missingId path.
      LandazoCoreItemTypingIndicatorBinding binding_landazoCoreItemAll = LandazoCoreItemTypingIndicatorBinding.bind(landazoCoreItemAll);

      id = R.id.landazo_core_item_new_comments;
      View landazoCoreItemNewComments = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemNewComments == null) {
        break missingId;
      }
      LandazoCoreItemTypingIndicatorBinding binding_landazoCoreItemNewComments = LandazoCoreItemTypingIndicatorBinding.bind(landazoCoreItemNewComments);

      // Last of the three lookups; by this point the first two nested holders already exist, but
      // they are dropped if this lookup fails.
      id = R.id.landazo_core_item_typing;
      View landazoCoreItemTyping = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemTyping == null) {
        break missingId;
      }
      LandazoCoreItemTypingIndicatorBinding binding_landazoCoreItemTyping = LandazoCoreItemTypingIndicatorBinding.bind(landazoCoreItemTyping);

      // The ViewFlipper cast assumes that root type. Another root type throws ClassCastException
      // only after all three nested binds have run.
      return new LandazoCoreItemLiveIndicatorBinding((ViewFlipper) rootView,
          binding_landazoCoreItemAll, binding_landazoCoreItemNewComments,
          binding_landazoCoreItemTyping);
    }
    // If item_all and item_new_comments are found but item_typing is not, id was last set to
    // landazo_core_item_typing, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
