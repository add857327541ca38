/*
 * Wraps the richview_inhouse_registration layout, a ScrollView root holding a submit Button, three
 * TextInputLayout fields, a country TextView label and IndexedSpinner, three CheckBoxes and a
 * terms label. Both inflate overloads produce the tree and delegate to bind, the only caller of
 * the private constructor. bind resolves ten children by id in a fixed order and takes the root
 * itself as loginScrollView. Every public field is therefore set, or an exception is thrown naming
 * the first id that was absent.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.account.views.IndexedSpinner;
import com.google.android.material.textfield.TextInputLayout;

public final class RichviewInhouseRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputLayout cityEdittext;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final IndexedSpinner countrySpinner;

  @NonNull
  public final TextInputLayout emailEdittext;

  /**
   * Holds the same ScrollView as rootView and getRoot, not a separate child.
   */
  @NonNull
  public final ScrollView loginScrollView;

  @NonNull
  public final CheckBox noInfoFrom3rdParties;

  @NonNull
  public final CheckBox noInfoFromLanreZo;

  @NonNull
  public final CheckBox noInfoFromLanreZoAndDmgt;

  @NonNull
  public final TextView termsAndConditionsLabel;

  @NonNull
  public final TextInputLayout usernameEdittext;

  /**
   * Several parameters share a type, so bind must pass them in exactly this order; swapping two
   * TextInputLayout or CheckBox arguments would still compile.
   */
  private RichviewInhouseRegistrationBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmit,
      @NonNull TextInputLayout cityEdittext, @NonNull TextView countryLabel,
      @NonNull IndexedSpinner countrySpinner, @NonNull TextInputLayout emailEdittext,
      @NonNull ScrollView loginScrollView, @NonNull CheckBox noInfoFrom3rdParties,
      @NonNull CheckBox noInfoFromLanreZo, @NonNull CheckBox noInfoFromLanreZoAndDmgt,
      @NonNull TextView termsAndConditionsLabel, @NonNull TextInputLayout usernameEdittext) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cityEdittext = cityEdittext;
    this.countryLabel = countryLabel;
    this.countrySpinner = countrySpinner;
    this.emailEdittext = emailEdittext;
    this.loginScrollView = loginScrollView;
    this.noInfoFrom3rdParties = noInfoFrom3rdParties;
    this.noInfoFromLanreZo = noInfoFromLanreZo;
    this.noInfoFromLanreZoAndDmgt = noInfoFromLanreZoAndDmgt;
    this.termsAndConditionsLabel = termsAndConditionsLabel;
    this.usernameEdittext = usernameEdittext;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewInhouseRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewInhouseRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, lends layout params during inflation; attaching waits for the check
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.richview_inhouse_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichviewInhouseRegistrationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks out of this block; the ten checks run top to bottom, so with the
    // email and username fields both missing the message names email_edittext.
    missingId: {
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

      id = R.id.email_edittext;
      TextInputLayout emailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittext == null) {
        break missingId;
      }

      // The scroll view is the root, so it needs no lookup and no id update; a root of another
      // class fails this cast with ClassCastException before any later child is checked.
      ScrollView loginScrollView = (ScrollView) rootView;

      id = R.id.no_info_from_3rd_parties;
      CheckBox noInfoFrom3rdParties = ViewBindings.findChildViewById(rootView, id);
      if (noInfoFrom3rdParties == null) {
        break missingId;
      }

      // The CheckBox ids differ from the names of the fields they are stored in, so look them up
      // in the layout by these ids, not by field name.
      id = R.id.no_info_from_daily_mail;
      CheckBox noInfoFromLanreZo = ViewBindings.findChildViewById(rootView, id);
      if (noInfoFromLanreZo == null) {
        break missingId;
      }

      id = R.id.no_info_from_daily_mail_and_dmgt;
      CheckBox noInfoFromLanreZoAndDmgt = ViewBindings.findChildViewById(rootView, id);
      if (noInfoFromLanreZoAndDmgt == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_label;
      TextView termsAndConditionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsLabel == null) {
        break missingId;
      }

      id = R.id.username_edittext;
      TextInputLayout usernameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdittext == null) {
        break missingId;
      }

      return new RichviewInhouseRegistrationBinding((ScrollView) rootView, btnSubmit, cityEdittext,
          countryLabel, countrySpinner, emailEdittext, loginScrollView, noInfoFrom3rdParties,
          noInfoFromLanreZo, noInfoFromLanreZoAndDmgt, termsAndConditionsLabel,
          usernameEdittext);
    }
    // Only reached by a break, with id holding the failing lookup; getResourceName renders it as
    // package:type/entry, giving for example a message ending in :id/btnSubmit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
