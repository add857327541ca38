/*
 * Gives typed access to the views of the richview_purchase_success layout, whose root is a
 * ScrollView. These are two linear groups, an action button, a close image, a logo image and four
 * text views for captions and descriptions. inflate builds the tree from that layout and hands its
 * root to bind. bind checks nine ids in field order and either returns a fully filled binding or
 * throws a NullPointerException naming the first id it could not find.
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

public final class RichviewPurchaseSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout block;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final LinearLayout bullets;

  /**
   * An ImageView rather than a Button: bind accepts any ImageView or subclass under the close id.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView mailplusLogo;

  @NonNull
  public final TextView tvBlockCaption;

  @NonNull
  public final TextView tvBlockDescription;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvDescription;

  /**
   * Stores the views bind has already found and checked; nothing else can construct a binding
   * because this constructor is private.
   */
  private RichviewPurchaseSuccessBinding(@NonNull ScrollView rootView, @NonNull LinearLayout block,
      @NonNull Button btnAction, @NonNull LinearLayout bullets, @NonNull ImageView close,
      @NonNull ImageView mailplusLogo, @NonNull TextView tvBlockCaption,
      @NonNull TextView tvBlockDescription, @NonNull TextView tvCaption,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.block = block;
    this.btnAction = btnAction;
    this.bullets = bullets;
    this.close = close;
    this.mailplusLogo = mailplusLogo;
    this.tvBlockCaption = tvBlockCaption;
    this.tvBlockDescription = tvBlockDescription;
    this.tvCaption = tvCaption;
    this.tvDescription = tvDescription;
  }

  /**
   * The ScrollView root; when inflate was called without attaching, the caller must add this view
   * to a hierarchy.
   */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's layout_
   * attributes are not resolved.
   */
  @NonNull
  public static RichviewPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching follows as a separate step,
    // which is why attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each check sets id before looking the view up, so when a break leaves the block, id still
   * holds the view that was missing. For example, a tree lacking both close and bullets is
   * reported as missing bullets, the earlier check.
   */
  @NonNull
  public static RichviewPurchaseSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.block;
      LinearLayout block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.bullets;
      LinearLayout bullets = ViewBindings.findChildViewById(rootView, id);
      if (bullets == null) {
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

      // Reached only when all nine views were found; the root is cast to ScrollView only here, so
      // another root type fails with ClassCastException despite passing every id check.
      return new RichviewPurchaseSuccessBinding((ScrollView) rootView, block, btnAction, bullets,
          close, mailplusLogo, tvBlockCaption, tvBlockDescription, tvCaption, tvDescription);
    }
    // Turns the failing id into its resource name, e.g. one ending in id/mailplus_logo, so the
    // error names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
