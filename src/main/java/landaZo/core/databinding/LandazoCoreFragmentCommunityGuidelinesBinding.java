/*
 * Binds the community guidelines layout, exposing a close image and a WebView under a LinearLayout
 * root. inflate builds the tree and calls bind, which finds the close image and then the WebView
 * by id and throws naming whichever is missing first.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_fragment_community_guidelines.
 */
public final class LandazoCoreFragmentCommunityGuidelinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView landazoCoreClose;

  @NonNull
  public final WebView landazoCoreWebView;

  private LandazoCoreFragmentCommunityGuidelinesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView landazoCoreClose, @NonNull WebView landazoCoreWebView) {
    this.rootView = rootView;
    this.landazoCoreClose = landazoCoreClose;
    this.landazoCoreWebView = landazoCoreWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentCommunityGuidelinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentCommunityGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the root is added next, and it stays
    // added even if bind then throws.
    View root = inflater.inflate(R.layout.landazo_core_fragment_community_guidelines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentCommunityGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.landazo_core_close;
      ImageView landazoCoreClose = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreClose == null) {
        break missingId;
      }

      id = R.id.landazo_core_web_view;
      WebView landazoCoreWebView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreWebView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, after both children are resolved; a different root
      // type throws ClassCastException.
      return new LandazoCoreFragmentCommunityGuidelinesBinding((LinearLayout) rootView,
          landazoCoreClose, landazoCoreWebView);
    }
    // For example, with the WebView absent, id is landazo_core_web_view and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
