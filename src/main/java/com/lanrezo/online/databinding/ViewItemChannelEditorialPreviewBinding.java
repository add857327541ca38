/*
 * Binds the view_item_channel_editorial_preview layout, whose root is an
 * EditorialPreviewResponsiveLayout holding a MolImageView, an ArticleSummaryView and an affiliate
 * TextView. Inflation and binding share one path: inflate creates the view, optionally adds it to
 * a parent, then calls bind. bind looks up the three children in order and returns a holder only
 * if none is null, otherwise throwing with the missing child's resource name.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.editoriallayout.EditorialPreviewResponsiveLayout;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelEditorialPreviewBinding implements ViewBinding {
  @NonNull
  private final EditorialPreviewResponsiveLayout rootView;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final TextView btnAffiliate;

  private ViewItemChannelEditorialPreviewBinding(
      @NonNull EditorialPreviewResponsiveLayout rootView,
      @NonNull MolImageView articleImageView, @NonNull ArticleSummaryView articleSummary,
      @NonNull TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.articleSummary = articleSummary;
    this.btnAffiliate = btnAffiliate;
  }

  @Override
  @NonNull
  public EditorialPreviewResponsiveLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelEditorialPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so this call returns the preview layout, not the
    // parent.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_summary;
      // findChildViewById's generic return lets the result land in an ArticleSummaryView variable.
      // A view of another class under R.id.article_summary would fail here with
      // ClassCastException.
      ArticleSummaryView articleSummary = ViewBindings.findChildViewById(rootView, id);
      if (articleSummary == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      // The root must be an EditorialPreviewResponsiveLayout; any other root type fails this cast.
      return new ViewItemChannelEditorialPreviewBinding((EditorialPreviewResponsiveLayout) rootView,
          articleImageView, articleSummary, btnAffiliate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
