/*
 * Binds an error item made of a ConstraintLayout root with a message TextView, an ImageView and a
 * Button. inflate creates the tree and calls bind, which looks up the three children in that
 * order. The first one not found aborts with a NullPointerException carrying its resource name.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreItemCommentCreationErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorMessageTv;

  @NonNull
  public final ImageView imageView;

  /**
   * bind only locates the button; click handling is attached by whoever holds the binding.
   */
  @NonNull
  public final Button retryBtn;

  private LandazoCoreItemCommentCreationErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorMessageTv, @NonNull ImageView imageView, @NonNull Button retryBtn) {
    this.rootView = rootView;
    this.errorMessageTv = errorMessageTv;
    this.imageView = imageView;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentCreationErrorViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentCreationErrorViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the check below.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_creation_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentCreationErrorViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a break reports the missing one.
    int id;
    missingId: {
      // Unlike most layouts here, these ids are camelCase, and the field names match them exactly.
      id = R.id.errorMessageTv;
      TextView errorMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTv == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      // The root is cast only at construction, so a root of another type fails only after all
      // three lookups succeed.
      return new LandazoCoreItemCommentCreationErrorViewBinding((ConstraintLayout) rootView,
          errorMessageTv, imageView, retryBtn);
    }
    // For example, when only retryBtn is missing, id still holds R.id.retryBtn and the message
    // ends with id/retryBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
