/*
 * Binds the landazo_core_item_comment layout, whose root must be a FrameLayout, into one object.
 * That object holds plain views for the separators, the CommentLabel and the reply leaf, and
 * nested binding objects for each included sub-layout, such as the footer, user row, moderation
 * status and reply lines. inflate builds the tree and delegates to bind, which resolves all
 * thirteen children in a fixed order and binds each included layout as soon as its view is found.
 * A missing view throws a NullPointerException naming the first missing id. The footer, user and
 * lines bindings throw the same way for their own ids, and that exception passes out of this bind
 * unchanged.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.CommentLabel;

/**
 * View binding for layout landazo_core_item_comment.
 */
public final class LandazoCoreItemCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View landazoCoreCommentBottomSeparator;

  @NonNull
  public final LandazoCoreDisabledOverlayBinding landazoCoreCommentDisabledView;

  /**
   * Footer sub-binding; its root must be a LinearLayout holding the menu button, both rank
   * TextViews and the reply button, or this comment's bind fails.
   */
  @NonNull
  public final LandazoCoreItemCommentFooterBinding landazoCoreCommentFooterInfo;

  @NonNull
  public final CommentLabel landazoCoreCommentLabel;

  @NonNull
  public final View landazoCoreCommentTopSeparator;

  @NonNull
  public final LandazoCoreItemCommentImageBinding landazoCoreImageContentLayout;

  @NonNull
  public final LandazoCoreItemPreviewLinkBinding landazoCorePreviewLinkContentLayout;

  /**
   * Sub-binding whose root is itself the moderation status TextView, so its getRoot() is the view
   * to update.
   */
  @NonNull
  public final LandazoCoreItemCommentModerationStatusBinding landazoCoreStatus;

  @NonNull
  public final LandazoCoreItemCommentTextBinding landazoCoreTextContent;

  /**
   * User row sub-binding; its four children must all be present inside the landazo_core_user_info
   * view.
   */
  @NonNull
  public final LandazoCoreItemCommentUserBinding landazoCoreUserInfo;

  /**
   * Bound from landazo_view_more_replies, an id this layout shares with the hidden-comment layout.
   */
  @NonNull
  public final LandazoCoreLayoutShowHideRepliesBinding landazoViewMoreReplies;

  @NonNull
  public final ImageView replyLeaf;

  /**
   * Reply-lines sub-binding holding four line views; the hidden-comment binding binds the same
   * reply_lines id with the same class.
   */
  @NonNull
  public final LandazoCoreItemCommentLinesBinding replyLines;

  private LandazoCoreItemCommentBinding(@NonNull FrameLayout rootView,
      @NonNull View landazoCoreCommentBottomSeparator,
      @NonNull LandazoCoreDisabledOverlayBinding landazoCoreCommentDisabledView,
      @NonNull LandazoCoreItemCommentFooterBinding landazoCoreCommentFooterInfo,
      @NonNull CommentLabel landazoCoreCommentLabel, @NonNull View landazoCoreCommentTopSeparator,
      @NonNull LandazoCoreItemCommentImageBinding landazoCoreImageContentLayout,
      @NonNull LandazoCoreItemPreviewLinkBinding landazoCorePreviewLinkContentLayout,
      @NonNull LandazoCoreItemCommentModerationStatusBinding landazoCoreStatus,
      @NonNull LandazoCoreItemCommentTextBinding landazoCoreTextContent,
      @NonNull LandazoCoreItemCommentUserBinding landazoCoreUserInfo,
      @NonNull LandazoCoreLayoutShowHideRepliesBinding landazoViewMoreReplies,
      @NonNull ImageView replyLeaf, @NonNull LandazoCoreItemCommentLinesBinding replyLines) {
    this.rootView = rootView;
    this.landazoCoreCommentBottomSeparator = landazoCoreCommentBottomSeparator;
    this.landazoCoreCommentDisabledView = landazoCoreCommentDisabledView;
    this.landazoCoreCommentFooterInfo = landazoCoreCommentFooterInfo;
    this.landazoCoreCommentLabel = landazoCoreCommentLabel;
    this.landazoCoreCommentTopSeparator = landazoCoreCommentTopSeparator;
    this.landazoCoreImageContentLayout = landazoCoreImageContentLayout;
    this.landazoCorePreviewLinkContentLayout = landazoCorePreviewLinkContentLayout;
    this.landazoCoreStatus = landazoCoreStatus;
    this.landazoCoreTextContent = landazoCoreTextContent;
    this.landazoCoreUserInfo = landazoCoreUserInfo;
    this.landazoViewMoreReplies = landazoViewMoreReplies;
    this.replyLeaf = replyLeaf;
    this.replyLines = replyLines;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens below so bind sees the comment root
    // and not the parent.
    View root = inflater.inflate(R.layout.landazo_core_item_comment, parent, false);
    // attachToParent true with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so after any break the message names exactly the
    // first missing view, and later ids are never checked.
    missingId: {
      id = R.id.landazo_core_comment_bottom_separator;
      View landazoCoreCommentBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentBottomSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_core_comment_disabled_view;
      View landazoCoreCommentDisabledView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentDisabledView == null) {
        break missingId;
      }
      // Each included sub-layout is bound right after its view is found and before the next
      // lookup, so a failure inside it stops bind even when later top-level views exist.
      LandazoCoreDisabledOverlayBinding binding_landazoCoreCommentDisabledView = LandazoCoreDisabledOverlayBinding.bind(landazoCoreCommentDisabledView);

      id = R.id.landazo_core_comment_footer_info;
      View landazoCoreCommentFooterInfo = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentFooterInfo == null) {
        break missingId;
      }
      // The footer's bind checks four ids of its own inside this view; if one is absent, its
      // exception leaves this method before landazo_core_comment_label is even looked up.
      LandazoCoreItemCommentFooterBinding binding_landazoCoreCommentFooterInfo = LandazoCoreItemCommentFooterBinding.bind(landazoCoreCommentFooterInfo);

      id = R.id.landazo_core_comment_label;
      // findChildViewById is generic, so the cast to CommentLabel happens at this assignment; a
      // view of another class at this id throws ClassCastException rather than the missing-view
      // exception.
      CommentLabel landazoCoreCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentLabel == null) {
        break missingId;
      }

      id = R.id.landazo_core_comment_top_separator;
      View landazoCoreCommentTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentTopSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_core_image_content_layout;
      View landazoCoreImageContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreImageContentLayout == null) {
        break missingId;
      }
      LandazoCoreItemCommentImageBinding binding_landazoCoreImageContentLayout = LandazoCoreItemCommentImageBinding.bind(landazoCoreImageContentLayout);

      id = R.id.landazo_core_preview_link_content_layout;
      View landazoCorePreviewLinkContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePreviewLinkContentLayout == null) {
        break missingId;
      }
      LandazoCoreItemPreviewLinkBinding binding_landazoCorePreviewLinkContentLayout = LandazoCoreItemPreviewLinkBinding.bind(landazoCorePreviewLinkContentLayout);

      id = R.id.landazo_core_status;
      View landazoCoreStatus = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreStatus == null) {
        break missingId;
      }
      // The moderation status bind only checks for null and casts to TextView, so the view at
      // landazo_core_status must itself be a TextView.
      LandazoCoreItemCommentModerationStatusBinding binding_landazoCoreStatus = LandazoCoreItemCommentModerationStatusBinding.bind(landazoCoreStatus);

      id = R.id.landazo_core_text_content;
      View landazoCoreTextContent = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextContent == null) {
        break missingId;
      }
      LandazoCoreItemCommentTextBinding binding_landazoCoreTextContent = LandazoCoreItemCommentTextBinding.bind(landazoCoreTextContent);

      id = R.id.landazo_core_user_info;
      View landazoCoreUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreUserInfo == null) {
        break missingId;
      }
      LandazoCoreItemCommentUserBinding binding_landazoCoreUserInfo = LandazoCoreItemCommentUserBinding.bind(landazoCoreUserInfo);

      id = R.id.landazo_view_more_replies;
      View landazoViewMoreReplies = ViewBindings.findChildViewById(rootView, id);
      if (landazoViewMoreReplies == null) {
        break missingId;
      }
      LandazoCoreLayoutShowHideRepliesBinding binding_landazoViewMoreReplies = LandazoCoreLayoutShowHideRepliesBinding.bind(landazoViewMoreReplies);

      id = R.id.reply_leaf;
      ImageView replyLeaf = ViewBindings.findChildViewById(rootView, id);
      if (replyLeaf == null) {
        break missingId;
      }

      // Example trace: with every view present except reply_lines, the twelve earlier lookups and
      // their sub-bindings succeed, id ends as R.id.reply_lines, and the block exits to the throw
      // below.
      id = R.id.reply_lines;
      View replyLines = ViewBindings.findChildViewById(rootView, id);
      if (replyLines == null) {
        break missingId;
      }
      // The lines bind checks reply_line_1 through reply_line_4 in order inside this view.
      LandazoCoreItemCommentLinesBinding binding_replyLines = LandazoCoreItemCommentLinesBinding.bind(replyLines);

      // The root cast assumes a FrameLayout root; a different root type throws ClassCastException
      // even though every child was found.
      return new LandazoCoreItemCommentBinding((FrameLayout) rootView,
          landazoCoreCommentBottomSeparator, binding_landazoCoreCommentDisabledView,
          binding_landazoCoreCommentFooterInfo, landazoCoreCommentLabel,
          landazoCoreCommentTopSeparator, binding_landazoCoreImageContentLayout,
          binding_landazoCorePreviewLinkContentLayout, binding_landazoCoreStatus,
          binding_landazoCoreTextContent, binding_landazoCoreUserInfo,
          binding_landazoViewMoreReplies, replyLeaf, binding_replyLines);
    }
    // getResourceName turns the int id into a full package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
