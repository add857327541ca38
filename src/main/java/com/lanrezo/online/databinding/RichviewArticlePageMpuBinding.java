/*
 * Binds richview_article_page_mpu, a FrameLayout root holding an ad_container frame, an ad_no_fill
 * image and a tvAdvert text, all three required. inflate creates the tree without attaching it and
 * optionally adds it to the parent. bind then finds the three children in order and builds the
 * holder, or throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewArticlePageMpuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView adNoFill;

  @NonNull
  public final TextView tvAdvert;

  private RichviewArticlePageMpuBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView adNoFill, @NonNull TextView tvAdvert) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adNoFill = adNoFill;
    this.tvAdvert = tvAdvert;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewArticlePageMpuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewArticlePageMpuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.richview_article_page_mpu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewArticlePageMpuBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      // Order is ad_container, ad_no_fill, tvAdvert. If ad_container is absent, the other two are
      // never searched and only it is named.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_no_fill;
      ImageView adNoFill = ViewBindings.findChildViewById(rootView, id);
      if (adNoFill == null) {
        break missingId;
      }

      id = R.id.tvAdvert;
      TextView tvAdvert = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvert == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a FrameLayout throws ClassCastException only
      // once all three children exist.
      return new RichviewArticlePageMpuBinding((FrameLayout) rootView, adContainer, adNoFill,
          tvAdvert);
    }
    // The int id becomes its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
