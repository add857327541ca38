/*
 * Wraps the list_header_fav_item layout, whose root is a single TextView exposed both through
 * getRoot and as title. bind only null-checks the root and casts it, so there is no child lookup
 * that could fail.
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

public final class ListHeaderFavItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, so setting its text changes the root view itself.
   */
  @NonNull
  public final TextView title;

  private ListHeaderFavItemBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderFavItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderFavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_header_fav_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderFavItemBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message rootView before any cast happens.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView or a subclass throws a ClassCastException here.
    TextView title = (TextView) rootView;

    return new ListHeaderFavItemBinding((TextView) rootView, title);
  }
}
