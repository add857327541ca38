/*
 * Wraps an item layout with a FrameLayout root, exposing an image, an article summary view, an
 * affiliate button and the root itself as fragmentAnchor. Both inflate overloads inflate the
 * layout and pass it to bind. bind checks three children by id in order and throws if any is
 * absent, naming the first one missing.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelHomeIncludeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final FrameLayout fragmentAnchor;

  private ViewItemChannelHomeIncludeBinding(@NonNull FrameLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull ArticleSummaryView articleSummary,
      @NonNull TextView btnAffiliate, @NonNull FrameLayout fragmentAnchor) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.fragmentAnchor = fragmentAnchor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelHomeIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout parameters while still
    // returning the layout root; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_item_channel_home_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelHomeIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_summary;
      ArticleSummaryView articleSummary = ViewBindings.findChildViewById(rootView, id);
      if (articleSummary == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      // The anchor is the root view itself, not a child, so it needs no lookup, and rootView and
      // fragmentAnchor refer to the same object; findChildViewById searches only below the root.
      FrameLayout fragmentAnchor = (FrameLayout) rootView;

      return new ViewItemChannelHomeIncludeBinding((FrameLayout) rootView, articleImageView,
          articleSummary, btnAffiliate, fragmentAnchor);
    }
    // Reached only by a break, when id holds the lookup that failed, for example
    // R.id.article_summary if the image was found but the summary was not; its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
