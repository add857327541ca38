package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Holds the icon and text views of the landazo_core_comment_label layout, whose root must be a
 * LinearLayout.
 */
public final class LandazoCoreCommentLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView landazoCoreIvLabel;

  @NonNull
  public final TextView landazoCoreTvLabel;

  private LandazoCoreCommentLabelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView landazoCoreIvLabel, @NonNull TextView landazoCoreTvLabel) {
    this.rootView = rootView;
    this.landazoCoreIvLabel = landazoCoreIvLabel;
    this.landazoCoreTvLabel = landazoCoreTvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreCommentLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreCommentLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root rather than the parent.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.landazo_core_comment_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreCommentLabelBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The label icon is checked before the text. If both are absent, only landazo_core_iv_label is
    // named in the exception.
    missingId: {
      id = R.id.landazo_core_iv_label;
      ImageView landazoCoreIvLabel = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreIvLabel == null) {
        break missingId;
      }

      id = R.id.landazo_core_tv_label;
      TextView landazoCoreTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTvLabel == null) {
        break missingId;
      }

      return new LandazoCoreCommentLabelBinding((LinearLayout) rootView, landazoCoreIvLabel,
          landazoCoreTvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
