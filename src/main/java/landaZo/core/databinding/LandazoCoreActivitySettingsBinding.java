/*
 * Binds the settings layout to typed fields for three radio buttons and two warning text views.
 * inflate creates the view tree and passes the root to bind, which resolves each child by id in a
 * fixed order and throws naming the first id it cannot find. A successful bind holds non-null
 * references in every field, and getRoot returns the LinearLayout root.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_activity_settings.
 */
public final class LandazoCoreActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton groupA;

  @NonNull
  public final RadioButton groupB;

  @NonNull
  public final RadioButton groupC;

  @NonNull
  public final TextView landazoCoreGoogleAdsWarning;

  @NonNull
  public final TextView landazoCoreWebviewAdsWarning;

  private LandazoCoreActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton groupA, @NonNull RadioButton groupB, @NonNull RadioButton groupC,
      @NonNull TextView landazoCoreGoogleAdsWarning,
      @NonNull TextView landazoCoreWebviewAdsWarning) {
    this.rootView = rootView;
    this.groupA = groupA;
    this.groupB = groupB;
    this.groupC = groupC;
    this.landazoCoreGoogleAdsWarning = landazoCoreGoogleAdsWarning;
    this.landazoCoreWebviewAdsWarning = landazoCoreWebviewAdsWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding to the parent happens below when
    // requested, before bind checks the children, so on a bind failure the root stays attached.
    View root = inflater.inflate(R.layout.landazo_core_activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id pointing at the missing view;
    // for example, if groupB is absent the error names groupB even though groupA was found.
    missingId: {
      id = R.id.groupA;
      RadioButton groupA = ViewBindings.findChildViewById(rootView, id);
      if (groupA == null) {
        break missingId;
      }

      id = R.id.groupB;
      RadioButton groupB = ViewBindings.findChildViewById(rootView, id);
      if (groupB == null) {
        break missingId;
      }

      id = R.id.groupC;
      RadioButton groupC = ViewBindings.findChildViewById(rootView, id);
      if (groupC == null) {
        break missingId;
      }

      // The warning views are checked after the radio buttons; the order only decides which
      // missing id is reported first.
      id = R.id.landazo_core_google_ads_warning;
      TextView landazoCoreGoogleAdsWarning = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreGoogleAdsWarning == null) {
        break missingId;
      }

      id = R.id.landazo_core_webview_ads_warning;
      TextView landazoCoreWebviewAdsWarning = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreWebviewAdsWarning == null) {
        break missingId;
      }

      // The root cast happens only once all five children are found, so a wrong root type surfaces
      // here as ClassCastException.
      return new LandazoCoreActivitySettingsBinding((LinearLayout) rootView, groupA, groupB, groupC,
          landazoCoreGoogleAdsWarning, landazoCoreWebviewAdsWarning);
    }
    // Reached only through break; builds the message from the resource name of the unresolved id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
