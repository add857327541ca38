/*
 * Wraps the landazo_core_item_conversation_empty_ended layout: a LinearLayout root holding one
 * TextView found by the id tvEmptyMessage. inflate creates the tree and, when asked, adds it to
 * parent. bind then records the child, or throws when it is absent.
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

/**
 * View binding for layout landazo_core_item_conversation_empty_ended.
 */
public final class LandazoCoreItemConversationEmptyEndedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyMessage;

  private LandazoCoreItemConversationEmptyEndedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEmptyMessage) {
    this.rootView = rootView;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationEmptyEndedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no layout params derived from a parent until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationEmptyEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_empty_ended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationEmptyEndedBinding bind(@NonNull View rootView) {
    int id;
    // This is the same id the conversation-empty binding uses. Since bind checks only that id and
    // the LinearLayout cast, a root of either layout passes here.
    missingId: {
      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // NullPointerException below.
      return new LandazoCoreItemConversationEmptyEndedBinding((LinearLayout) rootView,
          tvEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
