/*
 * Wraps a layout whose root is itself a FragmentContainerView and gives typed access to it.
 * inflate builds the view tree and hands it to bind, which casts the root and stores it twice,
 * once as the root and once as fragmentContainer.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import landaZo.core.R;

public final class LandazoCoreFragmentConversationBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Refers to the same view as rootView, because the container is the layout's root.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private LandazoCoreFragmentConversationBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Adding the view
    // happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentConversationBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new LandazoCoreFragmentConversationBinding((FragmentContainerView) rootView,
        fragmentContainer);
  }
}
