/*
 * Declares the typed binding for a profile article-header item: an image view, a summary view and
 * a clickable anchor frame, fed by two bindable inputs, the article header and the profile
 * callback. A concrete subclass implements the setters, which are how the shown views get changed;
 * the getters return the last values set. Instances come from the inflate overloads, which create
 * the view tree from the article-header layout, or from bind, which wraps an existing tree of that
 * layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.views.article.ArticleSummaryView;
import com.lanrezo.online.presentation.userprofile.adapters.ProfileController;
import com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader;
import com.lanrezo.online.presentation.widget.MolImageView;

public abstract class BindingProfileArticleHeaderBinding extends ViewDataBinding {
  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final ArticleSummaryView articleSummary;

  @NonNull
  public final FrameLayout fragmentAnchor;

  @Bindable
  protected ArticleHeader mArticle;

  @Bindable
  protected ProfileController.ProfileCallback mProfileCallback;

  /**
   * Receives the three views already resolved from the layout; the base class is told how many
   * observable local fields to track.
   */
  protected BindingProfileArticleHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MolImageView articleImageView, ArticleSummaryView articleSummary,
      FrameLayout fragmentAnchor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleImageView = articleImageView;
    this.articleSummary = articleSummary;
    this.fragmentAnchor = fragmentAnchor;
  }

  /**
   * Abstract because the concrete class must also flag the change and request a rebind, not just
   * store the article.
   */
  public abstract void setArticle(@Nullable ArticleHeader article);

  @Nullable
  public ArticleHeader getArticle() {
    return mArticle;
  }

  public abstract void setProfileCallback(@Nullable ProfileController.ProfileCallback profileCallback);

  @Nullable
  public ProfileController.ProfileCallback getProfileCallback() {
    return mProfileCallback;
  }

  /**
   * Inflates with the default binding component. The parent, if given, supplies layout parameters,
   * and the result is added to it only when attachToRoot is true.
   */
  @NonNull
  public static BindingProfileArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindingProfileArticleHeaderBinding>inflateInternal(inflater, R.layout.binding_profile_article_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root comes back detached and without container layout
   * parameters.
   */
  @NonNull
  public static BindingProfileArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindingProfileArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BindingProfileArticleHeaderBinding>inflateInternal(inflater, R.layout.binding_profile_article_header, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from the article-header layout.
   */
  public static BindingProfileArticleHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant with an explicit component; it looks the binding up by the article-header
   * layout id.
   */
  @Deprecated
  public static BindingProfileArticleHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BindingProfileArticleHeaderBinding)bind(component, view, R.layout.binding_profile_article_header);
  }
}
