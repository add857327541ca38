// Stand-in for the landaZo SDK: Dagger members injector for the fields BaseMvvmActivity declares.
package landaZo.core.presentation.base;

import androidx.lifecycle.ViewModelProvider;

import landaZo.core.presentation.flow.ads.AdvertisementManager;

public final class BaseMvvmActivity_MembersInjector {
  private BaseMvvmActivity_MembersInjector() {
  }

  public static void injectViewModelFactory(BaseMvvmActivity<?> instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAdvertisementManager(BaseMvvmActivity<?> instance,
      AdvertisementManager advertisementManager) {
    instance.advertisementManager = advertisementManager;
  }
}
