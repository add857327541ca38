/*
 * Binds the view_article_item_comment_cta layout, whose root is an ArticleItemCommentCtaView, to a
 * holder exposing its comments button, count and prompt texts, divider and icon images, and inner
 * ConstraintLayout. Inflation goes through bind, which resolves each child by ID in a fixed order
 * and stops at the first one missing, so callers only ever get a binding with every view present.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.views.ArticleItemCommentCtaView;

/**
 * Instances are built only by bind through the private constructor, so every public field is set
 * once and is never null.
 */
public final class ViewArticleItemCommentCtaBinding implements ViewBinding {
  @NonNull
  private final ArticleItemCommentCtaView rootView;

  @NonNull
  public final Button btnComments;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView icComment;

  @NonNull
  public final TextView promptText;

  private ViewArticleItemCommentCtaBinding(@NonNull ArticleItemCommentCtaView rootView,
      @NonNull Button btnComments, @NonNull TextView commentCount,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView divider,
      @NonNull ImageView icComment, @NonNull TextView promptText) {
    this.rootView = rootView;
    this.btnComments = btnComments;
    this.commentCount = commentCount;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.icComment = icComment;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public ArticleItemCommentCtaView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemCommentCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemCommentCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though attaching is deferred; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_article_item_comment_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemCommentCtaBinding bind(@NonNull View rootView) {
    @SuppressWarnings("ConstantConditions")
    String missingId;
    // id is reused for each lookup so the failure branch can turn whichever ID was being resolved
    // into its resource name, for example a missing divider gives a message ending in a name of
    // the form package:id/divider.
    int id;

    id = R.id.btnComments;
    // findChildViewById looks only among rootView's descendants, not at rootView itself.
    Button btnComments = ViewBindings.findChildViewById(rootView, id);
    if (btnComments == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.commentCount;
    TextView commentCount = ViewBindings.findChildViewById(rootView, id);
    if (commentCount == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.constraintLayout;
    ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
    if (constraintLayout == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.divider;
    ImageView divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.icComment;
    ImageView icComment = ViewBindings.findChildViewById(rootView, id);
    if (icComment == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.promptText;
    TextView promptText = ViewBindings.findChildViewById(rootView, id);
    if (promptText == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be an ArticleItemCommentCtaView, otherwise ClassCastException
    // is thrown after all lookups have succeeded.
    return new ViewArticleItemCommentCtaBinding((ArticleItemCommentCtaView) rootView, btnComments,
        commentCount, constraintLayout, divider, icComment, promptText);
  }
}
