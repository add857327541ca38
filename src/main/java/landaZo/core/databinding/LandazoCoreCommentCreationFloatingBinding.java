/*
 * Wraps the landazo_core_comment_creation_floating layout in one object whose public fields give
 * typed access to its views, including a nested binding for the included avatar layout. Callers
 * either inflate the layout through inflate, which always ends in bind, or pass an existing view
 * straight to bind. bind looks up each required child in a fixed sequence, stops at the first one
 * that is absent, and throws with that view's resource name. The instance holds only the final
 * view references and needs no further setup after creation.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.CommentCreationErrorView;
import landaZo.core.view.FloatingInputEditText;

/**
 * Typed references to the views of the landazo_core_comment_creation_floating layout. Every field
 * is non-null because bind throws before the constructor runs if any required view is absent.
 */
public final class LandazoCoreCommentCreationFloatingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same object it casts for root, so this field and root
   * always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final LinearLayout bottomToolbarView;

  @NonNull
  public final CommentCreationErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled by casting rootView rather than by an id lookup, so it can never cause the missing-view
   * exception and is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View landazoCoreBottomSeparator;

  @NonNull
  public final Barrier landazoCoreBottomSeparatorBarrier;

  @NonNull
  public final ImageButton landazoCoreCommentUserActionInfoClose;

  @NonNull
  public final AppCompatImageView landazoCoreCommentUserActionIv;

  @NonNull
  public final AppCompatTextView landazoCoreCommentUserActionTextPlaceholder;

  @NonNull
  public final FloatingInputEditText landazoCoreEtCommentText;

  @NonNull
  public final AppCompatImageButton landazoCoreIvBtnPost;

  @NonNull
  public final ConstraintLayout landazoCoreLayoutAddComment;

  /**
   * Holds the binding that LandazoCoreAvatarBinding.bind builds from the included view found under
   * landazo_core_layout_avatar, not that view itself.
   */
  @NonNull
  public final LandazoCoreAvatarBinding landazoCoreLayoutAvatar;

  @NonNull
  public final Group landazoCoreTopUserActionInfoGroup;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each argument is
   * stored unchanged in the field of the same name.
   */
  private LandazoCoreCommentCreationFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull LinearLayout bottomToolbarView,
      @NonNull CommentCreationErrorView errorView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout root, @NonNull ScrollView scrollView,
      @NonNull View landazoCoreBottomSeparator, @NonNull Barrier landazoCoreBottomSeparatorBarrier,
      @NonNull ImageButton landazoCoreCommentUserActionInfoClose,
      @NonNull AppCompatImageView landazoCoreCommentUserActionIv,
      @NonNull AppCompatTextView landazoCoreCommentUserActionTextPlaceholder,
      @NonNull FloatingInputEditText landazoCoreEtCommentText,
      @NonNull AppCompatImageButton landazoCoreIvBtnPost,
      @NonNull ConstraintLayout landazoCoreLayoutAddComment,
      @NonNull LandazoCoreAvatarBinding landazoCoreLayoutAvatar,
      @NonNull Group landazoCoreTopUserActionInfoGroup) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.bottomToolbarView = bottomToolbarView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.root = root;
    this.scrollView = scrollView;
    this.landazoCoreBottomSeparator = landazoCoreBottomSeparator;
    this.landazoCoreBottomSeparatorBarrier = landazoCoreBottomSeparatorBarrier;
    this.landazoCoreCommentUserActionInfoClose = landazoCoreCommentUserActionInfoClose;
    this.landazoCoreCommentUserActionIv = landazoCoreCommentUserActionIv;
    this.landazoCoreCommentUserActionTextPlaceholder = landazoCoreCommentUserActionTextPlaceholder;
    this.landazoCoreEtCommentText = landazoCoreEtCommentText;
    this.landazoCoreIvBtnPost = landazoCoreIvBtnPost;
    this.landazoCoreLayoutAddComment = landazoCoreLayoutAddComment;
    this.landazoCoreLayoutAvatar = landazoCoreLayoutAvatar;
    this.landazoCoreTopUserActionInfoGroup = landazoCoreTopUserActionInfoGroup;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root's layout type
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the inflater has no parent to build layout params for the root
   * view from; use the three-argument form when those params matter.
   */
  @NonNull
  public static LandazoCoreCommentCreationFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreCommentCreationFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
    // instead of the inflated view, and bind would then be handed the parent.
    View root = inflater.inflate(R.layout.landazo_core_comment_creation_floating, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreCommentCreationFloatingBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The first absent view in this sequence decides the exception: if both errorView and
    // scrollView are missing, errorView is reported because its check comes first.
    missingId: {
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar_view;
      LinearLayout bottomToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbarView == null) {
        break missingId;
      }

      id = R.id.errorView;
      CommentCreationErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after the
      // first four lookups succeed, so a missing action_container is reported ahead of a wrong
      // root type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.landazo_core_bottom_separator;
      View landazoCoreBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreBottomSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_core_bottom_separator_barrier;
      Barrier landazoCoreBottomSeparatorBarrier = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreBottomSeparatorBarrier == null) {
        break missingId;
      }

      id = R.id.landazo_core_comment_user_action_info_close;
      ImageButton landazoCoreCommentUserActionInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentUserActionInfoClose == null) {
        break missingId;
      }

      id = R.id.landazo_core_comment_user_action_iv;
      AppCompatImageView landazoCoreCommentUserActionIv = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentUserActionIv == null) {
        break missingId;
      }

      id = R.id.landazo_core_comment_user_action_text_placeholder;
      AppCompatTextView landazoCoreCommentUserActionTextPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentUserActionTextPlaceholder == null) {
        break missingId;
      }

      id = R.id.landazo_core_et_comment_text;
      FloatingInputEditText landazoCoreEtCommentText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreEtCommentText == null) {
        break missingId;
      }

      id = R.id.landazo_core_iv_btn_post;
      AppCompatImageButton landazoCoreIvBtnPost = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreIvBtnPost == null) {
        break missingId;
      }

      id = R.id.landazo_core_layout_add_comment;
      ConstraintLayout landazoCoreLayoutAddComment = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAddComment == null) {
        break missingId;
      }

      id = R.id.landazo_core_layout_avatar;
      View landazoCoreLayoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAvatar == null) {
        break missingId;
      }
      // Runs as soon as the avatar view is found, before the group lookup below; any exception
      // from this nested bind passes straight out, since nothing here catches it.
      LandazoCoreAvatarBinding binding_landazoCoreLayoutAvatar = LandazoCoreAvatarBinding.bind(landazoCoreLayoutAvatar);

      id = R.id.landazo_core_top_user_action_info_group;
      Group landazoCoreTopUserActionInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTopUserActionInfoGroup == null) {
        break missingId;
      }

      // Reached only once every lookup above has returned a view. rootView is cast again here,
      // giving the same object already held in root.
      return new LandazoCoreCommentCreationFloatingBinding((ConstraintLayout) rootView, actionContainer,
          bottomToolbarView, errorView, progressBar, root, scrollView, landazoCoreBottomSeparator,
          landazoCoreBottomSeparatorBarrier, landazoCoreCommentUserActionInfoClose,
          landazoCoreCommentUserActionIv, landazoCoreCommentUserActionTextPlaceholder,
          landazoCoreEtCommentText, landazoCoreIvBtnPost, landazoCoreLayoutAddComment,
          binding_landazoCoreLayoutAvatar, landazoCoreTopUserActionInfoGroup);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, matching the @NonNull promise on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
