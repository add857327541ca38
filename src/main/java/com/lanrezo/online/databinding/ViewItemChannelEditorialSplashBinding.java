/*
 * Binds the editorial splash row layout, whose LinearLayout root holds a description, an image, a
 * title and an affiliate text view. inflate builds the root and defers to bind. bind resolves the
 * four children in a fixed order. It then either returns a holder of final references or throws,
 * naming the first id it could not find. No field refers to the root except rootView itself.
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
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelEditorialSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  private ViewItemChannelEditorialSplashBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articleDesc, @NonNull MolImageView articleImageView,
      @NonNull TextView articleTitle, @NonNull TextView btnAffiliate) {
    this.rootView = rootView;
    this.articleDesc = articleDesc;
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
  public static ViewItemChannelEditorialSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelEditorialSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached yet. parent is used only to derive layout params, and
    // attaching happens below when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_item_channel_editorial_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelEditorialSplashBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so only the earliest absent id is reported. For example, with
      // both article_desc and article_title absent, the exception names article_desc.
      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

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

      // Reaching past this check means all four ids resolved, so every field handed to the
      // constructor is non-null.
      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      // No child field aliases the root here, so this LinearLayout cast is the only place a wrong
      // root type fails, with a ClassCastException.
      return new ViewItemChannelEditorialSplashBinding((LinearLayout) rootView, articleDesc,
          articleImageView, articleTitle, btnAffiliate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
