/*
 * Wraps the channel row layout, giving typed access to its drag, favourite, channel and remove
 * icons, its title text and a plain view. Both inflate overloads load the layout and pass the root
 * to bind. bind finds all six children by id and builds the binding only after every lookup
 * succeeds, so a returned instance never holds a null field. If a child is missing, bind throws a
 * NullPointerException that names the first id not found, in the order the lookups run.
 */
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

public final class ChannelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelDragIcon;

  @NonNull
  public final ImageView channelFavourite;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final View view;

  private ChannelRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView channelDragIcon,
      @NonNull ImageView channelFavourite, @NonNull ImageView channelIcon,
      @NonNull TextView channelTitle, @NonNull ImageView removeIcon, @NonNull View view) {
    this.rootView = rootView;
    this.channelDragIcon = channelDragIcon;
    this.channelFavourite = channelFavourite;
    this.channelIcon = channelIcon;
    this.channelTitle = channelTitle;
    this.removeIcon = removeIcon;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. Passing false
    // delays attaching, so the single addView below decides it. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.channel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the first missing view.
    int id;
    // A break from any check skips the return and falls through to the throw, where id still holds
    // the lookup that failed.
    missingId: {
      id = R.id.channelDragIcon;
      ImageView channelDragIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelDragIcon == null) {
        break missingId;
      }

      id = R.id.channelFavourite;
      ImageView channelFavourite = ViewBindings.findChildViewById(rootView, id);
      if (channelFavourite == null) {
        break missingId;
      }

      id = R.id.channelIcon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // This runs only after all six lookups succeed. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ChannelRowBinding((LinearLayout) rootView, channelDragIcon, channelFavourite,
          channelIcon, channelTitle, removeIcon, view);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if channelIcon and removeIcon are both absent, channelIcon is checked first, so its
    // name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
