/*
 * Wraps a preview layout whose root is a JustPicsLayout, exposing a divider, a RecyclerView list,
 * a primary PlayVideoImageView, five share buttons, three text views and the root itself as
 * container. The inflate overloads produce the view tree and pass it to bind. bind resolves eleven
 * children by id in a fixed order and throws on the first one missing, so a returned binding has
 * no null field. Five of the ids come from the platform's android.R.id rather than the app's R.id,
 * so the layout must declare those views with framework ids.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.justpics.views.JustPicsLayout;
import com.lanrezo.online.presentation.views.PlayVideoImageView;

public final class ViewJustpicsPreviewBinding implements ViewBinding {
  @NonNull
  private final JustPicsLayout rootView;

  @NonNull
  public final JustPicsLayout container;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final PlayVideoImageView primary;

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

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  private ViewJustpicsPreviewBinding(@NonNull JustPicsLayout rootView,
      @NonNull JustPicsLayout container, @NonNull ImageView divider, @NonNull RecyclerView list,
      @NonNull PlayVideoImageView primary, @NonNull ImageButton shareFacebookButton,
      @NonNull ImageButton shareGenericButton, @NonNull ImageButton shareInstagramButton,
      @NonNull ImageButton sharePinterestButton, @NonNull ImageButton shareTwitterButton,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.list = list;
    this.primary = primary;
    this.shareFacebookButton = shareFacebookButton;
    this.shareGenericButton = shareGenericButton;
    this.shareInstagramButton = shareInstagramButton;
    this.sharePinterestButton = sharePinterestButton;
    this.shareTwitterButton = shareTwitterButton;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public JustPicsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJustpicsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJustpicsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the parent only supplies layout parameters and bind
    // receives the JustPicsLayout root; a null parent with attachToParent true makes addView
    // throw.
    View root = inflater.inflate(R.layout.view_justpics_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJustpicsPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as container, so it is cast rather than searched for, since
      // findChildViewById looks only beneath the root. The cast also makes bind throw
      // ClassCastException before any lookup if the root is not a JustPicsLayout.
      JustPicsLayout container = (JustPicsLayout) rootView;

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Framework id: the layout has to use @android:id/list for this view, and a missing list
      // reports a resource name in android:id/list form.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = android.R.id.primary;
      PlayVideoImageView primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      // From here on, the order of the checks decides the error: if every share button is absent,
      // only share_facebook_button is named.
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

      // text1, text2 and title all use framework ids, so their lookups fail unless the layout
      // declares them with the android: prefix.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and container are the same JustPicsLayout instance, passed once as the root and
      // once as the public field.
      return new ViewJustpicsPreviewBinding((JustPicsLayout) rootView, container, divider, list,
          primary, shareFacebookButton, shareGenericButton, shareInstagramButton,
          sharePinterestButton, shareTwitterButton, text1, text2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
