package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ItemOsLibBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView libraryCopyright;

  @NonNull
  public final TextView libraryLicense;

  @NonNull
  public final TextView libraryLink;

  @NonNull
  public final TextView libraryName;

  private ItemOsLibBinding(@NonNull CardView rootView, @NonNull TextView libraryCopyright,
      @NonNull TextView libraryLicense, @NonNull TextView libraryLink,
      @NonNull TextView libraryName) {
    this.rootView = rootView;
    this.libraryCopyright = libraryCopyright;
    this.libraryLicense = libraryLicense;
    this.libraryLink = libraryLink;
    this.libraryName = libraryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOsLibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOsLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_os_lib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOsLibBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set, so one error path reports it.
    int id;
    missingId: {
      // Checked first, so when several of the four are missing the error names library_copyright.
      id = R.id.library_copyright;
      TextView libraryCopyright = ViewBindings.findChildViewById(rootView, id);
      if (libraryCopyright == null) {
        break missingId;
      }

      id = R.id.library_license;
      TextView libraryLicense = ViewBindings.findChildViewById(rootView, id);
      if (libraryLicense == null) {
        break missingId;
      }

      id = R.id.library_link;
      TextView libraryLink = ViewBindings.findChildViewById(rootView, id);
      if (libraryLink == null) {
        break missingId;
      }

      // Reached only after the other three lookups succeeded. A miss here leaves id at
      // R.id.library_name for the message.
      id = R.id.library_name;
      TextView libraryName = ViewBindings.findChildViewById(rootView, id);
      if (libraryName == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so bind accepts only a view whose class is
      // CardView or a subclass.
      return new ItemOsLibBinding((CardView) rootView, libraryCopyright, libraryLicense, libraryLink,
          libraryName);
    }
    // getResourceName gives a readable name such as package:id/library_link instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
