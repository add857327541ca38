/*
 * Wraps a header layout with a RelativeLayout root, exposing its description, image, title and
 * affiliate button as final fields. Both inflate overloads end in bind, and bind can also take a
 * view that is already inflated. bind looks up each child by id in a fixed order and builds the
 * binding only when all four exist, so a returned binding never holds a null view.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewItemChannelHomeHeaderIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final MolImageView articleImageView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView btnAffiliate;

  private ViewItemChannelHomeHeaderIncludeBinding(@NonNull RelativeLayout rootView,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemChannelHomeHeaderIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemChannelHomeHeaderIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets the parent supply layout parameters, and it returns
    // the layout root itself rather than the parent; attaching is done by hand afterward. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_item_channel_home_header_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemChannelHomeHeaderIncludeBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after a break the error names that view: if
    // article_desc is found but article_image_view is not, the last two views are never searched.
    int id;
    missingId: {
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

      id = R.id.btnAffiliate;
      TextView btnAffiliate = ViewBindings.findChildViewById(rootView, id);
      if (btnAffiliate == null) {
        break missingId;
      }

      return new ViewItemChannelHomeHeaderIncludeBinding((RelativeLayout) rootView, articleDesc,
          articleImageView, articleTitle, btnAffiliate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
