/*
 * Binds the comment clarity status layout: the FrameLayout root, an included thread toolbar
 * wrapped in its own binding, a close button and a status container. inflate creates the tree and
 * calls bind, which resolves the children in order and throws naming the first missing id. The
 * toolbar is exposed as a LandazoCoreLayoutThreadToolbarBinding rather than a plain view, so
 * callers reach its children through that object.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_fragment_comment_clarity_status.
 */
public final class LandazoCoreFragmentCommentClarityStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout landazoCoreClarityRoot;

  /**
   * Nested binding built in bind from the toolbar view found by id.
   */
  @NonNull
  public final LandazoCoreLayoutThreadToolbarBinding landazoCoreClarityToolbar;

  @NonNull
  public final Button landazoCoreCloseBtn;

  @NonNull
  public final FrameLayout landazoCoreStatusContainer;

  private LandazoCoreFragmentCommentClarityStatusBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout landazoCoreClarityRoot,
      @NonNull LandazoCoreLayoutThreadToolbarBinding landazoCoreClarityToolbar,
      @NonNull Button landazoCoreCloseBtn, @NonNull FrameLayout landazoCoreStatusContainer) {
    this.rootView = rootView;
    this.landazoCoreClarityRoot = landazoCoreClarityRoot;
    this.landazoCoreClarityToolbar = landazoCoreClarityToolbar;
    this.landazoCoreCloseBtn = landazoCoreCloseBtn;
    this.landazoCoreStatusContainer = landazoCoreStatusContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentCommentClarityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentCommentClarityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_comment_clarity_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentCommentClarityStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens first, before any lookup, so a non-FrameLayout root fails with
      // ClassCastException ahead of any missing-id error.
      FrameLayout landazoCoreClarityRoot = (FrameLayout) rootView;

      id = R.id.landazo_core_clarity_toolbar;
      // Looked up as a plain View because it is handed to the toolbar binding's bind rather than
      // stored directly.
      View landazoCoreClarityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreClarityToolbar == null) {
        break missingId;
      }
      // Runs before the close button and status container are checked, so any failure inside the
      // toolbar binding is raised before those lookups.
      LandazoCoreLayoutThreadToolbarBinding binding_landazoCoreClarityToolbar = LandazoCoreLayoutThreadToolbarBinding.bind(landazoCoreClarityToolbar);

      id = R.id.landazo_core_close_btn;
      Button landazoCoreCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCloseBtn == null) {
        break missingId;
      }

      id = R.id.landazo_core_status_container;
      FrameLayout landazoCoreStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreStatusContainer == null) {
        break missingId;
      }

      return new LandazoCoreFragmentCommentClarityStatusBinding((FrameLayout) rootView,
          landazoCoreClarityRoot, binding_landazoCoreClarityToolbar, landazoCoreCloseBtn,
          landazoCoreStatusContainer);
    }
    // id holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
