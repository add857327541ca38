/*
 * Binds the footer layout: a LinearLayout root holding one ImageView and three TextViews, each
 * exposed as a public final field. inflate builds the view tree from the layout resource and hands
 * it to bind. bind resolves the four children in a fixed order and stops at the first one missing.
 * It turns that child's ID into a resource name for the thrown NullPointerException.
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
 * View binding for layout landazo_core_item_preconversation_footer.
 */
public final class LandazoCoreItemPreconversationFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView landazoCoreLogo;

  @NonNull
  public final TextView landazoCoreTextBrand;

  @NonNull
  public final TextView landazoCoreTextPrivacy;

  @NonNull
  public final TextView landazoCoreTextTerms;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private LandazoCoreItemPreconversationFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView landazoCoreLogo, @NonNull TextView landazoCoreTextBrand,
      @NonNull TextView landazoCoreTextPrivacy, @NonNull TextView landazoCoreTextTerms) {
    this.rootView = rootView;
    this.landazoCoreLogo = landazoCoreLogo;
    this.landazoCoreTextBrand = landazoCoreTextBrand;
    this.landazoCoreTextPrivacy = landazoCoreTextPrivacy;
    this.landazoCoreTextTerms = landazoCoreTextTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreconversationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreconversationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // root; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.landazo_core_item_preconversation_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreconversationFooterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.landazo_core_logo;
      ImageView landazoCoreLogo = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLogo == null) {
        break missingId;
      }

      // For example, if the logo is found but the brand text is not, the break leaves id at
      // landazo_core_text_brand and the message names that resource; the privacy and terms IDs are
      // then never checked.
      id = R.id.landazo_core_text_brand;
      TextView landazoCoreTextBrand = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextBrand == null) {
        break missingId;
      }

      id = R.id.landazo_core_text_privacy;
      TextView landazoCoreTextPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextPrivacy == null) {
        break missingId;
      }

      id = R.id.landazo_core_text_terms;
      TextView landazoCoreTextTerms = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextTerms == null) {
        break missingId;
      }

      return new LandazoCoreItemPreconversationFooterBinding((LinearLayout) rootView,
          landazoCoreLogo, landazoCoreTextBrand, landazoCoreTextPrivacy, landazoCoreTextTerms);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
