/*
 * Binds the views of the article image-group layout: inflate builds the layout and hands its root
 * to bind, which looks up the divider, hint, images container and text1 children by ID and keeps
 * them in final fields beside the root. A binding is made only once all four children are found. A
 * missing child ends the lookup with an exception naming its ID.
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
import com.lanrezo.online.presentation.article.views.ArticleItemImageGroupView;

/**
 * View binding for layout view_article_item_image_group.
 */
public final class ViewArticleItemImageGroupBinding implements ViewBinding {
  @NonNull
  private final ArticleItemImageGroupView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout imagesContainer;

  @NonNull
  public final TextView text1;

  private ViewArticleItemImageGroupBinding(@NonNull ArticleItemImageGroupView rootView,
      @NonNull View divider, @NonNull TextView hint, @NonNull LinearLayout imagesContainer,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.divider = divider;
    this.hint = hint;
    this.imagesContainer = imagesContainer;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArticleItemImageGroupView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleItemImageGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleItemImageGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout params that fit it. The addView
    // below does the attaching, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.view_article_item_image_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleItemImageGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break out of this block reports the child that
    // was missing. For example, a layout without android.R.id.hint fails with that resource's
    // name, android:id/hint.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = android.R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.images_container;
      LinearLayout imagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagesContainer == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // A root that is not an ArticleItemImageGroupView fails this cast with ClassCastException.
      return new ViewArticleItemImageGroupBinding((ArticleItemImageGroupView) rootView, divider,
          hint, imagesContainer, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
