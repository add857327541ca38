/*
 * Builds ConversationFragmentViewModel instances for Dagger from forty-two javax.inject providers,
 * which create() or the constructor store and get() resolves on every call. The first thirty-six
 * providers are resolved in declaration order and passed by position through newInstance to the
 * view model's constructor. The last six are then set on the new object through
 * BaseViewModel_MembersInjector. That base-class step uses the same six providers in the same call
 * order as ConversationActivityViewModel_Factory, so both view models receive their inherited
 * members the same way. Nothing is cached, so each get() returns a separate view model, and
 * whether two view models share a dependency depends only on the supplied providers.
 */
package landaZo.core.presentation.flow.conversation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.usecase.ActivateRealtimeUseCase;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MuteCommentUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase;
import landaZo.core.domain.usecase.SingleUseTokenUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.CommentLabelsService;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.RealtimeDataService;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.VotingServicing;
import landaZo.core.utils.WebSDKProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Implementing Dagger's Factory makes get() the Provider contract that callers use. The class's
 * only state is the forty-two final provider references, which are set once in the constructor.
 */
public final class ConversationFragmentViewModel_Factory implements Factory<ConversationFragmentViewModel> {
  /**
   * Fields are declared in exactly the order of newInstance's parameters, and get() passes their
   * values by position. Each of the forty-two dependency types is distinct, so a swapped pair
   * fails to compile rather than passing the wrong object.
   */
  private final Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider;

  private final Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<LoginPromptUseCase> loginPromptUseCaseProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<CommentLabelsService> provideCommentLabelsServiceProvider;

  private final Provider<VotingServicing> provideVotingServiceProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

  private final Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

  private final Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

  private final Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private final Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

  private final Provider<GetConversationUseCase> getConversationUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<MuteCommentUseCase> muteCommentUseCaseProvider;

  private final Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

  private final Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider;

  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  /**
   * ObserveNotificationCounterUseCase, CustomizeViewUseCase, GetConfigUseCase,
   * SharedPreferencesProvider, AuthorizationRepository, DispatchersProvider and ResourceProvider
   * are also requested by ConversationActivityViewModel_Factory. Whether both view models see the
   * same objects depends on the providers given to each factory.
   */
  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  private final Provider<DispatchersProvider> provideDispatchersProvider;

  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  /**
   * Unlike its neighbours, this field is named after the dependency itself. It is a Provider of
   * WebSDKProvider, so webSDKProvider.get() returns the WebSDKProvider object.
   */
  private final Provider<WebSDKProvider> webSDKProvider;

  private final Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider;

  private final Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider;

  private final Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

  /**
   * A Provider of AdditionalConfigurationProvider: calling get() yields the configuration-provider
   * object, not a configuration value.
   */
  private final Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider;

  /**
   * This is the last of the thirty-six constructor dependencies. Adding a constructor parameter
   * means adding a field, a parameter to both the constructor and create(), an argument in get(),
   * and a parameter to newInstance, all at the matching position.
   */
  private final Provider<RealtimeDataService> realtimeDataServiceProvider;

  /**
   * The remaining six providers are never constructor arguments. get() hands their values to
   * BaseViewModel_MembersInjector once the object exists.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * Stores each provider as given, with no null check; a null provider only surfaces as a
   * NullPointerException when get() later dereferences it.
   */
  public ConversationFragmentViewModel_Factory(Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider,
      Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<LoginPromptUseCase> loginPromptUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<CommentLabelsService> provideCommentLabelsServiceProvider,
      Provider<VotingServicing> provideVotingServiceProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider,
      Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<GetConversationUseCase> getConversationUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider,
      Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
      Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // Only references are copied here and no provider is called, so building the factory is cheap
    // and cannot fail because of a dependency.
    this.markedViewedCommentUseCaseProvider = markedViewedCommentUseCaseProvider;
    this.addNewMessagesUseCaseProvider = addNewMessagesUseCaseProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.loginPromptUseCaseProvider = loginPromptUseCaseProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.provideCommentLabelsServiceProvider = provideCommentLabelsServiceProvider;
    this.provideVotingServiceProvider = provideVotingServiceProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.customizeViewUseCaseProvider = customizeViewUseCaseProvider;
    this.getAdProviderTypeUseCaseProvider = getAdProviderTypeUseCaseProvider;
    this.shouldShowBannersUseCaseProvider = shouldShowBannersUseCaseProvider;
    this.getRelevantAdsWebViewDataProvider = getRelevantAdsWebViewDataProvider;
    this.rankCommentUseCaseProvider = rankCommentUseCaseProvider;
    this.startLoginUIFlowUseCaseProvider = startLoginUIFlowUseCaseProvider;
    this.getConversationUseCaseProvider = getConversationUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.muteCommentUseCaseProvider = muteCommentUseCaseProvider;
    this.singleUseTokenUseCaseProvider = singleUseTokenUseCaseProvider;
    this.provideNetworkErrorHandlerProvider = provideNetworkErrorHandlerProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getUserSSOKeyUseCaseProvider = getUserSSOKeyUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideDispatchersProvider = provideDispatchersProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.webSDKProvider = webSDKProvider;
    this.sSOStartLoginFlowModeUseCaseProvider = sSOStartLoginFlowModeUseCaseProvider;
    this.activateRealtimeUseCaseProvider = activateRealtimeUseCaseProvider;
    this.updateExtractDataUseCaseProvider = updateExtractDataUseCaseProvider;
    this.provideAdditionalConfigurationProvider = provideAdditionalConfigurationProvider;
    this.realtimeDataServiceProvider = realtimeDataServiceProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  /**
   * Each call resolves all forty-two providers again. Two calls therefore give two view models,
   * even if some providers return the same dependency object both times.
   */
  @Override
  public ConversationFragmentViewModel get() {
    // Arguments are evaluated left to right, so the thirty-six providers are resolved in field
    // order. If, for example, the fifteenth provider throws, the remaining twenty-one are never
    // asked and no view model is created.
    ConversationFragmentViewModel instance = newInstance(markedViewedCommentUseCaseProvider.get(), addNewMessagesUseCaseProvider.get(), readingEventHelperProvider.get(), loginPromptUseCaseProvider.get(), provideResourceProvider.get(), provideCommentLabelsServiceProvider.get(), provideVotingServiceProvider.get(), viewActionCallbackUseCaseProvider.get(), customizeViewUseCaseProvider.get(), getAdProviderTypeUseCaseProvider.get(), shouldShowBannersUseCaseProvider.get(), getRelevantAdsWebViewDataProvider.get(), rankCommentUseCaseProvider.get(), startLoginUIFlowUseCaseProvider.get(), getConversationUseCaseProvider.get(), reportCommentUseCaseProvider.get(), getShareLinkUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), muteCommentUseCaseProvider.get(), singleUseTokenUseCaseProvider.get(), provideNetworkErrorHandlerProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), getUserIdUseCaseProvider.get(), getUserSSOKeyUseCaseProvider.get(), getConfigUseCaseProvider.get(), observeNotificationCounterUseCaseProvider.get(), provideCommentRepositoryProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get(), provideSharedPreferencesProvider.get(), webSDKProvider.get(), sSOStartLoginFlowModeUseCaseProvider.get(), activateRealtimeUseCaseProvider.get(), updateExtractDataUseCaseProvider.get(), provideAdditionalConfigurationProvider.get(), realtimeDataServiceProvider.get());
    // Member injection runs only after the constructor has returned, so the constructor cannot use
    // these six values from this factory. An exception in any of these six calls discards the
    // partly built instance.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    // The returned object has had all six base-class members set by the calls above.
    return instance;
  }

  /**
   * Static entry point that only forwards its forty-two providers to the constructor, in the same
   * order.
   */
  public static ConversationFragmentViewModel_Factory create(Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider,
      Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<LoginPromptUseCase> loginPromptUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<CommentLabelsService> provideCommentLabelsServiceProvider,
      Provider<VotingServicing> provideVotingServiceProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider,
      Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<GetConversationUseCase> getConversationUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider,
      Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
      Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    return new ConversationFragmentViewModel_Factory(markedViewedCommentUseCaseProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, loginPromptUseCaseProvider, provideResourceProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, viewActionCallbackUseCaseProvider, customizeViewUseCaseProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, muteCommentUseCaseProvider, singleUseTokenUseCaseProvider, provideNetworkErrorHandlerProvider, profileFeatureAvailabilityUseCaseProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, getConfigUseCaseProvider, observeNotificationCounterUseCaseProvider, provideCommentRepositoryProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideSharedPreferencesProvider, webSDKProvider, sSOStartLoginFlowModeUseCaseProvider, activateRealtimeUseCaseProvider, updateExtractDataUseCaseProvider, provideAdditionalConfigurationProvider, realtimeDataServiceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  /**
   * Builds the view model straight from resolved values and skips member injection entirely, so a
   * caller that uses this directly must set the six base-class members itself before relying on
   * them.
   */
  public static ConversationFragmentViewModel newInstance(MarkedViewedCommentUseCase markedViewedCommentUseCase, AddNewMessagesUseCase addNewMessagesUseCase, ReadingEventHelper readingEventHelper, LoginPromptUseCase loginPromptUseCase, ResourceProvider provideResource, CommentLabelsService provideCommentLabelsService, VotingServicing provideVotingService, ViewActionCallbackUseCase viewActionCallbackUseCase, CustomizeViewUseCase customizeViewUseCase, GetAdProviderTypeUseCase getAdProviderTypeUseCase, ShouldShowBannersUseCase shouldShowBannersUseCase, GetRelevantAdsWebViewData getRelevantAdsWebViewData, RankCommentUseCase rankCommentUseCase, StartLoginUIFlowUseCase startLoginUIFlowUseCase, GetConversationUseCase getConversationUseCase, ReportCommentUseCase reportCommentUseCase, GetShareLinkUseCase getShareLinkUseCase, DeleteCommentUseCase deleteCommentUseCase, MuteCommentUseCase muteCommentUseCase, SingleUseTokenUseCase singleUseTokenUseCase, NetworkErrorHandler provideNetworkErrorHandler, ProfileFeatureAvailabilityUseCase profileFeatureAvailabilityUseCase, GetUserIdUseCase getUserIdUseCase, GetUserSSOKeyUseCase getUserSSOKeyUseCase, GetConfigUseCase getConfigUseCase, ObserveNotificationCounterUseCase observeNotificationCounterUseCase, CommentRepository provideCommentRepository, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers, SharedPreferencesProvider provideSharedPreferences, WebSDKProvider webSDK, SSOStartLoginFlowModeUseCase sSOStartLoginFlowModeUseCase, ActivateRealtimeUseCase activateRealtimeUseCase, UpdateExtractDataUseCase updateExtractDataUseCase, AdditionalConfigurationProvider provideAdditionalConfiguration, RealtimeDataService realtimeDataService) {
    return new ConversationFragmentViewModel(markedViewedCommentUseCase, addNewMessagesUseCase, readingEventHelper, loginPromptUseCase, provideResource, provideCommentLabelsService, provideVotingService, viewActionCallbackUseCase, customizeViewUseCase, getAdProviderTypeUseCase, shouldShowBannersUseCase, getRelevantAdsWebViewData, rankCommentUseCase, startLoginUIFlowUseCase, getConversationUseCase, reportCommentUseCase, getShareLinkUseCase, deleteCommentUseCase, muteCommentUseCase, singleUseTokenUseCase, provideNetworkErrorHandler, profileFeatureAvailabilityUseCase, getUserIdUseCase, getUserSSOKeyUseCase, getConfigUseCase, observeNotificationCounterUseCase, provideCommentRepository, provideAuthorizationRepository, provideDispatchers, provideSharedPreferences, webSDK, sSOStartLoginFlowModeUseCase, activateRealtimeUseCase, updateExtractDataUseCase, provideAdditionalConfiguration, realtimeDataService);
  }
}
