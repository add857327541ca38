/*
 * Binds the typing indicator layout: a LinearLayout root with two TextViews and a TypingView,
 * exposed as public final fields. The one-argument inflate returns a detached root, and the
 * three-argument form can add it to a parent. Both forms pass the root to bind, which resolves the
 * children in order and throws a NullPointerException naming the first missing ID.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.typingview.TypingView;

/**
 * View binding for layout landazo_core_item_typing_indicator.
 */
public final class LandazoCoreItemTypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreTextBlitz;

  @NonNull
  public final TextView landazoCoreTextTypingCount;

  /**
   * Typed as TypingView, so the view with ID landazo_core_text_typing_view has to be that class
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final TypingView landazoCoreTextTypingView;

  /**
   * Takes views that bind has already checked for null; it only stores them.
   */
  private LandazoCoreItemTypingIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView landazoCoreTextBlitz, @NonNull TextView landazoCoreTextTypingCount,
      @NonNull TypingView landazoCoreTextTypingView) {
    this.rootView = rootView;
    this.landazoCoreTextBlitz = landazoCoreTextBlitz;
    this.landazoCoreTextTypingCount = landazoCoreTextTypingCount;
    this.landazoCoreTextTypingView = landazoCoreTextTypingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; the explicit addView below attaches it, at most
    // once.
    View root = inflater.inflate(R.layout.landazo_core_item_typing_indicator, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemTypingIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resolved first, so if this view is missing, the message names landazo_core_text_blitz
      // regardless of the other two.
      id = R.id.landazo_core_text_blitz;
      TextView landazoCoreTextBlitz = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextBlitz == null) {
        break missingId;
      }

      id = R.id.landazo_core_text_typing_count;
      TextView landazoCoreTextTypingCount = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextTypingCount == null) {
        break missingId;
      }

      id = R.id.landazo_core_text_typing_view;
      TypingView landazoCoreTextTypingView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextTypingView == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null views; the cast needs the view passed
      // to bind to be a LinearLayout.
      return new LandazoCoreItemTypingIndicatorBinding((LinearLayout) rootView,
          landazoCoreTextBlitz, landazoCoreTextTypingCount, landazoCoreTextTypingView);
    }
    // The numeric ID left in id is turned into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
