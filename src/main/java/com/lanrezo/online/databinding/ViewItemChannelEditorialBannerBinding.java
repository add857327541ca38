/*
 * Binds the view_item_channel_editorial_banner layout: a LinearLayout root holding a BannerLayout
 * background, a MolImageView, title, description and affiliate texts, plus an included sub-layout.
 * bind resolves these in order and hands the included view to
 * IncludeEditorialSingleBestFeatureBinding.bind, so the nested layout's own children are checked
 * too. The nested holder, not the raw view, is what gets stored. Inflation goes through the same
 * bind, so every route yields either a complete holder or an exception.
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
import com.lanrezo.online.presentation.home.editoriallayout.BannerLayout;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelEditorialBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerLayout articleChannelBackground;

  @NonNull
  public final TextView articleDesc;

  /**
   * Holder for the included layout; its children are reached through this object rather than
   * directly on the outer binding.
   */
  @NonNull
  public final IncludeEditorialSingleBestFeatureBinding articleFeatureWhite;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  private ViewItemChannelEditorialBannerBinding(@NonNull LinearLayout rootView,
      @NonNull BannerLayout articleChannelBackground, @NonNull TextView articleDesc,
      @NonNull IncludeEditorialSingleBestFeatureBinding articleFeatureWhite,
      @NonNull MolImageView articleImageView, @NonNull TextView articleTitle,
      @NonNull TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleChannelBackground = articleChannelBackground;
    this.articleDesc = articleDesc;
    this.articleFeatureWhite = articleFeatureWhite;
    this.articleImageView = articleImageView;
    this.articleTitle = articleTitle;
    this.btnAffiliate = btnAffiliate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelEditorialBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent afterwards, so the returned root is always
    // the inflated layout. With attachToParent false, the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.article_channel_background;
      BannerLayout articleChannelBackground = ViewBindings.findChildViewById(rootView, id);
      if (articleChannelBackground == null) {
        break missingId;
      }

      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      id = R.id.article_feature_white;
      // Fetched as a plain View because it is the root of an included layout, whose children are
      // bound next by the nested binding class.
      View articleFeatureWhite = ViewBindings.findChildViewById(rootView, id);
      if (articleFeatureWhite == null) {
        break missingId;
      }
      // An exception from this nested bind, such as a missing child inside the included layout,
      // propagates out of this method unchanged instead of reaching the missingId handler below.
      IncludeEditorialSingleBestFeatureBinding binding_articleFeatureWhite = IncludeEditorialSingleBestFeatureBinding.bind(articleFeatureWhite);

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

      return new ViewItemChannelEditorialBannerBinding((LinearLayout) rootView,
          articleChannelBackground, articleDesc, binding_articleFeatureWhite, articleImageView,
          articleTitle, btnAffiliate);
    }
    // id names the last lookup attempted, which is the one that returned null. A missing
    // btnAffiliate, for example, reports R.id.btnAffiliate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
