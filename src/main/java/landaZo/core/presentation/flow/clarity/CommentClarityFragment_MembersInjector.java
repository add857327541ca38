/*
 * Fills the injectable fields of an already created CommentClarityFragment rather than
 * constructing it. injectMembers first sets the view model factory through the base fragment's
 * injector, then the fragment's own resource provider. Each provider is resolved once per call.
 */
package landaZo.core.presentation.flow.clarity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import landaZo.core.sample.ui.base.BaseFragment_MembersInjector;
import landaZo.core.utils.ResourceProvider;

public final class CommentClarityFragment_MembersInjector implements MembersInjector<CommentClarityFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  public CommentClarityFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, which hides the concrete class from callers.
   */
  public static MembersInjector<CommentClarityFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new CommentClarityFragment_MembersInjector(viewModelFactoryProvider, resourceProvider);
  }

  @Override
  public void injectMembers(CommentClarityFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectResourceProvider(instance, resourceProvider.get());
  }

  public static void injectResourceProvider(CommentClarityFragment instance,
      ResourceProvider resourceProvider) {
    // Plain field assignment with no checks, so a second injectMembers call overwrites the earlier
    // resource provider with whatever the provider returns at that point.
    instance.resourceProvider = resourceProvider;
  }
}
