// Stand-in for the landaZo SDK: Dagger factory for LoginViewModel.
package landaZo.core.presentation.flow.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<DispatchersProvider> provideDispatchersProvider;

  private final Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider2;

  private final Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  public LoginViewModel_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider2,
      Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideDispatchersProvider = provideDispatchersProvider;
    this.getSocialNetworkUrlUseCaseProvider = getSocialNetworkUrlUseCaseProvider;
    this.sendEventUseCaseProvider2 = sendEventUseCaseProvider2;
    this.getConnectNetworksUseCaseProvider = getConnectNetworksUseCaseProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.refreshUserTokenUseCaseProvider = refreshUserTokenUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    LoginViewModel instance = newInstance(provideSharedPreferencesProvider.get(), getConfigUseCaseProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get(), getSocialNetworkUrlUseCaseProvider.get(), sendEventUseCaseProvider2.get(), getConnectNetworksUseCaseProvider.get(), provideResourceProvider.get(), refreshUserTokenUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    return instance;
  }

  public static LoginViewModel_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider2,
      Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    return new LoginViewModel_Factory(provideSharedPreferencesProvider, getConfigUseCaseProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getSocialNetworkUrlUseCaseProvider, sendEventUseCaseProvider2, getConnectNetworksUseCaseProvider, provideResourceProvider, refreshUserTokenUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  public static LoginViewModel newInstance(SharedPreferencesProvider provideSharedPreferences, GetConfigUseCase getConfigUseCase, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers, GetSocialNetworkUrlUseCase getSocialNetworkUrlUseCase, SendEventUseCase sendEventUseCaseProvider2, GetConnectNetworksUseCase getConnectNetworksUseCase, ResourceProvider provideResource, RefreshUserTokenUseCase refreshUserTokenUseCase) {
    return new LoginViewModel(provideSharedPreferences, getConfigUseCase, provideAuthorizationRepository, provideDispatchers, getSocialNetworkUrlUseCase, sendEventUseCaseProvider2, getConnectNetworksUseCase, provideResource, refreshUserTokenUseCase);
  }
}
