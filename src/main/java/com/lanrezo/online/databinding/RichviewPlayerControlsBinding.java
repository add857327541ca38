/*
 * Holds typed references to the views of the richview_player_controls layout: the play button,
 * both seek bars, the share and resize buttons, the texts and the up-next view. Callers can then
 * reach them without repeated id lookups. Both inflate overloads build the tree from that layout
 * and hand its root to bind. bind looks up each required child by id in a fixed order and passes
 * them all to the private constructor. Binding is all or nothing: the first absent id stops the
 * search and raises a NullPointerException naming it, so a returned binding has every field set.
 * The root must be a FrameLayout and also fills the container field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.MolPlayerCompactProgressView;
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.PlayButton;
import com.lanrezo.online.presentation.videoplayer.view.upnext.UpNextView;
import com.lanrezo.online.presentation.widget.AutoHighlightButton;
import com.lanrezo.online.presentation.widget.AutoHighlightImageButton;

/**
 * Instances come only from bind, because the constructor is private; each field stays tied to the
 * view found at bind time.
 */
public final class RichviewPlayerControlsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores this same object in container as
   * well.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnUnmute;

  /**
   * Not looked up by id: bind fills it with the root view itself, so container and getRoot() are
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout controlsPanel;

  @NonNull
  public final LinearLayout controlsSharebar;

  @NonNull
  public final ImageView dividerBottom;

  @NonNull
  public final ImageView dividerMinimize;

  @NonNull
  public final ImageView dividerPlay;

  @NonNull
  public final ImageView dividerSeek;

  @NonNull
  public final ImageView dividerShare;

  @NonNull
  public final FrameLayout flResizeButtons;

  @NonNull
  public final ImageButton ibMaximize;

  @NonNull
  public final ImageButton ibMinimize;

  @NonNull
  public final ImageButton ibMinimizeArrow;

  @NonNull
  public final PlayButton mbPlay;

  @NonNull
  public final LinearLayout overVideoSharebar;

  @NonNull
  public final SeekBar playerSeekBar;

  @NonNull
  public final MolPlayerCompactProgressView playerSeekBarCompact;

  @NonNull
  public final AutoHighlightButton shareFacebookButton;

  @NonNull
  public final ImageButton shareGenericButton;

  @NonNull
  public final AutoHighlightImageButton shareTwitterButton;

  @NonNull
  public final AutoHighlightImageButton shareWhatsAppButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvResume;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final UpNextView viewVideoUpNext;

  /**
   * Only stores what bind has already found; it does no lookups or null checks of its own, so
   * every argument must be non-null on entry.
   */
  private RichviewPlayerControlsBinding(@NonNull FrameLayout rootView, @NonNull Button btnUnmute,
      @NonNull FrameLayout container, @NonNull LinearLayout controlsPanel,
      @NonNull LinearLayout controlsSharebar, @NonNull ImageView dividerBottom,
      @NonNull ImageView dividerMinimize, @NonNull ImageView dividerPlay,
      @NonNull ImageView dividerSeek, @NonNull ImageView dividerShare,
      @NonNull FrameLayout flResizeButtons, @NonNull ImageButton ibMaximize,
      @NonNull ImageButton ibMinimize, @NonNull ImageButton ibMinimizeArrow,
      @NonNull PlayButton mbPlay, @NonNull LinearLayout overVideoSharebar,
      @NonNull SeekBar playerSeekBar, @NonNull MolPlayerCompactProgressView playerSeekBarCompact,
      @NonNull AutoHighlightButton shareFacebookButton, @NonNull ImageButton shareGenericButton,
      @NonNull AutoHighlightImageButton shareTwitterButton,
      @NonNull AutoHighlightImageButton shareWhatsAppButton, @NonNull TextView title,
      @NonNull TextView tvResume, @NonNull TextView tvTime, @NonNull UpNextView viewVideoUpNext) {
    this.rootView = rootView;
    this.btnUnmute = btnUnmute;
    this.container = container;
    this.controlsPanel = controlsPanel;
    this.controlsSharebar = controlsSharebar;
    this.dividerBottom = dividerBottom;
    this.dividerMinimize = dividerMinimize;
    this.dividerPlay = dividerPlay;
    this.dividerSeek = dividerSeek;
    this.dividerShare = dividerShare;
    this.flResizeButtons = flResizeButtons;
    this.ibMaximize = ibMaximize;
    this.ibMinimize = ibMinimize;
    this.ibMinimizeArrow = ibMinimizeArrow;
    this.mbPlay = mbPlay;
    this.overVideoSharebar = overVideoSharebar;
    this.playerSeekBar = playerSeekBar;
    this.playerSeekBarCompact = playerSeekBarCompact;
    this.shareFacebookButton = shareFacebookButton;
    this.shareGenericButton = shareGenericButton;
    this.shareTwitterButton = shareTwitterButton;
    this.shareWhatsAppButton = shareWhatsAppButton;
    this.title = title;
    this.tvResume = tvResume;
    this.tvTime = tvTime;
    this.viewVideoUpNext = viewVideoUpNext;
  }

  /**
   * Satisfies ViewBinding; when inflate ran without attaching, this is the view the caller must
   * place into a hierarchy itself.
   */
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any parent
   * type and nothing is attached.
   */
  @NonNull
  public static RichviewPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater build layout params of the parent's type
    // from the root's layout_ attributes, while attaching is left to the step below;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_player_controls, parent, false);
    if (attachToParent) {
      // Attaches as the parent's last child, so bind then runs on a view already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries this layout's ids, not only one made by inflate. Each
   * check assigns id before its lookup, so a break leaves id naming the absent view; lookups run
   * in field order and stop at the first gap.
   */
  @NonNull
  public static RichviewPlayerControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The success path returns from inside this block, so the code after it runs only after a
    // break.
    missingId: {
      id = R.id.btn_unmute;
      Button btnUnmute = ViewBindings.findChildViewById(rootView, id);
      if (btnUnmute == null) {
        break missingId;
      }

      // The root itself is cast here, after btn_unmute is found. A root that is not a FrameLayout
      // therefore fails with ClassCastException at this point, while a missing btn_unmute is
      // reported first as a missing id.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.controls_panel;
      LinearLayout controlsPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlsPanel == null) {
        break missingId;
      }

      id = R.id.controls_sharebar;
      LinearLayout controlsSharebar = ViewBindings.findChildViewById(rootView, id);
      if (controlsSharebar == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      ImageView dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_minimize;
      ImageView dividerMinimize = ViewBindings.findChildViewById(rootView, id);
      if (dividerMinimize == null) {
        break missingId;
      }

      id = R.id.divider_play;
      ImageView dividerPlay = ViewBindings.findChildViewById(rootView, id);
      if (dividerPlay == null) {
        break missingId;
      }

      id = R.id.divider_seek;
      ImageView dividerSeek = ViewBindings.findChildViewById(rootView, id);
      if (dividerSeek == null) {
        break missingId;
      }

      id = R.id.divider_share;
      ImageView dividerShare = ViewBindings.findChildViewById(rootView, id);
      if (dividerShare == null) {
        break missingId;
      }

      id = R.id.flResizeButtons;
      FrameLayout flResizeButtons = ViewBindings.findChildViewById(rootView, id);
      if (flResizeButtons == null) {
        break missingId;
      }

      id = R.id.ib_maximize;
      ImageButton ibMaximize = ViewBindings.findChildViewById(rootView, id);
      if (ibMaximize == null) {
        break missingId;
      }

      id = R.id.ib_minimize;
      ImageButton ibMinimize = ViewBindings.findChildViewById(rootView, id);
      if (ibMinimize == null) {
        break missingId;
      }

      id = R.id.ib_minimize_arrow;
      ImageButton ibMinimizeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ibMinimizeArrow == null) {
        break missingId;
      }

      id = R.id.mb_play;
      PlayButton mbPlay = ViewBindings.findChildViewById(rootView, id);
      if (mbPlay == null) {
        break missingId;
      }

      id = R.id.over_video_sharebar;
      LinearLayout overVideoSharebar = ViewBindings.findChildViewById(rootView, id);
      if (overVideoSharebar == null) {
        break missingId;
      }

      id = R.id.player_seek_bar;
      SeekBar playerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.player_seek_bar_compact;
      // Required just like player_seek_bar: a tree that has the full seek bar but not
      // player_seek_bar_compact makes bind throw here, naming player_seek_bar_compact.
      MolPlayerCompactProgressView playerSeekBarCompact = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBarCompact == null) {
        break missingId;
      }

      id = R.id.share_facebook_button;
      AutoHighlightButton shareFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebookButton == null) {
        break missingId;
      }

      id = R.id.share_generic_button;
      ImageButton shareGenericButton = ViewBindings.findChildViewById(rootView, id);
      if (shareGenericButton == null) {
        break missingId;
      }

      id = R.id.share_twitter_button;
      AutoHighlightImageButton shareTwitterButton = ViewBindings.findChildViewById(rootView, id);
      if (shareTwitterButton == null) {
        break missingId;
      }

      id = R.id.share_whats_app_button;
      AutoHighlightImageButton shareWhatsAppButton = ViewBindings.findChildViewById(rootView, id);
      if (shareWhatsAppButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      TextView tvResume = ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_video_up_next;
      UpNextView viewVideoUpNext = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoUpNext == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the root is cast again and also passed as
      // container, so both arguments are the same object.
      return new RichviewPlayerControlsBinding((FrameLayout) rootView, btnUnmute, container,
          controlsPanel, controlsSharebar, dividerBottom, dividerMinimize, dividerPlay, dividerSeek,
          dividerShare, flResizeButtons, ibMaximize, ibMinimize, ibMinimizeArrow, mbPlay,
          overVideoSharebar, playerSeekBar, playerSeekBarCompact, shareFacebookButton,
          shareGenericButton, shareTwitterButton, shareWhatsAppButton, title, tvResume, tvTime,
          viewVideoUpNext);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry; for example,
    // if mb_play is absent, the message ends in id/mb_play.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
