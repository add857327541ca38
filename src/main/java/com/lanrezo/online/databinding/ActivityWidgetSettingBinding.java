/*
 * Binds the widget settings layout: a LinearLayout root holding a toolbar, a ListView with its
 * empty-state view, two message texts, a button and a list container. inflate builds the tree from
 * R.layout.activity_widget_setting. bind looks up seven views by ID, two of them through the
 * platform's android.R IDs, and uses the root itself as fragmentAnchor. Any missing view stops
 * bind with an exception naming it.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;

public final class ActivityWidgetSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  /**
   * Not a separate child: it is the root LinearLayout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout fragmentAnchor;

  @NonNull
  public final ListView list;

  /**
   * Typed as MolChannelToolbarView, so the view with R.id.toolbar must be that class or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final MolChannelToolbarView toolbar;

  @NonNull
  public final TextView widgetEmptyListMessage;

  @NonNull
  public final Button widgetGoToSettingsButton;

  @NonNull
  public final TextView widgetSelectionDescription;

  @NonNull
  public final LinearLayout widgetSelectionListContainer;

  private ActivityWidgetSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull LinearLayout fragmentAnchor, @NonNull ListView list,
      @NonNull MolChannelToolbarView toolbar, @NonNull TextView widgetEmptyListMessage,
      @NonNull Button widgetGoToSettingsButton, @NonNull TextView widgetSelectionDescription,
      @NonNull LinearLayout widgetSelectionListContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.fragmentAnchor = fragmentAnchor;
    this.list = list;
    this.toolbar = toolbar;
    this.widgetEmptyListMessage = widgetEmptyListMessage;
    this.widgetGoToSettingsButton = widgetGoToSettingsButton;
    this.widgetSelectionDescription = widgetSelectionDescription;
    this.widgetSelectionListContainer = widgetSelectionListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent supplies only layout params; attaching happens below so bind receives
    // this layout's root.
    View root = inflater.inflate(R.layout.activity_widget_setting, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Platform ID from android.R rather than the app's R class; the lookup itself works the same
      // way.
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws a
      // ClassCastException after empty is found but before list is checked.
      LinearLayout fragmentAnchor = (LinearLayout) rootView;

      // Like empty, list uses a platform ID and must be declared as @android:id/list in the
      // layout.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MolChannelToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_empty_list_message;
      TextView widgetEmptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmptyListMessage == null) {
        break missingId;
      }

      id = R.id.widget_go_to_settings_button;
      Button widgetGoToSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetGoToSettingsButton == null) {
        break missingId;
      }

      id = R.id.widget_selection_description;
      TextView widgetSelectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (widgetSelectionDescription == null) {
        break missingId;
      }

      id = R.id.widget_selection_list_container;
      LinearLayout widgetSelectionListContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetSelectionListContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as fragmentAnchor.
      return new ActivityWidgetSettingBinding((LinearLayout) rootView, empty, fragmentAnchor, list,
          toolbar, widgetEmptyListMessage, widgetGoToSettingsButton, widgetSelectionDescription,
          widgetSelectionListContainer);
    }
    // Converts the failing ID to its package:type/entry name. For the two platform IDs, the
    // package part is the platform's rather than the app's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
