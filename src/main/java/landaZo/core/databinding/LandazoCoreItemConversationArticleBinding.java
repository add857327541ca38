/*
 * Binds the landazo_core_item_conversation_article layout, whose LinearLayout root holds an
 * ImageView and two TextViews. bind looks these up by id and stores them with the root. Either
 * inflate overload creates the tree and then delegates to bind, which throws a
 * NullPointerException if any of the three ids is absent.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_conversation_article.
 */
public final class LandazoCoreItemConversationArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArticle;

  @NonNull
  public final TextView tvArticle;

  @NonNull
  public final TextView tvSpotName;

  private LandazoCoreItemConversationArticleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArticle, @NonNull TextView tvArticle, @NonNull TextView tvSpotName) {
    this.rootView = rootView;
    this.ivArticle = ivArticle;
    this.tvArticle = tvArticle;
    this.tvSpotName = tvSpotName;
  }

  /**
   * Narrows the return type of ViewBinding's getRoot to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the returned binding's root is already a child of parent; when it
   * is false, adding getRoot() anywhere is left to the caller.
   */
  @NonNull
  public static LandazoCoreItemConversationArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationArticleBinding bind(@NonNull View rootView) {
    int id;
    // The order ivArticle, tvArticle, tvSpotName decides which id is reported when several are
    // absent. With tvArticle and tvSpotName both gone, only tvArticle is named.
    missingId: {
      id = R.id.ivArticle;
      ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivArticle == null) {
        break missingId;
      }

      id = R.id.tvArticle;
      TextView tvArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticle == null) {
        break missingId;
      }

      id = R.id.tvSpotName;
      TextView tvSpotName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpotName == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null, which is what backs the @NonNull
      // fields.
      return new LandazoCoreItemConversationArticleBinding((LinearLayout) rootView, ivArticle,
          tvArticle, tvSpotName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
