/*
 * Binds the large flexible row layout, whose ConstraintLayout root holds an image, a title, an
 * affiliate label and a comments button. The one-argument inflate delegates with no parent. The
 * three-argument form inflates, attaches when asked, then calls bind. bind resolves the four
 * children in order and breaks out to throw a NullPointerException carrying the first missing id's
 * resource name. Otherwise it returns one holder whose rootView and constraintLayout fields point
 * to the same root.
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

public final class ViewItemChannelFlexibleBigBinding implements ViewBinding {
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
   * An alias of the root rather than a child view, so layout changes made through it apply to the
   * whole row.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private ViewItemChannelFlexibleBigBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewItemChannelFlexibleBigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params, because there is no container to build them. The container the row is later added to
    // supplies them instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelFlexibleBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. Adding to parent is a separate step below, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_item_channel_flexible_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelFlexibleBigBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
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

      // This is the last child lookup. Reaching the cast below means all four ids resolved, so
      // every field of the result is non-null.
      id = R.id.btnComments;
      ArticleCommentsButton btnComments = ViewBindings.findChildViewById(rootView, id);
      if (btnComments == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root. The same object goes to the constructor twice, as
      // rootView and as constraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ViewItemChannelFlexibleBigBinding((ConstraintLayout) rootView, articleImageView,
          articleTitle, btnAffiliate, btnComments, constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
