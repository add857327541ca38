/*
 * Binds the editorial puff row layout. inflate loads the layout and passes its root to bind. bind
 * looks up the image, summary and affiliate views by id and wraps them, with the root, in one
 * holder of final references. The three child ids are checked in a fixed order, and the first
 * absent one stops the lookup, so the error names only that id. The root LinearLayout is stored
 * twice, as rootView and as channelInsetBackground.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelEditorialPuffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  /**
   * Same object as rootView, because bind assigns the cast root to both. A background or padding
   * change made through this field changes the whole row's root.
   */
  @NonNull
  public final LinearLayout channelInsetBackground;

  private ViewItemChannelEditorialPuffBinding(@NonNull LinearLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull ArticleSummaryView articleSummary,
      @NonNull TextView btnAffiliate, @NonNull LinearLayout channelInsetBackground) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
    this.channelInsetBackground = channelInsetBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelEditorialPuffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialPuffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from
    // parent. Attaching is done by hand just after this call, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_puff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialPuffBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      // Example: if this lookup returns null, id still holds R.id.article_image_view at the break.
      // The message then names that resource, and the summary and affiliate lookups never run.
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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout channelInsetBackground = (LinearLayout) rootView;

      return new ViewItemChannelEditorialPuffBinding((LinearLayout) rootView, articleImageView,
          articleSummary, btnAffiliate, channelInsetBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
