/*
 * Binds the half-width flexible row layout, whose ConstraintLayout root holds an image, a title,
 * an affiliate label and a comments button. inflate creates the root, optionally attaches it to a
 * parent, and passes it to bind. bind checks the four child ids one after another. It either
 * builds a holder of final references or reports the first id that could not be found. The root is
 * exposed twice, through getRoot and through constraintLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleCommentsButton;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelFlexibleHalfBinding implements ViewBinding {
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

  /**
   * Refers to the root itself, not a nested layout, because bind fills it from the cast root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private ViewItemChannelFlexibleHalfBinding(@NonNull ConstraintLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull TextView btnAffiliate, @NonNull ArticleCommentsButton btnComments,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
    this.btnComments = btnComments;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelFlexibleHalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelFlexibleHalfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params. The
    // conditional addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_channel_flexible_half, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelFlexibleHalfBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Example: a layout lacking only btnComments passes the first three checks. It then sets id to
    // R.id.btnComments, gets null and breaks, so the message ends with that id's resource name.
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

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException. Both
      // this alias and rootView receive the same object.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ViewItemChannelFlexibleHalfBinding((ConstraintLayout) rootView, articleImageView,
          articleTitle, btnAffiliate, btnComments, constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
