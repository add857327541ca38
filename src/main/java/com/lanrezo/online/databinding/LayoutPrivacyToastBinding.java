/*
 * Wraps the privacy toast layout: a ConstraintLayout root with a logo image, title and body texts,
 * and two plain views. The root fills both rootView and rootLayout. Both inflate methods end in
 * bind, which looks up five children and sets rootLayout between the first and second lookups. The
 * first missing child stops construction with a NullPointerException naming its id.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

/**
 * Generated from the layout_privacy_toast.xml layout file
 */
public final class LayoutPrivacyToastBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivLogo;

  /**
   * Not a child: bind casts the root into this field, so it is always the same instance as
   * rootView.
   */
  public final ConstraintLayout rootLayout;

  public final TextView tvToastBody;

  public final TextView tvToastTitle;

  public final View viewBlue;

  public final View viewGrey;

  private LayoutPrivacyToastBinding(ConstraintLayout rootView, ImageView ivLogo,
      ConstraintLayout rootLayout, TextView tvToastBody, TextView tvToastTitle, View viewBlue,
      View viewGrey) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.rootLayout = rootLayout;
    this.tvToastBody = tvToastBody;
    this.tvToastTitle = tvToastTitle;
    this.viewBlue = viewBlue;
    this.viewGrey = viewGrey;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutPrivacyToastBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPrivacyToastBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attached by the inflater; the explicit addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_privacy_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPrivacyToastBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The cast sits after the logo lookup, so a missing iv_logo is reported before a root of the
      // wrong class can throw ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_toast_body;
      TextView tvToastBody = ViewBindings.findChildViewById(rootView, id);
      if (tvToastBody == null) {
        break missingId;
      }

      // Title is looked up after body; if both are absent, the message names tv_toast_body.
      id = R.id.tv_toast_title;
      TextView tvToastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToastTitle == null) {
        break missingId;
      }

      id = R.id.view_blue;
      View viewBlue = ViewBindings.findChildViewById(rootView, id);
      if (viewBlue == null) {
        break missingId;
      }

      id = R.id.view_grey;
      View viewGrey = ViewBindings.findChildViewById(rootView, id);
      if (viewGrey == null) {
        break missingId;
      }

      // Reached only with all five lookups non-null, so every public field is set.
      return new LayoutPrivacyToastBinding((ConstraintLayout) rootView, ivLogo, rootLayout,
          tvToastBody, tvToastTitle, viewBlue, viewGrey);
    }
    // The id still holds the value from the lookup that failed, which getResourceName expands to
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
