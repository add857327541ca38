/*
 * Two static setters write the view model factory and the advertisement manager straight into
 * fields of a BaseMvvmFragment of any type argument; those fields must be visible from this
 * package.
 */
package landaZo.core.presentation.base;

import androidx.lifecycle.ViewModelProvider;

import landaZo.core.presentation.flow.ads.AdvertisementManager;

/**
 * Fills the injected fields of an existing BaseMvvmFragment; it never constructs one.
 */
public final class BaseMvvmFragment_MembersInjector {
  private BaseMvvmFragment_MembersInjector() {
  }

  public static void injectViewModelFactory(BaseMvvmFragment<?> instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAdvertisementManager(BaseMvvmFragment<?> instance,
      AdvertisementManager advertisementManager) {
    instance.advertisementManager = advertisementManager;
  }
}
