/*
 * Binds the rejected-comment layout: a LinearLayout root with two TextViews, an icon, a nested
 * LinearLayout and a ProgressBar, all required. inflate creates the view tree and hands it to
 * bind. bind looks up each child by id in a fixed order and constructs the binding only when all
 * five are present; otherwise it throws with the name of the first id it could not find.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_layout_comment_clarity_rejected.
 */
public final class LandazoCoreLayoutCommentClarityRejectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appealDescriptionTv;

  @NonNull
  public final ImageView appealIconIv;

  @NonNull
  public final LinearLayout appealLayout;

  @NonNull
  public final ProgressBar appealLoadingView;

  @NonNull
  public final TextView topDescriptionTv;

  private LandazoCoreLayoutCommentClarityRejectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appealDescriptionTv, @NonNull ImageView appealIconIv,
      @NonNull LinearLayout appealLayout, @NonNull ProgressBar appealLoadingView,
      @NonNull TextView topDescriptionTv) {
    this.rootView = rootView;
    this.appealDescriptionTv = appealDescriptionTv;
    this.appealIconIv = appealIconIv;
    this.appealLayout = appealLayout;
    this.appealLoadingView = appealLoadingView;
    this.topDescriptionTv = topDescriptionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutCommentClarityRejectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutCommentClarityRejectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, with parent used only for layout parameters. Attachment
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_layout_comment_clarity_rejected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutCommentClarityRejectedBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in field order, and the first null result ends the search. For example,
    // if both appealIconIv and topDescriptionTv are absent, the exception names only the icon's
    // id.
    missingId: {
      id = R.id.appealDescriptionTv;
      TextView appealDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (appealDescriptionTv == null) {
        break missingId;
      }

      id = R.id.appealIconIv;
      ImageView appealIconIv = ViewBindings.findChildViewById(rootView, id);
      if (appealIconIv == null) {
        break missingId;
      }

      id = R.id.appealLayout;
      // findChildViewById is cast to the declared type on assignment, so a view with this id but
      // of another class fails with ClassCastException rather than the missing-view message.
      LinearLayout appealLayout = ViewBindings.findChildViewById(rootView, id);
      if (appealLayout == null) {
        break missingId;
      }

      id = R.id.appealLoadingView;
      ProgressBar appealLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (appealLoadingView == null) {
        break missingId;
      }

      id = R.id.topDescriptionTv;
      TextView topDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (topDescriptionTv == null) {
        break missingId;
      }

      // This cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LandazoCoreLayoutCommentClarityRejectedBinding((LinearLayout) rootView,
          appealDescriptionTv, appealIconIv, appealLayout, appealLoadingView, topDescriptionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
