/*
 * Binds the richview_profile_edit layout, a LinearLayout root with username and city
 * TextInputLayouts, a country label and IndexedSpinner, a ScrollView, a submit button and a
 * MolChannelToolbarView. inflate creates the view tree and passes its root to bind, which resolves
 * seven ids in a fixed order and only then builds the binding. The first id that resolves to
 * nothing ends the search and is reported in a NullPointerException. Callers reach the views
 * through the public final fields after either entry point returns.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.account.views.IndexedSpinner;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.google.android.material.textfield.TextInputLayout;

public final class RichviewProfileEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputLayout cityEdittext;

  @NonNull
  public final TextView countryLabel;

  /**
   * Typed as IndexedSpinner; bind assigns whatever view carries country_spinner to this type, so a
   * different class under that id throws ClassCastException in bind.
   */
  @NonNull
  public final IndexedSpinner countrySpinner;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MolChannelToolbarView toolbar;

  @NonNull
  public final TextInputLayout usernameEdittext;

  /**
   * Takes eight parameters, including two TextInputLayouts; bind must pass them in field order,
   * since swapping cityEdittext and usernameEdittext would still compile.
   */
  private RichviewProfileEditBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextInputLayout cityEdittext, @NonNull TextView countryLabel,
      @NonNull IndexedSpinner countrySpinner, @NonNull ScrollView scrollView,
      @NonNull MolChannelToolbarView toolbar, @NonNull TextInputLayout usernameEdittext) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cityEdittext = cityEdittext;
    this.countryLabel = countryLabel;
    this.countrySpinner = countrySpinner;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.usernameEdittext = usernameEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout_ attributes are not applied and the
    // caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so that parent only provides LayoutParams; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.richview_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewProfileEditBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order, not layout order, decides which id the error names: for example, with only
      // username_edittext and btnSubmit missing, btnSubmit is reported.
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.city_edittext;
      TextInputLayout cityEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cityEdittext == null) {
        break missingId;
      }

      id = R.id.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.country_spinner;
      IndexedSpinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.username_edittext;
      TextInputLayout usernameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdittext == null) {
        break missingId;
      }

      // Reached once all seven lookups returned non-null; the root is cast to LinearLayout only
      // here, so a wrong root type is found after the children.
      return new RichviewProfileEditBinding((LinearLayout) rootView, btnSubmit, cityEdittext,
          countryLabel, countrySpinner, scrollView, toolbar, usernameEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
