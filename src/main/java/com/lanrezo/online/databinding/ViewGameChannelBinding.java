/*
 * Binds view_game_channel, whose root is a GameChannelItemView, to a play Button, a MolImageView
 * named primary, and subtitle and title TextViews. inflate builds the tree and passes it to bind.
 * bind looks up the four children in the order buttonPlay, primary, subtitle, title, and throws a
 * NullPointerException naming the first ID not found, so a returned binding has every field set.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.games.GameChannelItemView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewGameChannelBinding implements ViewBinding {
  @NonNull
  private final GameChannelItemView rootView;

  @NonNull
  public final Button buttonPlay;

  @NonNull
  public final MolImageView primary;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ViewGameChannelBinding(@NonNull GameChannelItemView rootView,
      @NonNull Button buttonPlay, @NonNull MolImageView primary, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.primary = primary;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public GameChannelItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent only gives layout params; addView attaches
    // the view when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.view_game_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameChannelBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that after a break it names the missing view; if primary
    // is absent, title is never checked.
    missingId: {
      id = R.id.buttonPlay;
      Button buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.primary;
      MolImageView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a GameChannelItemView; any other root type
      // throws ClassCastException.
      return new ViewGameChannelBinding((GameChannelItemView) rootView, buttonPlay, primary,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
