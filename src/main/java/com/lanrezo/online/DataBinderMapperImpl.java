/*
 * Turns a layout resource id into a binding object for six profile layouts, and also answers the
 * reverse lookups the data binding runtime asks for. getDataBinder first maps the R.layout id to a
 * local constant 1–6 through INTERNAL_LAYOUT_ID_LOOKUP, then switches on it, checks the root
 * view's tag and builds the matching Impl class. getLayoutId goes from a tag string back to the
 * R.layout id, and convertBrIdToString goes from a BR number to its property name. All tables are
 * static and are filled once, in static initializers. collectDependencies adds the base adapters
 * mapper to this one.
 */
package com.lanrezo.online;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanrezo.online.databinding.BindingProfileArrowFactorBindingImpl;
import com.lanrezo.online.databinding.BindingProfileArticleHeaderBindingImpl;
import com.lanrezo.online.databinding.BindingProfileCommentsHeaderBindingImpl;
import com.lanrezo.online.databinding.BindingProfileFooterBindingImpl;
import com.lanrezo.online.databinding.BindingProfilePeriodButtonsBindingImpl;
import com.lanrezo.online.databinding.BindingProfileUserBindingImpl;

import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's six data-binding layouts to their binding classes. A layout's root carries the
 * tag "layout/<name>_0", which is checked before the binding is made.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BINDINGPROFILEARROWFACTOR = 1;

  private static final int LAYOUT_BINDINGPROFILEARTICLEHEADER = 2;

  private static final int LAYOUT_BINDINGPROFILECOMMENTSHEADER = 3;

  private static final int LAYOUT_BINDINGPROFILEFOOTER = 4;

  private static final int LAYOUT_BINDINGPROFILEPERIODBUTTONS = 5;

  private static final int LAYOUT_BINDINGPROFILEUSER = 6;

  /**
   * The capacity of 6 matches the six put calls below, and each put needs a matching constant and
   * a switch case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrezo.online.R.layout.binding_profile_arrow_factor, LAYOUT_BINDINGPROFILEARROWFACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrezo.online.R.layout.binding_profile_article_header, LAYOUT_BINDINGPROFILEARTICLEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrezo.online.R.layout.binding_profile_comments_header, LAYOUT_BINDINGPROFILECOMMENTSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrezo.online.R.layout.binding_profile_footer, LAYOUT_BINDINGPROFILEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrezo.online.R.layout.binding_profile_period_buttons, LAYOUT_BINDINGPROFILEPERIODBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrezo.online.R.layout.binding_profile_user, LAYOUT_BINDINGPROFILEUSER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module is not a key here, so this gives 0, the if is
    // skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only way to confirm that the view really is the root of the expected
      // layout, so a view with no tag fails loudly here instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value stored in the lookup has a case, so the switch falls through to return null
      // only if a constant is added without a case.
      switch(localizedLayoutId) {
        case  LAYOUT_BINDINGPROFILEARROWFACTOR: {
          // equals is called on the constant, so a tag that is not a String just fails the match
          // and reaches the throw, which puts the received tag in the message.
          if ("layout/binding_profile_arrow_factor_0".equals(tag)) {
            return new BindingProfileArrowFactorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_profile_arrow_factor is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGPROFILEARTICLEHEADER: {
          if ("layout/binding_profile_article_header_0".equals(tag)) {
            return new BindingProfileArticleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_profile_article_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGPROFILECOMMENTSHEADER: {
          if ("layout/binding_profile_comments_header_0".equals(tag)) {
            return new BindingProfileCommentsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_profile_comments_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGPROFILEFOOTER: {
          if ("layout/binding_profile_footer_0".equals(tag)) {
            return new BindingProfileFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_profile_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGPROFILEPERIODBUTTONS: {
          if ("layout/binding_profile_period_buttons_0".equals(tag)) {
            return new BindingProfilePeriodButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_profile_period_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGPROFILEUSER: {
          if ("layout/binding_profile_user_0".equals(tag)) {
            return new BindingProfileUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_profile_user is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not know the layout id, unlike the exceptions
    // above, which mean the layout is known but the view is wrong.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the app's data-binding layouts has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so a miss is null and is unboxed to 0 only after the check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0–10 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds only the base adapters mapper, so bindings from that library can be resolved
    // alongside these six.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized only on first access, so this table is built the first
   * time a BR id is converted.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // These pairs must match the BR constants one for one, so adding or renaming a bindable
      // property means changing both places.
      sKeys.put(0, "_all");
      sKeys.put(1, "article");
      sKeys.put(2, "background");
      sKeys.put(3, "callback");
      sKeys.put(4, "memberTextColor");
      sKeys.put(5, "period");
      sKeys.put(6, "periods");
      sKeys.put(7, "profileCallback");
      sKeys.put(8, "state");
      sKeys.put(9, "textColor");
      sKeys.put(10, "user");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the root tag instead of the layout id, and
   * built the first time getLayoutId is called.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/binding_profile_arrow_factor_0", com.lanrezo.online.R.layout.binding_profile_arrow_factor);
      sKeys.put("layout/binding_profile_article_header_0", com.lanrezo.online.R.layout.binding_profile_article_header);
      sKeys.put("layout/binding_profile_comments_header_0", com.lanrezo.online.R.layout.binding_profile_comments_header);
      sKeys.put("layout/binding_profile_footer_0", com.lanrezo.online.R.layout.binding_profile_footer);
      sKeys.put("layout/binding_profile_period_buttons_0", com.lanrezo.online.R.layout.binding_profile_period_buttons);
      sKeys.put("layout/binding_profile_user_0", com.lanrezo.online.R.layout.binding_profile_user);
    }
  }
}
