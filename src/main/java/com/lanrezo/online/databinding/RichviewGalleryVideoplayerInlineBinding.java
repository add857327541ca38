/*
 * Wraps the richview_gallery_videoplayer_inline layout: a FrameLayout root with a GalleryShareBar,
 * an ImageButton, a PlayerRichView and a MolImageView, each found by its own app id. The inflate
 * overloads create the tree, attach it to a parent if asked, and pass it to bind. bind is the one
 * place the private constructor is called. Lookups stop at the first missing child, so a caller
 * receives either a binding with all four fields set or a NullPointerException naming that child.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.gallery.views.GalleryShareBar;
import com.lanrezo.online.presentation.videoplayer.view.PlayerRichView;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class RichviewGalleryVideoplayerInlineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GalleryShareBar horizontalMenuChannel;

  @NonNull
  public final ImageButton mbPlayPreview;

  @NonNull
  public final PlayerRichView player;

  @NonNull
  public final MolImageView videoPreview;

  private RichviewGalleryVideoplayerInlineBinding(@NonNull FrameLayout rootView,
      @NonNull GalleryShareBar horizontalMenuChannel, @NonNull ImageButton mbPlayPreview,
      @NonNull PlayerRichView player, @NonNull MolImageView videoPreview) {
    this.rootView = rootView;
    this.horizontalMenuChannel = horizontalMenuChannel;
    this.mbPlayPreview = mbPlayPreview;
    this.player = player;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewGalleryVideoplayerInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewGalleryVideoplayerInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here supplies layout params only; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.richview_gallery_videoplayer_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewGalleryVideoplayerInlineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of the four lookups fixes which id is reported when several are absent: with both
    // player and video_preview missing, the message names player.
    missingId: {
      id = R.id.horizontal_menu_channel;
      GalleryShareBar horizontalMenuChannel = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenuChannel == null) {
        break missingId;
      }

      id = R.id.mb_play_preview;
      // The generic lookup result is cast on assignment, so a view of the wrong class under this
      // id throws ClassCastException rather than reaching the null check.
      ImageButton mbPlayPreview = ViewBindings.findChildViewById(rootView, id);
      if (mbPlayPreview == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerRichView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.video_preview;
      MolImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      return new RichviewGalleryVideoplayerInlineBinding((FrameLayout) rootView,
          horizontalMenuChannel, mbPlayPreview, player, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
