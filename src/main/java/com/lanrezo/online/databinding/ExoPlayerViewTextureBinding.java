/*
 * Binds the exo_player_view_texture layout, whose root is itself the PlayerView. bind does no
 * child lookups; it casts the root and stores the same object as both rootView and playerView, so
 * getRoot and the playerView field always return one instance.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ExoPlayerViewTextureBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  @NonNull
  public final PlayerView playerView;

  private ExoPlayerViewTextureBinding(@NonNull PlayerView rootView,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerViewTextureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerViewTextureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params unless attachToParent is true, and then it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.exo_player_view_texture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerViewTextureBinding bind(@NonNull View rootView) {
    // The null check makes a null root fail with the message rootView before the cast below runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is not a PlayerView, this cast throws ClassCastException.
    PlayerView playerView = (PlayerView) rootView;

    return new ExoPlayerViewTextureBinding((PlayerView) rootView, playerView);
  }
}
