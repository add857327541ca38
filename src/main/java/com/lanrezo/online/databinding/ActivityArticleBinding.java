/*
 * Inflates or binds the activity_article layout and keeps typed references to its views. The
 * inflate overloads create the root and pass it to bind, which looks up each child by id.
 * channelListContainer and gap are stored even when the lookup finds nothing, while a missing
 * viewPager stops bind with a NullPointerException that names the resource.
 */
package com.lanrezo.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.widget.SwipeOutViewPager;

/**
 * View binding for layout activity_article.
 */
public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * May be null: bind stores the lookup result without checking it, so callers must test it before
   * use.
   */
  @Nullable
  public final FrameLayout channelListContainer;

  @Nullable
  public final View gap;

  @NonNull
  public final SwipeOutViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked the required views.
   */
  private ActivityArticleBinding(@NonNull LinearLayout rootView,
      @Nullable FrameLayout channelListContainer, @Nullable View gap,
      @NonNull SwipeOutViewPager viewPager) {
    this.rootView = rootView;
    this.channelListContainer = channelListContainer;
    this.gap = gap;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // id always holds the id of the last required lookup, so the error after the block names the
    // view that was missing.
    int id;
    missingId: {
      // No null check follows, because this view and gap are nullable fields.
      FrameLayout channelListContainer = ViewBindings.findChildViewById(rootView, R.id.channel_list_container);

      View gap = ViewBindings.findChildViewById(rootView, R.id.gap);

      id = R.id.view_pager;
      SwipeOutViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityArticleBinding((LinearLayout) rootView, channelListContainer, gap,
          viewPager);
    }
    // getResourceName gives the full name of the missing view's id, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
