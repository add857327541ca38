/*
 * Builds ViewModelFactory instances for Dagger from a provider of the map that links each
 * ViewModel class to a provider of that ViewModel. get asks that provider for the map on each call
 * and constructs a new factory; the class keeps no instance. create wraps a provider, and
 * newInstance builds directly from a ready map.
 */
package landaZo.core.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  public ViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider) {
    this.mapOfClassOfAndProviderOfViewModelProvider = mapOfClassOfAndProviderOfViewModelProvider;
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(mapOfClassOfAndProviderOfViewModelProvider.get());
  }

  public static ViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider) {
    return new ViewModelFactory_Factory(mapOfClassOfAndProviderOfViewModelProvider);
  }

  public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel) {
    return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel);
  }
}
