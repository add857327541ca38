/*
 * Shows a list of TaboolaAd entries in a grid through a TaboolaAdapter that reads this view's own
 * ads list, and shows or hides the surrounding container depending on whether any ads are present.
 * Each constructor fills the list with six placeholder entries before building the adapter, so the
 * grid has content before real data arrives. setTaboolaAds replaces the list contents in place,
 * which keeps the adapter's reference valid, then notifies the adapter and updates the parent's
 * visibility.
 */
package com.lanrezo.online.taboola;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanrezo.online.R;
import com.lanrezo.online.util.AppLogger;
import com.lanrezo.online.views.AdapterGridView;

import java.util.ArrayList;
import java.util.List;

public final class TaboolaGridView extends AdapterGridView {

  private static final String TAG = AppLogger.getTag(TaboolaGridView.class);
  private TaboolaAdapter adapter;
  /**
   * Shared with the adapter by reference; it is only cleared and refilled, never reassigned, so
   * the adapter sees every change.
   */
  private final List<TaboolaAd> ads = new ArrayList<>();

  public TaboolaGridView(Context context) {
    super(context);

    // Start with six default entries
    for (int i=0; i<6; i++) {
      ads.add(TaboolaAd.createDefault());
    }
    initAdapter();
  }

  public TaboolaGridView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Start with six default entries
    for (int i=0; i<6; i++) {
      ads.add(TaboolaAd.createDefault());
    }
    initAdapter();
  }

  public TaboolaGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Start with six default entries
    for (int i=0; i<6; i++) {
      ads.add(TaboolaAd.createDefault());
    }
    initAdapter();
  }

  private void initAdapter() {
    // The third argument comes from a resource integer; how the adapter uses it is not shown here.
    this.adapter = new TaboolaAdapter(getContext(), ads, getResources().getInteger(R.integer.taboola_number_of_ads));
    this.setAdapter(this.adapter);
  }

  public void setTaboolaAds(List<TaboolaAd> taboolaAds) {
    // A null argument leaves the list empty, which then hides the parent.
    ads.clear();
    if (taboolaAds!=null) {
      this.ads.addAll(taboolaAds);
    }
    adapter.notifyDataSetChanged();
    final ViewParent parent = getParent();
    // Example: null or an empty list gives GONE; one or more ads gives VISIBLE.
    int showHide = ads.isEmpty()?View.GONE:View.VISIBLE;
    if (parent!=null) {
      if (parent instanceof ViewGroup) {
        final ViewGroup parentGroup = (ViewGroup)parent;
        // Every child of the parent group, this grid included, gets the same visibility as the
        // group itself.
        for (int i=0;i<parentGroup.getChildCount();i++)  {
          parentGroup.getChildAt(i).setVisibility(showHide);
        }
        parentGroup.setVisibility(showHide);
      } else if (parent instanceof View) {
        ((View)parent).setVisibility(showHide);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
