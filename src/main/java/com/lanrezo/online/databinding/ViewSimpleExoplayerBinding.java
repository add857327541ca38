/*
 * Binds the view_simple_exoplayer layout's image view, geo-block error container and texture view
 * to typed fields. Unlike a binding with a root of its own, it always uses the parent passed to
 * inflate as its root. inflate adds the layout's content straight into that parent and then hands
 * the parent to bind. bind looks up each child by id and fails with the name of the first one it
 * cannot find.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.MolImageView;

public final class ViewSimpleExoplayerBinding implements ViewBinding {
  /**
   * This is the parent given to inflate, or the view given to bind; it is never a view that the
   * layout itself creates.
   */
  private final View rootView;

  public final MolImageView articleImageView;

  public final LinearLayout geoBlockedError;

  public final TextureView textureView;

  private ViewSimpleExoplayerBinding(View rootView, MolImageView articleImageView,
      LinearLayout geoBlockedError, TextureView textureView) {
    this.rootView = rootView;
    this.articleImageView = articleImageView;
    this.geoBlockedError = geoBlockedError;
    this.textureView = textureView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent must not be null, because the two-argument LayoutInflater.inflate attaches the
   * content to it and the content has no standalone root to return.
   */
  public static ViewSimpleExoplayerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_simple_exoplayer, parent);
    // The found children now sit under the parent, so the parent is what gets searched and stored
    // as the root.
    return bind(parent);
  }

  public static ViewSimpleExoplayerBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out while id still holds that view's id, so the code after the
    // block reports exactly the first absent view.
    missingId: {
      id = R.id.article_image_view;
      MolImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.geo_blocked_error;
      LinearLayout geoBlockedError = ViewBindings.findChildViewById(rootView, id);
      if (geoBlockedError == null) {
        break missingId;
      }

      id = R.id.texture_view;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      return new ViewSimpleExoplayerBinding(rootView, articleImageView, geoBlockedError,
          textureView);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
