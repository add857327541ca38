/*
 * Binds a preference screen held in a ScrollView. The screen has a DiscreteSeekBar with its count
 * label and container, three network-choice check boxes with title and summary labels, and a
 * section title. Both inflate forms pass the inflated root to bind. bind finds thirteen children
 * by id in a fixed order and builds the binding only when all of them are present. A missing child
 * ends the call with a NullPointerException naming its id, and a child of the wrong class ends it
 * with a ClassCastException.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public final class FragmentImageSyncPrefBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final CheckBox networkSelectionAlways;

  @NonNull
  public final CheckBox networkSelectionNever;

  @NonNull
  public final TextView networkSelectionTitle;

  @NonNull
  public final CheckBox networkSelectionWiFi;

  @NonNull
  public final RelativeLayout rlImageCount;

  @NonNull
  public final DiscreteSeekBar seekImageCount;

  @NonNull
  public final TextView summaryAlways;

  @NonNull
  public final TextView summaryNever;

  @NonNull
  public final TextView summaryWifi;

  @NonNull
  public final TextView titleAlways;

  @NonNull
  public final TextView titleNever;

  @NonNull
  public final TextView titleWifi;

  private FragmentImageSyncPrefBinding(@NonNull ScrollView rootView, @NonNull TextView imageCount,
      @NonNull CheckBox networkSelectionAlways, @NonNull CheckBox networkSelectionNever,
      @NonNull TextView networkSelectionTitle, @NonNull CheckBox networkSelectionWiFi,
      @NonNull RelativeLayout rlImageCount, @NonNull DiscreteSeekBar seekImageCount,
      @NonNull TextView summaryAlways, @NonNull TextView summaryNever,
      @NonNull TextView summaryWifi, @NonNull TextView titleAlways, @NonNull TextView titleNever,
      @NonNull TextView titleWifi) {
    this.rootView = rootView;
    this.imageCount = imageCount;
    this.networkSelectionAlways = networkSelectionAlways;
    this.networkSelectionNever = networkSelectionNever;
    this.networkSelectionTitle = networkSelectionTitle;
    this.networkSelectionWiFi = networkSelectionWiFi;
    this.rlImageCount = rlImageCount;
    this.seekImageCount = seekImageCount;
    this.summaryAlways = summaryAlways;
    this.summaryNever = summaryNever;
    this.summaryWifi = summaryWifi;
    this.titleAlways = titleAlways;
    this.titleNever = titleNever;
    this.titleWifi = titleWifi;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSyncPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSyncPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the ScrollView root, while false
    // leaves attaching to the addView call below. That call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_image_sync_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSyncPrefBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the error below can name the first missing view.
    int id;
    // The thirteen checks run top to bottom, and the first null one breaks out with id set to its
    // resource, so the reported name depends on this order. For example, if summaryWifi and
    // titleNever are both missing, summaryWifi is checked tenth and titleNever twelfth, so only
    // summaryWifi is named.
    missingId: {
      id = R.id.imageCount;
      TextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.networkSelectionAlways;
      CheckBox networkSelectionAlways = ViewBindings.findChildViewById(rootView, id);
      if (networkSelectionAlways == null) {
        break missingId;
      }

      id = R.id.networkSelectionNever;
      CheckBox networkSelectionNever = ViewBindings.findChildViewById(rootView, id);
      if (networkSelectionNever == null) {
        break missingId;
      }

      id = R.id.networkSelectionTitle;
      TextView networkSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (networkSelectionTitle == null) {
        break missingId;
      }

      id = R.id.networkSelectionWiFi;
      CheckBox networkSelectionWiFi = ViewBindings.findChildViewById(rootView, id);
      if (networkSelectionWiFi == null) {
        break missingId;
      }

      id = R.id.rlImageCount;
      RelativeLayout rlImageCount = ViewBindings.findChildViewById(rootView, id);
      if (rlImageCount == null) {
        break missingId;
      }

      // The resource id is seek_imageCount while the field is seekImageCount. The error message
      // uses the resource name, not the field name.
      id = R.id.seek_imageCount;
      // findChildViewById returns the found view cast to the declared type. A view with this id
      // that is not a DiscreteSeekBar raises ClassCastException here instead of the missing-view
      // error.
      DiscreteSeekBar seekImageCount = ViewBindings.findChildViewById(rootView, id);
      if (seekImageCount == null) {
        break missingId;
      }

      id = R.id.summaryAlways;
      TextView summaryAlways = ViewBindings.findChildViewById(rootView, id);
      if (summaryAlways == null) {
        break missingId;
      }

      id = R.id.summaryNever;
      TextView summaryNever = ViewBindings.findChildViewById(rootView, id);
      if (summaryNever == null) {
        break missingId;
      }

      id = R.id.summaryWifi;
      TextView summaryWifi = ViewBindings.findChildViewById(rootView, id);
      if (summaryWifi == null) {
        break missingId;
      }

      id = R.id.titleAlways;
      TextView titleAlways = ViewBindings.findChildViewById(rootView, id);
      if (titleAlways == null) {
        break missingId;
      }

      id = R.id.titleNever;
      TextView titleNever = ViewBindings.findChildViewById(rootView, id);
      if (titleNever == null) {
        break missingId;
      }

      id = R.id.titleWifi;
      TextView titleWifi = ViewBindings.findChildViewById(rootView, id);
      if (titleWifi == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The root must be a ScrollView or the cast
      // throws ClassCastException.
      return new FragmentImageSyncPrefBinding((ScrollView) rootView, imageCount,
          networkSelectionAlways, networkSelectionNever, networkSelectionTitle, networkSelectionWiFi,
          rlImageCount, seekImageCount, summaryAlways, summaryNever, summaryWifi, titleAlways,
          titleNever, titleWifi);
    }
    // getResourceName turns the id of the failed lookup into its full resource name, which becomes
    // the message of the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
