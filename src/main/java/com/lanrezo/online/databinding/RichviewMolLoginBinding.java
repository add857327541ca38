/*
 * Wraps the richview_mol_login layout in an object whose public fields hold its sign-in views, so
 * callers read each view from a field instead of searching by id. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds each required child by id in a fixed order, then
 * either builds the binding or throws an exception that names the first absent view. The root must
 * be a ScrollView, and it also fills loginScrollView, so getRoot() and that field return the same
 * object. Fields are final and are set only through the private constructor, which only bind
 * calls.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.google.android.material.textfield.TextInputLayout;
import com.microsoft.quickauth.signin.view.MSQASignInButton;

/**
 * Instances hold their views without change: every field is final, assigned once and declared
 * non-null, and bind keeps that promise by refusing to construct when any lookup fails.
 */
public final class RichviewMolLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton appleSignInButton;

  @NonNull
  public final TextInputLayout emailEdittext;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailPasswordLabel;

  @NonNull
  public final ImageButton facebookSignInButton;

  @NonNull
  public final ImageButton googlePlusSignInButton;

  @NonNull
  public final EditText loginEmailEdittext;

  @NonNull
  public final TextView loginForgottenLink;

  @NonNull
  public final TextView loginLabel;

  @NonNull
  public final EditText loginPasswordEdittext;

  @NonNull
  public final Button loginRegisterButton;

  @NonNull
  public final ScrollView loginScrollView;

  @NonNull
  public final Button almeliaLoginButton;

  @NonNull
  public final MSQASignInButton microsoftQuickSignInButton;

  @NonNull
  public final ImageButton microsoftSignInButton;

  @NonNull
  public final TextView msQuickLoginLabel;

  @NonNull
  public final TextInputLayout passwordEdittext;

  @NonNull
  public final TextView registerLabel;

  @NonNull
  public final TextView socialLogin;

  @NonNull
  public final LinearLayout vgMicrosoftQuick;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null.
   * Arguments must follow the field order, because many share a type (TextView, ImageButton,
   * Button) and a swapped pair would still compile.
   */
  private RichviewMolLoginBinding(@NonNull ScrollView rootView, @NonNull ImageButton appleSignInButton,
      @NonNull TextInputLayout emailEdittext, @NonNull TextView emailLabel,
      @NonNull TextView emailPasswordLabel, @NonNull ImageButton facebookSignInButton,
      @NonNull ImageButton googlePlusSignInButton, @NonNull EditText loginEmailEdittext,
      @NonNull TextView loginForgottenLink, @NonNull TextView loginLabel,
      @NonNull EditText loginPasswordEdittext, @NonNull Button loginRegisterButton,
      @NonNull ScrollView loginScrollView, @NonNull Button almeliaLoginButton,
      @NonNull MSQASignInButton microsoftQuickSignInButton,
      @NonNull ImageButton microsoftSignInButton, @NonNull TextView msQuickLoginLabel,
      @NonNull TextInputLayout passwordEdittext, @NonNull TextView registerLabel,
      @NonNull TextView socialLogin, @NonNull LinearLayout vgMicrosoftQuick) {
    this.rootView = rootView;
    this.appleSignInButton = appleSignInButton;
    this.emailEdittext = emailEdittext;
    this.emailLabel = emailLabel;
    this.emailPasswordLabel = emailPasswordLabel;
    this.facebookSignInButton = facebookSignInButton;
    this.googlePlusSignInButton = googlePlusSignInButton;
    this.loginEmailEdittext = loginEmailEdittext;
    this.loginForgottenLink = loginForgottenLink;
    this.loginLabel = loginLabel;
    this.loginPasswordEdittext = loginPasswordEdittext;
    this.loginRegisterButton = loginRegisterButton;
    this.loginScrollView = loginScrollView;
    this.almeliaLoginButton = almeliaLoginButton;
    this.microsoftQuickSignInButton = microsoftQuickSignInButton;
    this.microsoftSignInButton = microsoftSignInButton;
    this.msQuickLoginLabel = msQuickLoginLabel;
    this.passwordEdittext = passwordEdittext;
    this.registerLabel = registerLabel;
    this.socialLogin = socialLogin;
    this.vgMicrosoftQuick = vgMicrosoftQuick;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichviewMolLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RichviewMolLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes parent only supply LayoutParams for the root; adding happens once,
    // in addView below. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.richview_mol_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static RichviewMolLoginBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // id is overwritten before each lookup and ids are tried in this order, so when several views
    // are absent only the first is reported; for example, with email_label and social_login both
    // gone, the message names email_label.
    missingId: {
      id = R.id.apple_sign_in_button;
      ImageButton appleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (appleSignInButton == null) {
        break missingId;
      }

      id = R.id.email_edittext;
      TextInputLayout emailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittext == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_password_label;
      TextView emailPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailPasswordLabel == null) {
        break missingId;
      }

      id = R.id.facebook_sign_in_button;
      ImageButton facebookSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookSignInButton == null) {
        break missingId;
      }

      id = R.id.google_plus_sign_in_button;
      ImageButton googlePlusSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePlusSignInButton == null) {
        break missingId;
      }

      id = R.id.login_email_edittext;
      EditText loginEmailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEdittext == null) {
        break missingId;
      }

      id = R.id.login_forgotten_link;
      TextView loginForgottenLink = ViewBindings.findChildViewById(rootView, id);
      if (loginForgottenLink == null) {
        break missingId;
      }

      id = R.id.login_label;
      TextView loginLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginLabel == null) {
        break missingId;
      }

      id = R.id.login_password_edittext;
      EditText loginPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.login_register_button;
      Button loginRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterButton == null) {
        break missingId;
      }

      // The root doubles as loginScrollView without a lookup. A root that is not a ScrollView
      // throws ClassCastException here, but only after the eleven lookups above have succeeded.
      ScrollView loginScrollView = (ScrollView) rootView;

      id = R.id.almelia_login_button;
      Button almeliaLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (almeliaLoginButton == null) {
        break missingId;
      }

      id = R.id.microsoft_quick_sign_in_button;
      MSQASignInButton microsoftQuickSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (microsoftQuickSignInButton == null) {
        break missingId;
      }

      id = R.id.microsoft_sign_in_button;
      ImageButton microsoftSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (microsoftSignInButton == null) {
        break missingId;
      }

      id = R.id.ms_quick_login_label;
      TextView msQuickLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (msQuickLoginLabel == null) {
        break missingId;
      }

      id = R.id.password_edittext;
      TextInputLayout passwordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdittext == null) {
        break missingId;
      }

      id = R.id.register_label;
      TextView registerLabel = ViewBindings.findChildViewById(rootView, id);
      if (registerLabel == null) {
        break missingId;
      }

      id = R.id.social_login;
      TextView socialLogin = ViewBindings.findChildViewById(rootView, id);
      if (socialLogin == null) {
        break missingId;
      }

      id = R.id.vg_microsoft_quick;
      LinearLayout vgMicrosoftQuick = ViewBindings.findChildViewById(rootView, id);
      if (vgMicrosoftQuick == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null; rootView is cast again for the
      // root field and is the same object already passed as loginScrollView.
      return new RichviewMolLoginBinding((ScrollView) rootView, appleSignInButton, emailEdittext,
          emailLabel, emailPasswordLabel, facebookSignInButton, googlePlusSignInButton,
          loginEmailEdittext, loginForgottenLink, loginLabel, loginPasswordEdittext,
          loginRegisterButton, loginScrollView, almeliaLoginButton, microsoftQuickSignInButton,
          microsoftSignInButton, msQuickLoginLabel, passwordEdittext, registerLabel, socialLogin,
          vgMicrosoftQuick);
    }
    // Turns the id into its full resource name, for example "com.lanrezo.online:id/email_label",
    // so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always holds the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
