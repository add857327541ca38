/*
 * Binds the richview_email_activation layout, rooted in a ScrollView, to thirteen typed views: a
 * LinearLayout, three buttons, two image views and seven text views. inflate creates the tree from
 * the layout resource and hands its root to bind. bind finds each view among the root's
 * descendants in a fixed order and passes them to the private constructor. Binding stops at the
 * first missing id and throws a NullPointerException naming it, so no binding is returned with a
 * null field.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class RichviewEmailActivationBinding implements ViewBinding {
  /**
   * Only returned by getRoot; unlike the children it is not looked up by id, so its own id plays
   * no part in binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout block;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final Button btnOpenMailbox;

  @NonNull
  public final Button btnResendEmail;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView mailplusLogo;

  @NonNull
  public final TextView tvBlockCaption;

  @NonNull
  public final TextView tvBlockDescription;

  @NonNull
  public final TextView tvBlockEmail;

  @NonNull
  public final TextView tvBlockText;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmailResent;

  /**
   * Private, so bind is the only way to get an instance, and bind supplies a found view for every
   * parameter.
   */
  private RichviewEmailActivationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout block, @NonNull Button btnHelp, @NonNull Button btnOpenMailbox,
      @NonNull Button btnResendEmail, @NonNull ImageView close, @NonNull ImageView mailplusLogo,
      @NonNull TextView tvBlockCaption, @NonNull TextView tvBlockDescription,
      @NonNull TextView tvBlockEmail, @NonNull TextView tvBlockText, @NonNull TextView tvCaption,
      @NonNull TextView tvDescription, @NonNull TextView tvEmailResent) {
    this.rootView = rootView;
    this.block = block;
    this.btnHelp = btnHelp;
    this.btnOpenMailbox = btnOpenMailbox;
    this.btnResendEmail = btnResendEmail;
    this.close = close;
    this.mailplusLogo = mailplusLogo;
    this.tvBlockCaption = tvBlockCaption;
    this.tvBlockDescription = tvBlockDescription;
    this.tvBlockEmail = tvBlockEmail;
    this.tvBlockText = tvBlockText;
    this.tvCaption = tvCaption;
    this.tvDescription = tvDescription;
    this.tvEmailResent = tvEmailResent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewEmailActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewEmailActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so root is the layout's ScrollView; attaching is done by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.richview_email_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failed lookup leaves the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static RichviewEmailActivationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break skips the return and lands on the error path with id set to the lookup that
    // failed. For example, if block and btnHelp are found but btnOpenMailbox is not, only the
    // first three lookups run and the message names btnOpenMailbox.
    missingId: {
      id = R.id.block;
      LinearLayout block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      Button btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnOpenMailbox;
      Button btnOpenMailbox = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMailbox == null) {
        break missingId;
      }

      id = R.id.btnResendEmail;
      Button btnResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendEmail == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.mailplus_logo;
      ImageView mailplusLogo = ViewBindings.findChildViewById(rootView, id);
      if (mailplusLogo == null) {
        break missingId;
      }

      id = R.id.tvBlockCaption;
      TextView tvBlockCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockCaption == null) {
        break missingId;
      }

      id = R.id.tvBlockDescription;
      TextView tvBlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockDescription == null) {
        break missingId;
      }

      id = R.id.tvBlockEmail;
      TextView tvBlockEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockEmail == null) {
        break missingId;
      }

      id = R.id.tvBlockText;
      TextView tvBlockText = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockText == null) {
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

      id = R.id.tvEmailResent;
      TextView tvEmailResent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailResent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView; it is reached only
      // after all thirteen lookups succeed.
      return new RichviewEmailActivationBinding((ScrollView) rootView, block, btnHelp,
          btnOpenMailbox, btnResendEmail, close, mailplusLogo, tvBlockCaption, tvBlockDescription,
          tvBlockEmail, tvBlockText, tvCaption, tvDescription, tvEmailResent);
    }
    // getResourceName yields the full package:type/name string, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
