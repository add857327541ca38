/*
 * Wraps the brightness slider layout, whose root is itself a BrightnessSlider containing a row of
 * two images, a SeekBar and a CheckBox. Both inflate methods end in bind. bind resolves five
 * children in a fixed order and stops at the first one it cannot find. The root view fills two
 * fields, rootView and brightnessSliderOptions, so both refer to the same object.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.displayoptions.ui.BrightnessSlider;

/**
 * Generated from the layout_do_brightness_slider.xml layout file
 */
public final class LayoutDoBrightnessSliderBinding implements ViewBinding {
  /**
   * Typed as the custom BrightnessSlider rather than a framework layout because the layout's root
   * element is that class.
   */
  private final BrightnessSlider rootView;

  /**
   * Not a child: bind takes this directly from the root view, so it is always the same instance
   * that getRoot returns.
   */
  public final BrightnessSlider brightnessSliderOptions;

  public final LinearLayout brightnessSliderRow;

  public final ImageView decreaseBrightnessImage;

  public final ImageView increaseBrightnessImage;

  public final SeekBar readerBrightnessSlider;

  public final CheckBox systemBrightnessCheckbox;

  private LayoutDoBrightnessSliderBinding(BrightnessSlider rootView,
      BrightnessSlider brightnessSliderOptions, LinearLayout brightnessSliderRow,
      ImageView decreaseBrightnessImage, ImageView increaseBrightnessImage,
      SeekBar readerBrightnessSlider, CheckBox systemBrightnessCheckbox) {
    this.rootView = rootView;
    this.brightnessSliderOptions = brightnessSliderOptions;
    this.brightnessSliderRow = brightnessSliderRow;
    this.decreaseBrightnessImage = decreaseBrightnessImage;
    this.increaseBrightnessImage = increaseBrightnessImage;
    this.readerBrightnessSlider = readerBrightnessSlider;
    this.systemBrightnessCheckbox = systemBrightnessCheckbox;
  }

  @Override
  public BrightnessSlider getRoot() {
    return rootView;
  }

  public static LayoutDoBrightnessSliderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDoBrightnessSliderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach the view, so when attachToParent is true the explicit addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_do_brightness_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to BrightnessSlider before any lookup, so a root of another class fails with
   * ClassCastException instead of the missing-view error, even if children are also absent.
   */
  public static LayoutDoBrightnessSliderBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    BrightnessSlider brightnessSliderOptions = (BrightnessSlider) rootView;
    int id;
    missingId: {
      // Lookups run in declaration order. For example, if both this row and the SeekBar are
      // absent, the exception names only brightness_slider_row, because the block is left at the
      // first null.
      id = R.id.brightness_slider_row;
      LinearLayout brightnessSliderRow = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSliderRow == null) {
        break missingId;
      }

      id = R.id.decrease_brightness_image;
      ImageView decreaseBrightnessImage = ViewBindings.findChildViewById(rootView, id);
      if (decreaseBrightnessImage == null) {
        break missingId;
      }

      id = R.id.increase_brightness_image;
      ImageView increaseBrightnessImage = ViewBindings.findChildViewById(rootView, id);
      if (increaseBrightnessImage == null) {
        break missingId;
      }

      id = R.id.reader_brightness_slider;
      SeekBar readerBrightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (readerBrightnessSlider == null) {
        break missingId;
      }

      id = R.id.system_brightness_checkbox;
      // The last lookup, so reaching the constructor below means all five children were found.
      CheckBox systemBrightnessCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (systemBrightnessCheckbox == null) {
        break missingId;
      }

      return new LayoutDoBrightnessSliderBinding((BrightnessSlider) rootView,
          brightnessSliderOptions, brightnessSliderRow, decreaseBrightnessImage,
          increaseBrightnessImage, readerBrightnessSlider, systemBrightnessCheckbox);
    }
    // getResourceName turns the int id into its package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
