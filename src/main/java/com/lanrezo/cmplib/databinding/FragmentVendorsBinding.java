/*
 * Gives typed access to the fragment_vendors layout, whose ConstraintLayout root holds one
 * RecyclerView, vendorsRecyclerView. Callers inflate through either overload or bind an existing
 * root. Every path finishes in bind, which finds the child by ID or throws NullPointerException
 * with that ID's resource name.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class FragmentVendorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView vendorsRecyclerView;

  private FragmentVendorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView vendorsRecyclerView) {
    this.rootView = rootView;
    this.vendorsRecyclerView = vendorsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVendorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVendorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vendors, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVendorsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.vendorsRecyclerView;
      // A null result means no view with this ID exists under rootView, and it leads to the
      // exception below.
      RecyclerView vendorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vendorsRecyclerView == null) {
        break missingId;
      }

      return new FragmentVendorsBinding((ConstraintLayout) rootView, vendorsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
