// Stand-in for the landaZo SDK: Dagger factory for ProfileViewModel.
package landaZo.core.presentation.flow.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.FollowUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetPostsUseCase;
import landaZo.core.domain.usecase.GetProfileUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.UnFollowUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.FormatHelper;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<DispatchersProvider> provideDispatchersProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider2;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<GetProfileUseCase> getProfileUseCaseProvider;

  private final Provider<FormatHelper> provideFormatterProvider;

  private final Provider<FollowUseCase> followUseCaseProvider;

  private final Provider<UnFollowUseCase> unFollowUseCaseProvider;

  private final Provider<GetPostsUseCase> getPostsUseCaseProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  public ProfileViewModel_Factory(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider2,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<FormatHelper> provideFormatterProvider,
      Provider<FollowUseCase> followUseCaseProvider,
      Provider<UnFollowUseCase> unFollowUseCaseProvider,
      Provider<GetPostsUseCase> getPostsUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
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
    this.sendEventUseCaseProvider2 = sendEventUseCaseProvider2;
    this.provideResourceProvider = provideResourceProvider;
    this.getProfileUseCaseProvider = getProfileUseCaseProvider;
    this.provideFormatterProvider = provideFormatterProvider;
    this.followUseCaseProvider = followUseCaseProvider;
    this.unFollowUseCaseProvider = unFollowUseCaseProvider;
    this.getPostsUseCaseProvider = getPostsUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  @Override
  public ProfileViewModel get() {
    ProfileViewModel instance = newInstance(provideSharedPreferencesProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get(), getConfigUseCaseProvider.get(), sendEventUseCaseProvider2.get(), provideResourceProvider.get(), getProfileUseCaseProvider.get(), provideFormatterProvider.get(), followUseCaseProvider.get(), unFollowUseCaseProvider.get(), getPostsUseCaseProvider.get(), getUserUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    return instance;
  }

  public static ProfileViewModel_Factory create(Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider2,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetProfileUseCase> getProfileUseCaseProvider,
      Provider<FormatHelper> provideFormatterProvider,
      Provider<FollowUseCase> followUseCaseProvider,
      Provider<UnFollowUseCase> unFollowUseCaseProvider,
      Provider<GetPostsUseCase> getPostsUseCaseProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    return new ProfileViewModel_Factory(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, sendEventUseCaseProvider2, provideResourceProvider, getProfileUseCaseProvider, provideFormatterProvider, followUseCaseProvider, unFollowUseCaseProvider, getPostsUseCaseProvider, getUserUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  public static ProfileViewModel newInstance(SharedPreferencesProvider provideSharedPreferences, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers, GetConfigUseCase getConfigUseCase, SendEventUseCase sendEventUseCaseProvider2, ResourceProvider provideResource, GetProfileUseCase getProfileUseCase, FormatHelper provideFormatter, FollowUseCase followUseCase, UnFollowUseCase unFollowUseCase, GetPostsUseCase getPostsUseCase, GetUserUseCase getUserUseCase) {
    return new ProfileViewModel(provideSharedPreferences, provideAuthorizationRepository, provideDispatchers, getConfigUseCase, sendEventUseCaseProvider2, provideResource, getProfileUseCase, provideFormatter, followUseCase, unFollowUseCase, getPostsUseCase, getUserUseCase);
  }
}
