/*
 * Injects a ViewModelProvider.Factory into any BaseFragment, whatever its binding, view model and
 * argument types. `injectMembers` pulls the factory from the stored provider and writes it through
 * `injectViewModelFactory`, which can also be called on its own with a ready factory.
 */
package landaZo.core.sample.ui.base;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<B extends ViewBinding, VM extends BaseFragmentViewModel, ARGS extends BaseArgs> implements MembersInjector<BaseFragment<B, VM, ARGS>> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <B extends ViewBinding, VM extends BaseFragmentViewModel, ARGS extends BaseArgs> MembersInjector<BaseFragment<B, VM, ARGS>> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseFragment_MembersInjector<B, VM, ARGS>(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment<B, VM, ARGS> instance) {
    // The provider is queried again for each fragment injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static <B extends ViewBinding, VM extends BaseFragmentViewModel, ARGS extends BaseArgs> void injectViewModelFactory(
      BaseFragment<B, VM, ARGS> instance, ViewModelProvider.Factory viewModelFactory) {
    // This writes the field directly, so `viewModelFactory` must stay non-private and reachable
    // from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
