/*
 * Gives typed access to the views of the text-only channel item layout, which has the article
 * metadata, summary, affiliate button and divider but no image or play icons. Both inflate
 * overloads inflate R.layout.view_item_channel_text_only and delegate to bind. bind resolves the
 * five children in order and either builds the binding or throws an error that names the first id
 * it could not find. The same view lookups run whether the root was inflated here or passed in by
 * the caller.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleMetaDataView;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;

public final class ViewItemChannelTextOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleMetaDataView articleMetaData;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final FrameLayout articleSummaryContainer;

  @NonNull
  public final TextView btnAffiliate;

  @NonNull
  public final ImageView divider;

  /**
   * Reached only from bind, after every view passed in has been checked for null.
   */
  private ViewItemChannelTextOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleMetaDataView articleMetaData, @NonNull ArticleSummaryView articleSummary,
      @NonNull FrameLayout articleSummaryContainer, @NonNull TextView btnAffiliate,
      @NonNull ImageView divider) {
    this.rootView = rootView;
    this.articleMetaData = articleMetaData;
    this.articleSummary = articleSummary;
    this.articleSummaryContainer = articleSummaryContainer;
    this.btnAffiliate = btnAffiliate;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelTextOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelTextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view as the return value; the parent, if any, only supplies
    // the layout params.
    View root = inflater.inflate(R.layout.view_item_channel_text_only, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelTextOnlyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups stop at the first missing view. If btnAffiliate is absent, id is R.id.btnAffiliate
    // when the break runs, and the divider is never searched for.
    missingId: {
      id = R.id.articleMetaData;
      ArticleMetaDataView articleMetaData = ViewBindings.findChildViewById(rootView, id);
      if (articleMetaData == null) {
        break missingId;
      }

      id = R.id.article_summary;
      ArticleSummaryView articleSummary = ViewBindings.findChildViewById(rootView, id);
      if (articleSummary == null) {
        break missingId;
      }

      id = R.id.article_summary_container;
      FrameLayout articleSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleSummaryContainer == null) {
        break missingId;
      }

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ViewItemChannelTextOnlyBinding((ConstraintLayout) rootView, articleMetaData,
          articleSummary, articleSummaryContainer, btnAffiliate, divider);
    }
    // The resource name of the id that failed becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
