/*
 * Binds the compact pre-conversation layout: a PreConversationLayout root holding a ViewFlipper
 * body and six included item layouts, each of which gets its own binding object. inflate builds
 * the tree and passes it to bind, which casts the root, then checks the flipper and each include
 * in order, calling the include's own bind as soon as its view is found. The object is built only
 * when every lookup and nested bind succeeds, so its fields are never null.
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
import landaZo.core.view.PreConversationLayout;

public final class LandazoCorePreconversationCompactBinding implements ViewBinding {
  /**
   * Shared with preConversationContainer; both are set from the same rootView in bind.
   */
  @NonNull
  private final PreConversationLayout rootView;

  @NonNull
  public final PreConversationLayout preConversationContainer;

  /**
   * Stored as the view itself; unlike the six fields below, it is not wrapped in a nested binding.
   */
  @NonNull
  public final ViewFlipper landazoCoreItemBody;

  /**
   * Each of these six fields is the result of the included layout's own bind, so a view inside an
   * include is reached through that object rather than by an id lookup from this root.
   */
  @NonNull
  public final LandazoCoreItemPreconversationEmptyBinding landazoCoreItemEmpty;

  @NonNull
  public final LandazoCoreItemPreconversationEndedCompactBinding landazoCoreItemEnded;

  @NonNull
  public final LandazoCoreItemPreconversationErrorCompactBinding landazoCoreItemError;

  @NonNull
  public final LandazoCoreItemPreconversationHeaderCompactBinding landazoCoreItemHeaderCompact;

  @NonNull
  public final LandazoCoreItemPreconversationImageBinding landazoCoreItemImage;

  @NonNull
  public final LandazoCoreItemPreconversationTextBinding landazoCoreItemText;

  private LandazoCorePreconversationCompactBinding(@NonNull PreConversationLayout rootView,
      @NonNull PreConversationLayout preConversationContainer,
      @NonNull ViewFlipper landazoCoreItemBody,
      @NonNull LandazoCoreItemPreconversationEmptyBinding landazoCoreItemEmpty,
      @NonNull LandazoCoreItemPreconversationEndedCompactBinding landazoCoreItemEnded,
      @NonNull LandazoCoreItemPreconversationErrorCompactBinding landazoCoreItemError,
      @NonNull LandazoCoreItemPreconversationHeaderCompactBinding landazoCoreItemHeaderCompact,
      @NonNull LandazoCoreItemPreconversationImageBinding landazoCoreItemImage,
      @NonNull LandazoCoreItemPreconversationTextBinding landazoCoreItemText) {
    this.rootView = rootView;
    this.preConversationContainer = preConversationContainer;
    this.landazoCoreItemBody = landazoCoreItemBody;
    this.landazoCoreItemEmpty = landazoCoreItemEmpty;
    this.landazoCoreItemEnded = landazoCoreItemEnded;
    this.landazoCoreItemError = landazoCoreItemError;
    this.landazoCoreItemHeaderCompact = landazoCoreItemHeaderCompact;
    this.landazoCoreItemImage = landazoCoreItemImage;
    this.landazoCoreItemText = landazoCoreItemText;
  }

  @Override
  @NonNull
  public PreConversationLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCorePreconversationCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the result is detached and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCorePreconversationCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the inflated layout itself; attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_preconversation_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCorePreconversationCompactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException even when every child id is present.
      PreConversationLayout preConversationContainer = (PreConversationLayout) rootView;

      id = R.id.landazo_core_item_body;
      ViewFlipper landazoCoreItemBody = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemBody == null) {
        break missingId;
      }

      id = R.id.landazo_core_item_empty;
      View landazoCoreItemEmpty = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemEmpty == null) {
        break missingId;
      }
      // The nested bind checks the views inside the included layout. If one of those is missing,
      // its exception leaves this method directly and names the inner id, not
      // landazo_core_item_empty.
      LandazoCoreItemPreconversationEmptyBinding landazoCoreItemEmptyBinding = LandazoCoreItemPreconversationEmptyBinding.bind(landazoCoreItemEmpty);

      id = R.id.landazo_core_item_ended;
      View landazoCoreItemEnded = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemEnded == null) {
        break missingId;
      }
      // Like the empty item, each include below is bound right after its own lookup, so an include
      // whose inner views are missing stops the method before later siblings such as
      // landazo_core_item_text are searched.
      LandazoCoreItemPreconversationEndedCompactBinding landazoCoreItemEndedBinding = LandazoCoreItemPreconversationEndedCompactBinding.bind(landazoCoreItemEnded);

      id = R.id.landazo_core_item_error;
      View landazoCoreItemError = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemError == null) {
        break missingId;
      }
      LandazoCoreItemPreconversationErrorCompactBinding landazoCoreItemErrorBinding = LandazoCoreItemPreconversationErrorCompactBinding.bind(landazoCoreItemError);

      id = R.id.landazo_core_item_header_compact;
      View landazoCoreItemHeaderCompact = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemHeaderCompact == null) {
        break missingId;
      }
      LandazoCoreItemPreconversationHeaderCompactBinding landazoCoreItemHeaderCompactBinding = LandazoCoreItemPreconversationHeaderCompactBinding.bind(landazoCoreItemHeaderCompact);

      id = R.id.landazo_core_item_image;
      View landazoCoreItemImage = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemImage == null) {
        break missingId;
      }
      LandazoCoreItemPreconversationImageBinding landazoCoreItemImageBinding = LandazoCoreItemPreconversationImageBinding.bind(landazoCoreItemImage);

      id = R.id.landazo_core_item_text;
      View landazoCoreItemText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemText == null) {
        break missingId;
      }
      // The text include is checked last; a layout missing both it and landazo_core_item_body is
      // reported only for the body, since lookups run top to bottom.
      LandazoCoreItemPreconversationTextBinding landazoCoreItemTextBinding = LandazoCoreItemPreconversationTextBinding.bind(landazoCoreItemText);

      // rootView is cast a second time for the private field; it is the same reference as
      // preConversationContainer.
      return new LandazoCorePreconversationCompactBinding((PreConversationLayout) rootView,
          preConversationContainer, landazoCoreItemBody, landazoCoreItemEmptyBinding,
          landazoCoreItemEndedBinding, landazoCoreItemErrorBinding, landazoCoreItemHeaderCompactBinding,
          landazoCoreItemImageBinding, landazoCoreItemTextBinding);
    }
    // id holds the first lookup that returned null, so the message names exactly one view, such as
    // "package:id/landazo_core_item_body".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
