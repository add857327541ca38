/*
 * Wraps the dialog_template_mailplus layout: inflate builds the view tree and hands its root to
 * bind, and bind looks up six required child views by id. bind then passes them with the
 * ScrollView root to the private constructor, so a finished instance holds non-null references to
 * every one of them. Callers can either inflate fresh views or bind a tree that already exists.
 * Both paths end in bind, where the first missing id stops the work with a NullPointerException
 * naming that resource.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class DialogTemplateMailplusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final ImageView mailplusLogo;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private, so instances come only from bind after every reference has been checked non-null.
   */
  private DialogTemplateMailplusBinding(@NonNull ScrollView rootView, @NonNull ImageView close,
      @NonNull FrameLayout content, @NonNull FrameLayout footerContainer,
      @NonNull ImageView mailplusLogo, @NonNull TextView tvCaption,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.footerContainer = footerContainer;
    this.mailplusLogo = mailplusLogo;
    this.tvCaption = tvCaption;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateMailplusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateMailplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The add happens below only when asked, and then parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_template_mailplus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateMailplusBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is written before every lookup so that, after a break, it still holds the view that was
    // not found. When several are missing, the first in this order is the one reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.mailplus_logo;
      ImageView mailplusLogo = ViewBindings.findChildViewById(rootView, id);
      if (mailplusLogo == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a tree whose root is another type fails
      // with ClassCastException only once all six children are present.
      return new DialogTemplateMailplusBinding((ScrollView) rootView, close, content,
          footerContainer, mailplusLogo, tvCaption, tvDescription);
    }
    // getResourceName turns the int id into its package:type/name form, so the message carries a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
