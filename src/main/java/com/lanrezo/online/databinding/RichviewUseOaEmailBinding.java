/*
 * Holds typed references to the views of the richview_use_oa_email layout, so callers need no id
 * lookups of their own. Inflate the layout, or pass an existing root to bind. bind finds each of
 * the four required children by id and builds the holder only when all are present; otherwise it
 * throws, naming the first id it could not find. The root must be a ScrollView.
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

public final class RichviewUseOaEmailBinding implements ViewBinding {
  /**
   * The cast in bind makes this a ScrollView, so a root of any other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout block;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView mailplusLogo;

  @NonNull
  public final TextView tvBlockDescription;

  private RichviewUseOaEmailBinding(@NonNull ScrollView rootView, @NonNull LinearLayout block,
      @NonNull Button btnContinue, @NonNull ImageView mailplusLogo,
      @NonNull TextView tvBlockDescription) {
    this.rootView = rootView;
    this.block = block;
    this.btnContinue = btnContinue;
    this.mailplusLogo = mailplusLogo;
    this.tvBlockDescription = tvBlockDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewUseOaEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewUseOaEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The view is added by hand below only when asked, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.richview_use_oa_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewUseOaEmailBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup leaves this block with id still set to the id just tried. For example, if
    // btnContinue is missing, id is R.id.btnContinue when the error is built. Success returns from
    // inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.block;
      LinearLayout block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.mailplus_logo;
      ImageView mailplusLogo = ViewBindings.findChildViewById(rootView, id);
      if (mailplusLogo == null) {
        break missingId;
      }

      id = R.id.tvBlockDescription;
      TextView tvBlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockDescription == null) {
        break missingId;
      }

      return new RichviewUseOaEmailBinding((ScrollView) rootView, block, btnContinue, mailplusLogo,
          tvBlockDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
