/*
 * Binds the small flexible row layout, whose ConstraintLayout root holds an image, a title, an
 * affiliate label, a comments button and a divider image. inflate creates the root, attaches it
 * only when asked, and calls bind. bind looks up the five child ids in order. Any null result
 * breaks out to an exception naming that id. Otherwise bind returns a holder in which
 * fragmentAnchor and rootView are the same root object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleCommentsButton;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelFlexibleSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ArticleCommentsButton btnComments;

  @NonNull
  public final ImageView divider;

  /**
   * Not a child view: bind assigns the cast root here. Anything anchored to this field is
   * therefore placed on the whole row.
   */
  @NonNull
  public final ConstraintLayout fragmentAnchor;

  private ViewItemChannelFlexibleSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull TextView btnAffiliate, @NonNull ArticleCommentsButton btnComments,
      @NonNull ImageView divider, @NonNull ConstraintLayout fragmentAnchor) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
    this.btnComments = btnComments;
    this.divider = divider;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelFlexibleSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelFlexibleSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only affects the root's layout params. The conditional addView below
    // performs the attach and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_item_channel_flexible_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelFlexibleSmallBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Example: if article_title is absent, id is R.id.article_title when the null check breaks.
    // The btnAffiliate, btnComments and divider lookups never run, and only article_title appears
    // in the message.
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      id = R.id.btnComments;
      ArticleCommentsButton btnComments = ViewBindings.findChildViewById(rootView, id);
      if (btnComments == null) {
        break missingId;
      }

      // The divider is required as well. A layout without it fails here even if all the other
      // views resolved.
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, or a ClassCastException is thrown. The same object is
      // later stored as both rootView and fragmentAnchor.
      ConstraintLayout fragmentAnchor = (ConstraintLayout) rootView;

      return new ViewItemChannelFlexibleSmallBinding((ConstraintLayout) rootView, articleImageView,
          articleTitle, btnAffiliate, btnComments, divider, fragmentAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
