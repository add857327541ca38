/*
 * Wraps the inflated landazo_core_item_authorize layout, whose root must be a LinearLayout, and
 * exposes its prompt Button and TextView as final fields. Either inflate overload builds the view
 * tree and hands it to bind. bind looks up both children by id and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding always holds both views.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_authorize.
 */
public final class LandazoCoreItemAuthorizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button landazoCoreLoginPromptButton;

  @NonNull
  public final TextView landazoCoreLoginPromptTv;

  private LandazoCoreItemAuthorizeBinding(@NonNull LinearLayout rootView,
      @NonNull Button landazoCoreLoginPromptButton, @NonNull TextView landazoCoreLoginPromptTv) {
    this.rootView = rootView;
    this.landazoCoreLoginPromptButton = landazoCoreLoginPromptButton;
    this.landazoCoreLoginPromptTv = landazoCoreLoginPromptTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params that fit it, but does not attach here: with
    // attachToRoot true inflate would return the parent, and bind needs this layout's own root.
    View root = inflater.inflate(R.layout.landazo_core_item_authorize, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemAuthorizeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed, so
    // the code after the block can name it. For example, if the button exists but
    // landazo_core_login_prompt_tv does not, id ends as R.id.landazo_core_login_prompt_tv.
    missingId: {
      id = R.id.landazo_core_login_prompt_button;
      Button landazoCoreLoginPromptButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLoginPromptButton == null) {
        break missingId;
      }

      id = R.id.landazo_core_login_prompt_tv;
      TextView landazoCoreLoginPromptTv = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLoginPromptTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LandazoCoreItemAuthorizeBinding((LinearLayout) rootView,
          landazoCoreLoginPromptButton, landazoCoreLoginPromptTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
