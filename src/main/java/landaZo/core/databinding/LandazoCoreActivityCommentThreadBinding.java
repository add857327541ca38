/*
 * Finds and holds the views of the comment thread activity layout: a nested thread toolbar binding
 * and two frame containers. inflate loads the layout and passes its root to bind, which looks each
 * child up by id in a fixed order and builds the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first missing id.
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
 * Typed references to the views of landazo_core_activity_comment_thread. Every field is set once in
 * bind, and all of them are required.
 */
public final class LandazoCoreActivityCommentThreadBinding implements ViewBinding {
  /**
   * The root view cast to ConstraintLayout in bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the toolbar's own binding rather than the view, so toolbar children are reached through
   * it.
   */
  @NonNull
  public final LandazoCoreLayoutThreadToolbarBinding landazoToolbar;

  @NonNull
  public final FrameLayout threadFragmentContainer;

  @NonNull
  public final FrameLayout threadFullScreenFragmentContainer;

  private LandazoCoreActivityCommentThreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreLayoutThreadToolbarBinding landazoToolbar,
      @NonNull FrameLayout threadFragmentContainer,
      @NonNull FrameLayout threadFullScreenFragmentContainer) {
    this.rootView = rootView;
    this.landazoToolbar = landazoToolbar;
    this.threadFragmentContainer = threadFragmentContainer;
    this.threadFullScreenFragmentContainer = threadFullScreenFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreActivityCommentThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreActivityCommentThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so its layout parameters apply; the view is
    // added by hand afterwards, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.landazo_core_activity_comment_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreActivityCommentThreadBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and reaches the throw below, with id left at the lookup that
    // failed.
    missingId: {
      id = R.id.landazo_toolbar;
      View landazoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (landazoToolbar == null) {
        break missingId;
      }
      // The toolbar view is bound before either container is looked up.
      LandazoCoreLayoutThreadToolbarBinding binding_landazoToolbar = LandazoCoreLayoutThreadToolbarBinding.bind(landazoToolbar);

      id = R.id.thread_fragment_container;
      FrameLayout threadFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadFragmentContainer == null) {
        break missingId;
      }

      id = R.id.thread_full_screen_fragment_container;
      FrameLayout threadFullScreenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadFullScreenFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LandazoCoreActivityCommentThreadBinding((ConstraintLayout) rootView,
          binding_landazoToolbar, threadFragmentContainer, threadFullScreenFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
