/*
 * Binds the channel toolbar layout: a LinearLayout root containing two header images, a spacing
 * frame, a title and an inner toolbar container. Both inflate overloads inflate
 * R.layout.view_mol_channel_toolbar and call bind. bind finds five children by id and throws with
 * the name of the first missing one. It also sets toolbarRoot to the root itself, so toolbarRoot
 * and getRoot refer to the same LinearLayout.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class ViewMolChannelToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerLogoResource;

  @NonNull
  public final ImageView headerM;

  @NonNull
  public final FrameLayout spacing;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final LinearLayout toolbarRoot;

  /**
   * Private; only bind builds instances, after all lookups have succeeded.
   */
  private ViewMolChannelToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerLogoResource, @NonNull ImageView headerM,
      @NonNull FrameLayout spacing, @NonNull TextView title,
      @NonNull LinearLayout toolbarContainer, @NonNull LinearLayout toolbarRoot) {
    this.rootView = rootView;
    this.headerLogoResource = headerLogoResource;
    this.headerM = headerM;
    this.spacing = spacing;
    this.title = title;
    this.toolbarContainer = toolbarContainer;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMolChannelToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMolChannelToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the result the toolbar's own LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.view_mol_channel_toolbar, parent, false);
    // Requires a non-null parent on this path; a null one throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMolChannelToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in declaration order, and the first one to fail ends the search. If header_m is
    // missing, headerLogoResource is found and id is R.id.header_m when the break runs.
    missingId: {
      id = R.id.header_logo_resource;
      ImageView headerLogoResource = ViewBindings.findChildViewById(rootView, id);
      if (headerLogoResource == null) {
        break missingId;
      }

      id = R.id.header_m;
      ImageView headerM = ViewBindings.findChildViewById(rootView, id);
      if (headerM == null) {
        break missingId;
      }

      id = R.id.spacing;
      FrameLayout spacing = ViewBindings.findChildViewById(rootView, id);
      if (spacing == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root is taken as toolbarRoot with no lookup, so a non-LinearLayout root fails here
      // with ClassCastException, after all five children were found.
      LinearLayout toolbarRoot = (LinearLayout) rootView;

      return new ViewMolChannelToolbarBinding((LinearLayout) rootView, headerLogoResource, headerM,
          spacing, title, toolbarContainer, toolbarRoot);
    }
    // The exception names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
