/*
 * Binds the thread toolbar layout, whose root is an androidx Toolbar containing a close ImageView
 * and a title TextView. The inflate overloads build the view tree detached and pass it to bind.
 * bind checks both children by id, close first then title, and only then constructs the binding;
 * getRoot returns that Toolbar.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_layout_thread_toolbar.
 */
public final class LandazoCoreLayoutThreadToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView landazoCoreToolbarClose;

  @NonNull
  public final TextView landazoCoreToolbarTitle;

  private LandazoCoreLayoutThreadToolbarBinding(@NonNull Toolbar rootView,
      @NonNull ImageView landazoCoreToolbarClose, @NonNull TextView landazoCoreToolbarTitle) {
    this.rootView = rootView;
    this.landazoCoreToolbarClose = landazoCoreToolbarClose;
    this.landazoCoreToolbarTitle = landazoCoreToolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutThreadToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutThreadToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the toolbar itself rather than the parent, which is
    // what bind expects as its root; attachment is done separately below.
    View root = inflater.inflate(R.layout.landazo_core_layout_thread_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutThreadToolbarBinding bind(@NonNull View rootView) {
    int id;
    // If both children are missing, the message names landazo_core_toolbar_close because that
    // lookup runs first.
    missingId: {
      id = R.id.landazo_core_toolbar_close;
      ImageView landazoCoreToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreToolbarClose == null) {
        break missingId;
      }

      id = R.id.landazo_core_toolbar_title;
      TextView landazoCoreToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreToolbarTitle == null) {
        break missingId;
      }

      // rootView must be the androidx.appcompat Toolbar; a platform android.widget.Toolbar or any
      // other view fails this cast.
      return new LandazoCoreLayoutThreadToolbarBinding((Toolbar) rootView, landazoCoreToolbarClose,
          landazoCoreToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
