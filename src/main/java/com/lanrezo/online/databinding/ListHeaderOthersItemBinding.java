/*
 * Wraps the list_header_others_item layout, where the root TextView is the whole layout and is
 * exposed as title. bind checks the root for null, casts it and uses that one view for both
 * fields, so no id has to be present.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrezo.online.R;

public final class ListHeaderOthersItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Shares its object with rootView, so styling or text applied here affects the view returned by
   * getRoot.
   */
  @NonNull
  public final TextView title;

  private ListHeaderOthersItemBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderOthersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderOthersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_header_others_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderOthersItemBinding bind(@NonNull View rootView) {
    // The null check comes first, so a null root reports rootView rather than failing inside the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This requires the root to be a TextView or a subclass, otherwise a ClassCastException is
    // thrown.
    TextView title = (TextView) rootView;

    return new ListHeaderOthersItemBinding((TextView) rootView, title);
  }
}
