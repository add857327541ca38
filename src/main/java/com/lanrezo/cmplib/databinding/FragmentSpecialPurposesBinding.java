/*
 * Binds the fragment_special_purposes layout: a ConstraintLayout root that holds a TextView
 * description and a RecyclerView list. Either inflate overload feeds the root into bind, which
 * looks up both children in a fixed order and builds the holder only when both are found.
 */
package com.lanrezo.cmplib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.cmplib.R;

public final class FragmentSpecialPurposesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView purposeItemDescription;

  @NonNull
  public final RecyclerView specialPurposesList;

  private FragmentSpecialPurposesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView purposeItemDescription, @NonNull RecyclerView specialPurposesList) {
    this.rootView = rootView;
    this.purposeItemDescription = purposeItemDescription;
    this.specialPurposesList = specialPurposesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialPurposesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialPurposesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_special_purposes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialPurposesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    // id always holds the ID of the lookup tried last, so when a break leaves the block, the error
    // names exactly the child that was missing.
    missingId: {
      id = R.id.purposeItemDescription;
      TextView purposeItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (purposeItemDescription == null) {
        break missingId;
      }

      // This check runs only after the description is found. If both views are missing, the
      // description's ID is the one reported, since the first failure stops the search.
      id = R.id.specialPurposesList;
      RecyclerView specialPurposesList = ViewBindings.findChildViewById(rootView, id);
      if (specialPurposesList == null) {
        break missingId;
      }

      return new FragmentSpecialPurposesBinding((ConstraintLayout) rootView, purposeItemDescription,
          specialPurposesList);
    }
    // getResourceName turns the numeric ID back into its resource name so that the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
