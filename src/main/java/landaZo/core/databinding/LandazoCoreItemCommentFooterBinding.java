/*
 * Binds the landazo_core_item_comment_footer layout, a LinearLayout root holding an ImageView menu
 * button and three TextViews for rank down, rank up and reply. The comment item binding calls bind
 * on its landazo_core_comment_footer_info view, so a footer missing one of these ids makes the
 * whole comment bind fail. The inflate overloads build a standalone footer and reach the same
 * bind.
 */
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
 * View binding for layout landazo_core_item_comment_footer.
 */
public final class LandazoCoreItemCommentFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The menu button is typed as ImageView, so a view at that id that is not an ImageView or a
   * subclass fails the typed assignment in bind.
   */
  @NonNull
  public final ImageView landazoCoreMenuButton;

  @NonNull
  public final TextView landazoCoreRankDown;

  @NonNull
  public final TextView landazoCoreRankUp;

  @NonNull
  public final TextView landazoCoreReplyButton;

  private LandazoCoreItemCommentFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView landazoCoreMenuButton, @NonNull TextView landazoCoreRankDown, @NonNull TextView landazoCoreRankUp, @NonNull TextView landazoCoreReplyButton) {
    this.rootView = rootView;
    this.landazoCoreMenuButton = landazoCoreMenuButton;
    this.landazoCoreRankDown = landazoCoreRankDown;
    this.landazoCoreRankUp = landazoCoreRankUp;
    this.landazoCoreReplyButton = landazoCoreReplyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by inflate, so bind gets the footer's LinearLayout rather than the
    // parent.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_footer, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentFooterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run menu, rank down, rank up, reply. For example, with rank up and reply both
    // missing, only landazo_core_rank_up is reported, because the block exits at the first null.
    missingId: {
      id = R.id.landazo_core_menu_button;
      ImageView landazoCoreMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreMenuButton == null) {
        break missingId;
      }

      id = R.id.landazo_core_rank_down;
      TextView landazoCoreRankDown = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreRankDown == null) {
        break missingId;
      }

      id = R.id.landazo_core_rank_up;
      TextView landazoCoreRankUp = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreRankUp == null) {
        break missingId;
      }

      id = R.id.landazo_core_reply_button;
      TextView landazoCoreReplyButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReplyButton == null) {
        break missingId;
      }

      // Arguments must follow the constructor order of menu, rank down, rank up, reply; the root
      // cast requires a LinearLayout.
      return new LandazoCoreItemCommentFooterBinding((LinearLayout) rootView, landazoCoreMenuButton, landazoCoreRankDown, landazoCoreRankUp, landazoCoreReplyButton);
    }
    // Builds the reported name from the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
