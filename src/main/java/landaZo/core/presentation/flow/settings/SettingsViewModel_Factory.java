/*
 * Builds SettingsViewModel instances through Dagger's Factory interface. The constructor stores
 * thirteen providers without resolving any of them. get() pulls seven values for the view model's
 * constructor through newInstance, then six values that BaseViewModel_MembersInjector sets on the
 * instance afterwards. Each get() call produces a new view model and asks every provider again.
 */
package landaZo.core.presentation.flow.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * This field and the next six feed the SettingsViewModel constructor in this order.
   * ResourceProvider comes before GetConfigUseCase here, unlike in NotificationsViewModel_Factory,
   * so the argument order cannot be copied from that factory.
   */
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<DispatchersProvider> provideDispatchersProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

  private final Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider;

  /**
   * This field and the last five are member-injected after construction rather than passed to the
   * constructor.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * Only stores the providers; no dependency is requested until get() runs.
   */
  public SettingsViewModel_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideDispatchersProvider = provideDispatchersProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.getAdProviderTypeUseCaseProvider = getAdProviderTypeUseCaseProvider;
    this.updateAbTestGroupUseCaseProvider = updateAbTestGroupUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  /**
   * Resolves the seven constructor arguments left to right and builds the instance, then injects
   * the six base members before returning. If a provider fails, the later providers are never
   * asked.
   */
  @Override
  public SettingsViewModel get() {
    // The member-injected dependencies are still unset while the SettingsViewModel constructor
    // runs, so that constructor can rely only on these seven arguments.
    SettingsViewModel instance = newInstance(provideSharedPreferencesProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get(), provideResourceProvider.get(), getConfigUseCaseProvider.get(), getAdProviderTypeUseCaseProvider.get(), updateAbTestGroupUseCaseProvider.get());
    // Each call hands the new instance a freshly requested value, and all six run before the
    // instance is returned.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same thirteen providers in the same
   * positional order.
   */
  public static SettingsViewModel_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    return new SettingsViewModel_Factory(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideResourceProvider, getConfigUseCaseProvider, getAdProviderTypeUseCaseProvider, updateAbTestGroupUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  /**
   * Builds the view model from seven resolved values without any member injection. A direct caller
   * must inject the six base members itself, or they stay unset.
   */
  public static SettingsViewModel newInstance(SharedPreferencesProvider provideSharedPreferences, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers, ResourceProvider provideResource, GetConfigUseCase getConfigUseCase, GetAdProviderTypeUseCase getAdProviderTypeUseCase, UpdateAbTestGroupUseCase updateAbTestGroupUseCase) {
    return new SettingsViewModel(provideSharedPreferences, provideAuthorizationRepository, provideDispatchers, provideResource, getConfigUseCase, getAdProviderTypeUseCase, updateAbTestGroupUseCase);
  }
}
