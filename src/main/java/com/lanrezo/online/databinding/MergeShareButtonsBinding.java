/*
 * Binds the five share buttons of merge_share_buttons, whose views are added straight into a
 * caller's parent rather than under a root of their own. The parent therefore doubles as the root.
 * inflate fills it, then bind searches it for each button in a fixed order. bind returns a holder
 * with all five buttons, or throws naming the first one missing.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class MergeShareButtonsBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, typed only as View because the layout brings no root type of
   * its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton shareFacebookButton;

  @NonNull
  public final ImageButton shareGenericButton;

  @NonNull
  public final ImageButton shareInstagramButton;

  @NonNull
  public final ImageButton sharePinterestButton;

  @NonNull
  public final ImageButton shareTwitterButton;

  private MergeShareButtonsBinding(@NonNull View rootView,
      @NonNull ImageButton shareFacebookButton, @NonNull ImageButton shareGenericButton,
      @NonNull ImageButton shareInstagramButton, @NonNull ImageButton sharePinterestButton,
      @NonNull ImageButton shareTwitterButton) {
    this.rootView = rootView;
    this.shareFacebookButton = shareFacebookButton;
    this.shareGenericButton = shareGenericButton;
    this.shareInstagramButton = shareInstagramButton;
    this.sharePinterestButton = sharePinterestButton;
    this.shareTwitterButton = shareTwitterButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent-less overload exists, since the inflated views need a parent to be placed in.
   */
  @NonNull
  public static MergeShareButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to that parent.
    // The parent, not the inflate result, is then bound.
    inflater.inflate(R.layout.merge_share_buttons, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeShareButtonsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      // Lookups run facebook, generic, instagram, pinterest, twitter. If generic and twitter are
      // both absent, id still holds share_generic_button at the break, so only that one is named
      // in the exception.
      id = R.id.share_facebook_button;
      ImageButton shareFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebookButton == null) {
        break missingId;
      }

      id = R.id.share_generic_button;
      ImageButton shareGenericButton = ViewBindings.findChildViewById(rootView, id);
      if (shareGenericButton == null) {
        break missingId;
      }

      id = R.id.share_instagram_button;
      ImageButton shareInstagramButton = ViewBindings.findChildViewById(rootView, id);
      if (shareInstagramButton == null) {
        break missingId;
      }

      id = R.id.share_pinterest_button;
      ImageButton sharePinterestButton = ViewBindings.findChildViewById(rootView, id);
      if (sharePinterestButton == null) {
        break missingId;
      }

      id = R.id.share_twitter_button;
      ImageButton shareTwitterButton = ViewBindings.findChildViewById(rootView, id);
      if (shareTwitterButton == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View that holds the five buttons below it binds.
      return new MergeShareButtonsBinding(rootView, shareFacebookButton, shareGenericButton,
          shareInstagramButton, sharePinterestButton, shareTwitterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
