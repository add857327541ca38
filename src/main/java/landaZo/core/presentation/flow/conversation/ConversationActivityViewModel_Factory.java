/*
 * Builds ConversationActivityViewModel instances for Dagger from fourteen javax.inject providers,
 * which create() or the constructor store and get() resolves on every call. Building happens in
 * two stages. The first eight providers become constructor arguments through newInstance, and the
 * last six are then set on the new object through BaseViewModel_MembersInjector. Nothing is
 * resolved or cached up front, so each get() asks every provider again and returns a distinct view
 * model. Whether the dependencies themselves are shared depends only on what the supplied
 * providers return.
 */
package landaZo.core.presentation.flow.conversation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Implementing Dagger's Factory makes get() the Provider contract that callers use. The class's
 * only state is the fourteen final provider references, which never change after construction.
 */
public final class ConversationActivityViewModel_Factory implements Factory<ConversationActivityViewModel> {
  /**
   * The first eight providers, down to getConfigUseCaseProvider, match the view model's
   * constructor parameters one for one and in the same order.
   */
  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  private final Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider;

  private final Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<DispatchersProvider> provideDispatchersProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  /**
   * From here on the providers serve only the member-injection calls in get(), never the
   * constructor.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * Stores each provider as given, with no null check; a null provider only shows up later, as a
   * NullPointerException when get() dereferences it.
   */
  public ConversationActivityViewModel_Factory(Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // Only references are copied here and no provider is called, so building the factory cannot
    // fail because of a dependency.
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.notificationFeatureAvailabilityUseCaseProvider = notificationFeatureAvailabilityUseCaseProvider;
    this.customizeViewUseCaseProvider = customizeViewUseCaseProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideDispatchersProvider = provideDispatchersProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  @Override
  public ConversationActivityViewModel get() {
    // Java evaluates arguments left to right, so providers are resolved in parameter order. If one
    // throws, the later ones are never asked and no view model is created.
    ConversationActivityViewModel instance = newInstance(observeNotificationCounterUseCaseProvider.get(), notificationFeatureAvailabilityUseCaseProvider.get(), customizeViewUseCaseProvider.get(), provideSharedPreferencesProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get(), provideResourceProvider.get(), getConfigUseCaseProvider.get());
    // Member injection runs only after the constructor has returned, so the constructor cannot use
    // these six values from this factory. If any of these calls throws, the half-built instance is
    // discarded.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    return instance;
  }

  /**
   * Static entry point that only forwards to the constructor. Every parameter type appears once,
   * so passing two providers in swapped positions fails to compile instead of wiring the wrong
   * dependency.
   */
  public static ConversationActivityViewModel_Factory create(Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    return new ConversationActivityViewModel_Factory(observeNotificationCounterUseCaseProvider, notificationFeatureAvailabilityUseCaseProvider, customizeViewUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideResourceProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  /**
   * Builds the view model from values that are already resolved and does no member injection, so a
   * caller who uses this directly must set the six base-class members itself.
   */
  public static ConversationActivityViewModel newInstance(ObserveNotificationCounterUseCase observeNotificationCounterUseCase, NotificationFeatureAvailabilityUseCase notificationFeatureAvailabilityUseCase, CustomizeViewUseCase customizeViewUseCase, SharedPreferencesProvider provideSharedPreferences, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers, ResourceProvider provideResource, GetConfigUseCase getConfigUseCase) {
    return new ConversationActivityViewModel(observeNotificationCounterUseCase, notificationFeatureAvailabilityUseCase, customizeViewUseCase, provideSharedPreferences, provideAuthorizationRepository, provideDispatchers, provideResource, getConfigUseCase);
  }
}
