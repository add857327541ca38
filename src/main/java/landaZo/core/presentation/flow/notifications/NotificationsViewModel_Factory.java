/*
 * Builds NotificationsViewModel instances through Dagger's Factory interface. The constructor only
 * stores fourteen providers, and nothing is resolved until get() runs. get() then pulls eight
 * values in a fixed order for the view model's constructor through newInstance. After that it
 * pulls six more and hands each one to a BaseViewModel_MembersInjector method, which sets it on
 * the new instance. Every get() call asks each provider again and builds a new view model with
 * new, so whether two view models share a dependency depends only on the providers passed in.
 */
package landaZo.core.presentation.flow.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetNotificationsUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  /**
   * This field and the next seven feed the NotificationsViewModel constructor, in the same order
   * that get() passes them to newInstance.
   */
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<DispatchersProvider> provideDispatchersProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private final Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider;

  /**
   * This field and the next five never reach the constructor; get() sets their values on the
   * finished instance through BaseViewModel_MembersInjector.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * Only keeps the providers and calls get() on none of them, so creating the factory builds no
   * dependency yet.
   */
  public NotificationsViewModel_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideDispatchersProvider = provideDispatchersProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.markNotificationAsReadUseCaseProvider = markNotificationAsReadUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  /**
   * Returns a new view model on each call. The constructor arguments are resolved first, left to
   * right, and then the six base members. If a provider fails, the build stops before any later
   * provider is asked.
   */
  @Override
  public NotificationsViewModel get() {
    // The constructor runs before any member injection, so code in the NotificationsViewModel
    // constructor cannot use the logout, event, error, user or landscape dependencies yet.
    NotificationsViewModel instance = newInstance(provideSharedPreferencesProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get(), getConfigUseCaseProvider.get(), provideResourceProvider.get(), observeNotificationCounterUseCaseProvider.get(), getNotificationsUseCaseProvider.get(), markNotificationAsReadUseCaseProvider.get());
    // Each setter receives the instance and a freshly requested value, and all six have run before
    // the instance is returned to the caller.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor; it takes the same fourteen providers in the same
   * positional order.
   */
  public static NotificationsViewModel_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    return new NotificationsViewModel_Factory(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, provideResourceProvider, observeNotificationCounterUseCaseProvider, getNotificationsUseCaseProvider, markNotificationAsReadUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  /**
   * Builds the view model from eight values that are already resolved and performs no member
   * injection. A caller that uses it directly gets an instance whose six base members stay unset
   * unless the caller injects them itself.
   */
  public static NotificationsViewModel newInstance(SharedPreferencesProvider provideSharedPreferences, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers, GetConfigUseCase getConfigUseCase, ResourceProvider provideResource, ObserveNotificationCounterUseCase observeNotificationCounterUseCase, GetNotificationsUseCase getNotificationsUseCase, MarkNotificationAsReadUseCase markNotificationAsReadUseCase) {
    return new NotificationsViewModel(provideSharedPreferences, provideAuthorizationRepository, provideDispatchers, getConfigUseCase, provideResource, observeNotificationCounterUseCase, getNotificationsUseCase, markNotificationAsReadUseCase);
  }
}
