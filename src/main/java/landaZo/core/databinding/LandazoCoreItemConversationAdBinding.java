/*
 * Holds the landazo_core_item_conversation_ad view tree: a FrameLayout root plus an ImageButton, a
 * ConstraintLayout and an inner FrameLayout, all found once in bind and kept in final fields.
 * inflate builds the tree under an optional parent and then calls bind, so both entry points share
 * the same lookups and the same failure path.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_conversation_ad.
 */
public final class LandazoCoreItemConversationAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ConstraintLayout fullConvAdContainer;

  @NonNull
  public final FrameLayout landazoCorePublisherAdView;

  private LandazoCoreItemConversationAdBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton closeBtn, @NonNull ConstraintLayout fullConvAdContainer,
      @NonNull FrameLayout landazoCorePublisherAdView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.fullConvAdContainer = fullConvAdContainer;
    this.landazoCorePublisherAdView = landazoCorePublisherAdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationAdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot derive layout params from one, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_ad, parent, false);
    if (attachToParent) {
      // The root is attached only after inflation, so bind below still receives the inflated root
      // rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationAdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run closeBtn, then fullConvAdContainer, then landazo_core_publisher_ad_view. A miss
    // at any step skips the remaining lookups and the constructor, and leaves id on the failed one
    // for the message.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fullConvAdContainer;
      ConstraintLayout fullConvAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullConvAdContainer == null) {
        break missingId;
      }

      id = R.id.landazo_core_publisher_ad_view;
      FrameLayout landazoCorePublisherAdView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePublisherAdView == null) {
        break missingId;
      }

      return new LandazoCoreItemConversationAdBinding((FrameLayout) rootView, closeBtn,
          fullConvAdContainer, landazoCorePublisherAdView);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message can be
    // read; this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
