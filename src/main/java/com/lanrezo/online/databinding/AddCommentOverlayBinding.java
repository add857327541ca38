/*
 * Binds the add-comment overlay: a FrameLayout root wrapping a ConstraintLayout container with a
 * send button, a character count label, an EditText entry field, a divider, an emoji indicator, a
 * house rules label and a reply-to label. inflate builds the tree and defers to bind. bind checks
 * the eight child ids in a fixed order and throws a NullPointerException naming the first one
 * absent. The root appears both as getRoot and as the addCommentsOverlay field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.comment.views.CommentDescriptionTextView;

public final class AddCommentOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout addCommentContainer;

  /**
   * The overlay root itself, held under a second name; it is the same object as rootView.
   */
  @NonNull
  public final FrameLayout addCommentsOverlay;

  @NonNull
  public final ImageView buttonSend;

  @NonNull
  public final TextView characterCountTextview2;

  @NonNull
  public final EditText commentEntryField;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView emojiIndicator;

  @NonNull
  public final CommentDescriptionTextView houseRulesLabel;

  @NonNull
  public final TextView replyToTextview;

  private AddCommentOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout addCommentContainer, @NonNull FrameLayout addCommentsOverlay,
      @NonNull ImageView buttonSend, @NonNull TextView characterCountTextview2,
      @NonNull EditText commentEntryField, @NonNull ImageView divider,
      @NonNull TextView emojiIndicator, @NonNull CommentDescriptionTextView houseRulesLabel,
      @NonNull TextView replyToTextview) {
    this.rootView = rootView;
    this.addCommentContainer = addCommentContainer;
    this.addCommentsOverlay = addCommentsOverlay;
    this.buttonSend = buttonSend;
    this.characterCountTextview2 = characterCountTextview2;
    this.commentEntryField = commentEntryField;
    this.divider = divider;
    this.emojiIndicator = emojiIndicator;
    this.houseRulesLabel = houseRulesLabel;
    this.replyToTextview = replyToTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCommentOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCommentOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's returned view must be the layout root for bind to work, so the parent only
    // contributes layout params and attaching follows as a separate step. A true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.add_comment_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCommentOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_comment_container;
      ConstraintLayout addCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (addCommentContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById only searches its
      // descendants. This runs after the container check, so a missing container is reported
      // before a root of the wrong type causes ClassCastException.
      FrameLayout addCommentsOverlay = (FrameLayout) rootView;

      id = R.id.button_send;
      ImageView buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.character_count_textview2;
      TextView characterCountTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (characterCountTextview2 == null) {
        break missingId;
      }

      id = R.id.comment_entry_field;
      EditText commentEntryField = ViewBindings.findChildViewById(rootView, id);
      if (commentEntryField == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emoji_indicator;
      TextView emojiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emojiIndicator == null) {
        break missingId;
      }

      id = R.id.house_rules_label;
      CommentDescriptionTextView houseRulesLabel = ViewBindings.findChildViewById(rootView, id);
      if (houseRulesLabel == null) {
        break missingId;
      }

      // Last of the required lookups; control reaches the constructor only if all eight succeed.
      // For example, a layout lacking only the emoji indicator breaks out with id equal to
      // R.id.emoji_indicator, and the house rules and reply-to lookups never run.
      id = R.id.reply_to_textview;
      TextView replyToTextview = ViewBindings.findChildViewById(rootView, id);
      if (replyToTextview == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as addCommentsOverlay,
      // matching the constructor's parameter order.
      return new AddCommentOverlayBinding(addCommentsOverlay, addCommentContainer,
          addCommentsOverlay, buttonSend, characterCountTextview2, commentEntryField, divider,
          emojiIndicator, houseRulesLabel, replyToTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
