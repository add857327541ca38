/*
 * Binds the text label and switch of the switch_bar layout, which is always inflated straight into
 * a caller's parent. Unlike the other bindings here, its root is that parent. getRoot therefore
 * returns the container the views were added to, not a view of the layout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class SwitchBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView switchText;

  @NonNull
  public final SwitchCompat switchWidget;

  private SwitchBarBinding(@NonNull View rootView, @NonNull TextView switchText,
      @NonNull SwitchCompat switchWidget) {
    this.rootView = rootView;
    this.switchText = switchText;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent becomes the binding's root and is the view searched in bind, so a null parent is
    // rejected before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent at once, so bind searches
    // parent's children.
    inflater.inflate(R.layout.switch_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static SwitchBarBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // The label is looked up first, then the switch. A missing view exits the block with id naming
    // it for the error below.
    missingId: {
      id = R.id.switch_text;
      TextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      id = R.id.switch_widget;
      SwitchCompat switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      return new SwitchBarBinding(rootView, switchText, switchWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
