/*
 * Binds the comment thread layout: a ConstraintLayout root, an error message text view, a
 * RecyclerView for the thread and a SwipeRefreshLayout. inflate builds the tree and hands the root
 * to bind, which casts the root, then finds each child by id and throws naming the first one
 * missing. The root is reachable both through getRoot and through clCommentThread.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_fragment_comment_thread.
 */
public final class LandazoCoreFragmentCommentThreadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout clCommentThread;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RecyclerView rvThread;

  @NonNull
  public final SwipeRefreshLayout srThread;

  private LandazoCoreFragmentCommentThreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCommentThread, @NonNull TextView errorMessage,
      @NonNull RecyclerView rvThread, @NonNull SwipeRefreshLayout srThread) {
    this.rootView = rootView;
    this.clCommentThread = clCommentThread;
    this.errorMessage = errorMessage;
    this.rvThread = rvThread;
    this.srThread = srThread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentCommentThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentCommentThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets layout params at inflation; attaching is deferred to the explicit
    // addView.
    View root = inflater.inflate(R.layout.landazo_core_fragment_comment_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentCommentThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException first.
      ConstraintLayout clCommentThread = (ConstraintLayout) rootView;

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.rvThread;
      RecyclerView rvThread = ViewBindings.findChildViewById(rootView, id);
      if (rvThread == null) {
        break missingId;
      }

      id = R.id.srThread;
      // Found among the root's descendants; rvThread does not need to sit inside it for this
      // lookup to succeed, since every lookup starts from rootView.
      SwipeRefreshLayout srThread = ViewBindings.findChildViewById(rootView, id);
      if (srThread == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed, so every field is non-null.
      return new LandazoCoreFragmentCommentThreadBinding((ConstraintLayout) rootView,
          clCommentThread, errorMessage, rvThread, srThread);
    }
    // Converts the failed id to its resource name so the exception reports which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
