/*
 * Binds the conversation activity layout: the root, two frame containers for fragments and an
 * included toolbar. inflate loads the layout and hands the root to bind, which checks each
 * required child by id in order and throws a NullPointerException naming the first one absent. The
 * root itself is never searched for, only cast.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Typed references for landazo_core_activity_conversation. The three child views are required.
 */
public final class LandazoCoreActivityConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind fills both from the one cast root.
   */
  @NonNull
  public final ConstraintLayout clConvRoot;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout fullScreenFragmentContainer;

  /**
   * Holds the toolbar's own binding, built from the included view found by id.
   */
  @NonNull
  public final LandazoCoreLayoutToolbarBinding includeConvToolbar;

  private LandazoCoreActivityConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clConvRoot, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout fullScreenFragmentContainer,
      @NonNull LandazoCoreLayoutToolbarBinding includeConvToolbar) {
    this.rootView = rootView;
    this.clConvRoot = clConvRoot;
    this.fragmentContainer = fragmentContainer;
    this.fullScreenFragmentContainer = fullScreenFragmentContainer;
    this.includeConvToolbar = includeConvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is a separate step so one path
    // serves both flag values, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreActivityConversationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the throw with id set to the failed
    // lookup.
    missingId: {
      // The root becomes clConvRoot without a lookup, so it can never be reported missing; a root
      // of another type fails this cast with ClassCastException before any child is checked.
      ConstraintLayout clConvRoot = (ConstraintLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.full_screen_fragment_container;
      FrameLayout fullScreenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenFragmentContainer == null) {
        break missingId;
      }

      id = R.id.includeConvToolbar;
      View includeConvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeConvToolbar == null) {
        break missingId;
      }
      LandazoCoreLayoutToolbarBinding binding_includeConvToolbar = LandazoCoreLayoutToolbarBinding.bind(includeConvToolbar);

      return new LandazoCoreActivityConversationBinding((ConstraintLayout) rootView, clConvRoot,
          fragmentContainer, fullScreenFragmentContainer, binding_includeConvToolbar);
    }
    // getResourceName turns the numeric id into its resource name, so a missing toolbar yields a
    // message naming includeConvToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
