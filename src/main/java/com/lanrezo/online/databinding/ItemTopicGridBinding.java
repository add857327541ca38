/*
 * Binds the item_topic_grid layout, a FrameLayout holding an ImageButton, an ImageView and a
 * TextView, to typed fields. inflate inflates without attaching and hands the root to bind, which
 * resolves chTopicFavourite, imTopic and tvTopic in that order. A binding is returned only when
 * all three exist; the first absent one ends the search and is named in the thrown
 * NullPointerException.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemTopicGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton chTopicFavourite;

  @NonNull
  public final ImageView imTopic;

  @NonNull
  public final TextView tvTopic;

  private ItemTopicGridBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton chTopicFavourite, @NonNull ImageView imTopic,
      @NonNull TextView tvTopic) {
    this.rootView = rootView;
    this.chTopicFavourite = chTopicFavourite;
    this.imTopic = imTopic;
    this.tvTopic = tvTopic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's FrameLayout root, not parent.
    // Attaching, if asked, is done by addView.
    View root = inflater.inflate(R.layout.item_topic_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicGridBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      id = R.id.chTopicFavourite;
      ImageButton chTopicFavourite = ViewBindings.findChildViewById(rootView, id);
      if (chTopicFavourite == null) {
        break missingId;
      }

      id = R.id.imTopic;
      ImageView imTopic = ViewBindings.findChildViewById(rootView, id);
      if (imTopic == null) {
        break missingId;
      }

      // Example: if imTopic exists but tvTopic does not, the block breaks here with id equal to
      // R.id.tvTopic and the message names tvTopic.
      id = R.id.tvTopic;
      TextView tvTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTopic == null) {
        break missingId;
      }

      // Only a FrameLayout root passes this cast.
      return new ItemTopicGridBinding((FrameLayout) rootView, chTopicFavourite, imTopic, tvTopic);
    }
    // The message is built only on failure, so the name lookup costs nothing when binding
    // succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
