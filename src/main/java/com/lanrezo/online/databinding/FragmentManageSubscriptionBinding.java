/*
 * Binds the fragment_manage_subscription layout, whose root is a ScrollView. Both inflate
 * overloads end in bind, which resolves four required views by id and then builds the binding
 * through the private constructor. The first id that cannot be found aborts bind with a
 * NullPointerException naming it, so every public field of a returned instance is non-null.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;

public final class FragmentManageSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as TextView, so the view under btnPurchase may be a TextView or any subclass such as
   * Button.
   */
  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView webSubscriptionInfo;

  /**
   * Private constructor; bind supplies its arguments only after every lookup has succeeded.
   */
  private FragmentManageSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnPurchase, @NonNull LinearLayout container, @NonNull TextView title,
      @NonNull TextView webSubscriptionInfo) {
    this.rootView = rootView;
    this.btnPurchase = btnPurchase;
    this.container = container;
    this.title = title;
    this.webSubscriptionInfo = webSubscriptionInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation takes layout params from parent without attaching. Attaching happens only when
    // attachToParent is true, and a null parent in that case makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manage_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is reassigned before each lookup so the error below can name the one that failed.
    missingId: {
      // Lookups run in a fixed order. If btnPurchase and title are both missing, only btnPurchase
      // is reported, because the break comes before title is searched.
      id = R.id.btnPurchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webSubscriptionInfo;
      TextView webSubscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (webSubscriptionInfo == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type fails with ClassCastException
      // only after all four views are found.
      return new FragmentManageSubscriptionBinding((ScrollView) rootView, btnPurchase, container,
          title, webSubscriptionInfo);
    }
    // The message uses the resource name for id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
