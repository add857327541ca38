/*
 * Builds CommentThreadFragmentViewModel objects for Dagger from thirty providers, in two stages.
 * The first twenty-four values go to the view model's constructor through newInstance. The last
 * six are then written into the finished object through BaseViewModel_MembersInjector: logout,
 * event sending, error-event sending, the error event creator, the user use case and landscape
 * enabling. get performs both stages on every call and returns a new, fully populated view model,
 * while create and the constructor only store providers. newInstance on its own sets none of those
 * six members.
 */
package landaZo.core.presentation.flow.commentThread;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationThreadUseCase;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MuteCommentUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.SingleUseTokenUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.CommentLabelsService;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.VotingServicing;
import landaZo.core.utils.WebSDKProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

public final class CommentThreadFragmentViewModel_Factory implements Factory<CommentThreadFragmentViewModel> {
  /**
   * Argument 1 of 24. Fields from here through provideDispatchersProvider are listed in the exact
   * order newInstance takes them, and get passes them in that order.
   */
  private final Provider<GetConversationThreadUseCase> getConversationThreadUseCaseProvider;

  /**
   * Argument 2 of 24; resolved right after the conversation thread use case in get.
   */
  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<MuteCommentUseCase> muteCommentUseCaseProvider;

  /**
   * Argument 5 of 24; the start-login-flow use case follows as argument 6.
   */
  private final Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider;

  private final Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

  /**
   * Argument 7 of 24, passed to newInstance as provideResource.
   */
  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

  /**
   * Argument 10 of 24.
   */
  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  /**
   * Argument 12 of 24, passed to newInstance as provideAdditionalConfiguration.
   */
  private final Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider;

  private final Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

  /**
   * Argument 14 of 24, passed to newInstance as webSDK.
   */
  private final Provider<WebSDKProvider> webSDKProvider;

  /**
   * Argument 15 of 24; the report and delete use cases follow as 16 and 17.
   */
  private final Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<CommentRepository> provideCommentRepositoryProvider;

  private final Provider<CommentLabelsService> provideCommentLabelsServiceProvider;

  /**
   * Argument 20 of 24, passed to newInstance as provideVotingService.
   */
  private final Provider<VotingServicing> provideVotingServiceProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  /**
   * Argument 22 of 24, passed to newInstance as provideSharedPreferences.
   */
  private final Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

  private final Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

  /**
   * Argument 24 of 24, the last constructor input; the fields after this one are not passed to the
   * constructor.
   */
  private final Provider<DispatchersProvider> provideDispatchersProvider;

  /**
   * Member 1 of 6 set after construction, through injectLogoutUseCase. This field and the five
   * below are absent from newInstance's parameter list.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  /**
   * Member 2 of 6, passed to injectSendEventUseCase.
   */
  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  /**
   * Member 3 of 6, passed to injectSendErrorEventUseCase.
   */
  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  /**
   * Member 4 of 6, passed to injectErrorEventCreator.
   */
  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  /**
   * Member 5 of 6, passed to injectUserUseCase.
   */
  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Member 6 of 6, the last post-construction value; it is injected just before get returns.
   */
  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * Stores all thirty providers without calling any, so building this factory resolves no
   * dependency; values are produced only when get runs. The parameter order (the twenty-four
   * constructor inputs, then the six injected members) is repeated in create.
   */
  public CommentThreadFragmentViewModel_Factory(Provider<GetConversationThreadUseCase> getConversationThreadUseCaseProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<CommentLabelsService> provideCommentLabelsServiceProvider,
      Provider<VotingServicing> provideVotingServiceProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // Plain assignments only. A null provider is stored as is and fails later with
    // NullPointerException when get calls it.
    this.getConversationThreadUseCaseProvider = getConversationThreadUseCaseProvider;
    this.rankCommentUseCaseProvider = rankCommentUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.muteCommentUseCaseProvider = muteCommentUseCaseProvider;
    this.sSOStartLoginFlowModeUseCaseProvider = sSOStartLoginFlowModeUseCaseProvider;
    this.startLoginUIFlowUseCaseProvider = startLoginUIFlowUseCaseProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.getUserSSOKeyUseCaseProvider = getUserSSOKeyUseCaseProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.provideAdditionalConfigurationProvider = provideAdditionalConfigurationProvider;
    this.singleUseTokenUseCaseProvider = singleUseTokenUseCaseProvider;
    this.webSDKProvider = webSDKProvider;
    this.markedViewedCommentUseCaseProvider = markedViewedCommentUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.provideCommentRepositoryProvider = provideCommentRepositoryProvider;
    this.provideCommentLabelsServiceProvider = provideCommentLabelsServiceProvider;
    this.provideVotingServiceProvider = provideVotingServiceProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.provideSharedPreferencesProvider = provideSharedPreferencesProvider;
    this.provideAuthorizationRepositoryProvider = provideAuthorizationRepositoryProvider;
    this.provideDispatchersProvider = provideDispatchersProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  /**
   * Returns a new view model on each call. The twenty-four constructor providers are asked first,
   * left to right, then the six member providers one at a time between injections. So provider 25,
   * logout, is resolved only after the view model's constructor has finished.
   */
  @Override
  public CommentThreadFragmentViewModel get() {
    // Every argument is evaluated before the constructor runs. An exception from, say, provider 10
    // means providers 11 to 24 are never asked and no view model exists.
    CommentThreadFragmentViewModel instance = newInstance(getConversationThreadUseCaseProvider.get(), rankCommentUseCaseProvider.get(), getUserIdUseCaseProvider.get(), muteCommentUseCaseProvider.get(), sSOStartLoginFlowModeUseCaseProvider.get(), startLoginUIFlowUseCaseProvider.get(), provideResourceProvider.get(), getShareLinkUseCaseProvider.get(), getUserSSOKeyUseCaseProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), provideAdditionalConfigurationProvider.get(), singleUseTokenUseCaseProvider.get(), webSDKProvider.get(), markedViewedCommentUseCaseProvider.get(), reportCommentUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), provideCommentRepositoryProvider.get(), provideCommentLabelsServiceProvider.get(), provideVotingServiceProvider.get(), getConfigUseCaseProvider.get(), provideSharedPreferencesProvider.get(), provideAuthorizationRepositoryProvider.get(), provideDispatchersProvider.get());
    // Member injection happens after construction, so the view model's constructor runs before any
    // of these six values is set.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    // If an injection provider throws partway, for example here, the already constructed view
    // model is dropped and the caller gets the exception rather than a partly injected instance.
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    // The landscape use case is the last value set; after this line all thirty provider results
    // are in place.
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    // This class keeps no reference to the instance, so the next get call builds another one.
    return instance;
  }

  /**
   * Forwards its thirty providers to the constructor unchanged and in the same order, resolving
   * none of them.
   */
  public static CommentThreadFragmentViewModel_Factory create(Provider<GetConversationThreadUseCase> getConversationThreadUseCaseProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<CommentRepository> provideCommentRepositoryProvider,
      Provider<CommentLabelsService> provideCommentLabelsServiceProvider,
      Provider<VotingServicing> provideVotingServiceProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SharedPreferencesProvider> provideSharedPreferencesProvider,
      Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider,
      Provider<DispatchersProvider> provideDispatchersProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // The argument list matches the constructor's parameter order one for one, so the first
    // twenty-four and the last six keep their roles.
    return new CommentThreadFragmentViewModel_Factory(getConversationThreadUseCaseProvider, rankCommentUseCaseProvider, getUserIdUseCaseProvider, muteCommentUseCaseProvider, sSOStartLoginFlowModeUseCaseProvider, startLoginUIFlowUseCaseProvider, provideResourceProvider, getShareLinkUseCaseProvider, getUserSSOKeyUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, viewActionCallbackUseCaseProvider, provideAdditionalConfigurationProvider, singleUseTokenUseCaseProvider, webSDKProvider, markedViewedCommentUseCaseProvider, reportCommentUseCaseProvider, deleteCommentUseCaseProvider, provideCommentRepositoryProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, getConfigUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  /**
   * Builds the view model from twenty-four ready values without touching any provider. The six
   * BaseViewModel members are not set here, so a caller using this path must inject them
   * separately, for example with the same BaseViewModel_MembersInjector methods that get uses.
   */
  public static CommentThreadFragmentViewModel newInstance(GetConversationThreadUseCase getConversationThreadUseCase, RankCommentUseCase rankCommentUseCase, GetUserIdUseCase getUserIdUseCase, MuteCommentUseCase muteCommentUseCase, SSOStartLoginFlowModeUseCase sSOStartLoginFlowModeUseCase, StartLoginUIFlowUseCase startLoginUIFlowUseCase, ResourceProvider provideResource, GetShareLinkUseCase getShareLinkUseCase, GetUserSSOKeyUseCase getUserSSOKeyUseCase, ProfileFeatureAvailabilityUseCase profileFeatureAvailabilityUseCase, ViewActionCallbackUseCase viewActionCallbackUseCase, AdditionalConfigurationProvider provideAdditionalConfiguration, SingleUseTokenUseCase singleUseTokenUseCase, WebSDKProvider webSDK, MarkedViewedCommentUseCase markedViewedCommentUseCase, ReportCommentUseCase reportCommentUseCase, DeleteCommentUseCase deleteCommentUseCase, CommentRepository provideCommentRepository, CommentLabelsService provideCommentLabelsService, VotingServicing provideVotingService, GetConfigUseCase getConfigUseCase, SharedPreferencesProvider provideSharedPreferences, AuthorizationRepository provideAuthorizationRepository, DispatchersProvider provideDispatchers) {
    // Passes the twenty-four values unchanged and in parameter order; nothing here checks them for
    // null.
    return new CommentThreadFragmentViewModel(getConversationThreadUseCase, rankCommentUseCase, getUserIdUseCase, muteCommentUseCase, sSOStartLoginFlowModeUseCase, startLoginUIFlowUseCase, provideResource, getShareLinkUseCase, getUserSSOKeyUseCase, profileFeatureAvailabilityUseCase, viewActionCallbackUseCase, provideAdditionalConfiguration, singleUseTokenUseCase, webSDK, markedViewedCommentUseCase, reportCommentUseCase, deleteCommentUseCase, provideCommentRepository, provideCommentLabelsService, provideVotingService, getConfigUseCase, provideSharedPreferences, provideAuthorizationRepository, provideDispatchers);
  }
}
