package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView error;

  @NonNull
  public final LinearLayout loadingAnimationContainer;

  @NonNull
  public final ImageView almeliaLogo;

  @NonNull
  public final TextView moreArticlesTextview;

  /**
   * Typed as plain View, so the layout may use any View subclass for this id. Callers must cast to
   * reach subclass methods.
   */
  @NonNull
  public final View progressAnimationView;

  private ItemFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView copyright,
      @NonNull TextView error, @NonNull LinearLayout loadingAnimationContainer,
      @NonNull ImageView almeliaLogo, @NonNull TextView moreArticlesTextview,
      @NonNull View progressAnimationView) {
    this.rootView = rootView;
    this.copyright = copyright;
    this.error = error;
    this.loadingAnimationContainer = loadingAnimationContainer;
    this.almeliaLogo = almeliaLogo;
    this.moreArticlesTextview = moreArticlesTextview;
    this.progressAnimationView = progressAnimationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // Lookup order sets which id is reported. If error and the logo are both missing, the
      // message names error because the search stops there.
      id = R.id.loading_animation_container;
      LinearLayout loadingAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimationContainer == null) {
        break missingId;
      }

      id = R.id.almelia_logo;
      ImageView almeliaLogo = ViewBindings.findChildViewById(rootView, id);
      if (almeliaLogo == null) {
        break missingId;
      }

      id = R.id.more_articles_textview;
      TextView moreArticlesTextview = ViewBindings.findChildViewById(rootView, id);
      if (moreArticlesTextview == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor means all six were found, so every field
      // of a returned binding is non-null.
      id = R.id.progress_animation_view;
      View progressAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimationView == null) {
        break missingId;
      }

      return new ItemFooterBinding((LinearLayout) rootView, copyright, error,
          loadingAnimationContainer, almeliaLogo, moreArticlesTextview, progressAnimationView);
    }
    // id still holds the last id tried, which is the one that was not found, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
