/*
 * Assembles the SDK's dependency graph: a Builder gathers module instances, and CoreComponentImpl
 * turns them into provider fields that later fill members of the SDK manager, activities and
 * fragments. Wiring runs in two phases, initialize then initialize2, and the second reads fields
 * the first assigns. Providers wrapped in DoubleCheck give one shared instance per component,
 * while unscoped ones build a new object on every get(). Construction only creates and links
 * providers, so clients, services, repositories and view models are built on the first get() that
 * reaches them, usually from an inject method.
 */
package landaZo.core.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import landaZo.core.OWPermissionsProvider;
import landaZo.core.LandaZoAdsScope;
import landaZo.core.LandaZoAdsScope_Factory;
import landaZo.core.LandaZoCoroutineScope;
import landaZo.core.LandaZoSdkManager;
import landaZo.core.LandaZoSdkManager_MembersInjector;
import landaZo.core.android.OWAccessoryViewManagerInternal;
import landaZo.core.android.ads.AdProvider;
import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.android.di.AndroidModule;
import landaZo.core.android.di.AndroidModule_ProvideAccessoryManagerInternalFactory;
import landaZo.core.android.di.AndroidModule_ProvideAdditionalConfigurationProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideAdvertisementViewWrapperFactory;
import landaZo.core.android.di.AndroidModule_ProvideFormatterFactory;
import landaZo.core.android.di.AndroidModule_ProvidePermissionsProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideResourceProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideSharedPreferencesFactory;
import landaZo.core.android.di.FlavorAndroidModule_ProvideAdProviderFactory;
import landaZo.core.android.di.FlavorAndroidModule_ProvideAdsManagerFactory;
import landaZo.core.data.api.di.CoreServiceModule;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAnalyticsServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAppealServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAuthorizationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideCommentServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideConversationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideNotificationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideProfileServiceFactory;
import landaZo.core.data.api.di.ServiceModule_ProvideAdServiceFactory;
import landaZo.core.data.api.interceptor.AuthenticationInterceptor;
import landaZo.core.data.api.interceptor.AuthenticationInterceptor_Factory;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor_Factory;
import landaZo.core.data.api.interceptor.LimitInterceptor;
import landaZo.core.data.api.interceptor.LimitInterceptor_Factory;
import landaZo.core.data.api.service.AdService;
import landaZo.core.data.api.service.AnalyticsService;
import landaZo.core.data.api.service.AppealService;
import landaZo.core.data.api.service.AuthorizationService;
import landaZo.core.data.api.service.CommentService;
import landaZo.core.data.api.service.ConversationService;
import landaZo.core.data.api.service.NotificationsService;
import landaZo.core.data.api.service.ProfileService;
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.AdsLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.ConfigLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl;
import landaZo.core.data.cache.datasource.UserLocalDataSourceImpl_Factory;
import landaZo.core.data.cache.di.LocalModule;
import landaZo.core.data.cache.di.LocalModule_ProvideAbTestGroupLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideAdsLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideAuthLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConfigLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConversationCacheFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConversationLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideNotificationLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideUserLocalDataSourceFactory;
import landaZo.core.data.cache.service.ConversationCache;
import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AdsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AppealRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AppealRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.CommentRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.ConfigRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.ConversationRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.NotificationsRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.ProfileRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl;
import landaZo.core.data.remote.datasource.UserRemoteDataSourceImpl_Factory;
import landaZo.core.data.remote.di.CoreRemoteModule;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAdsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAppealRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideCommentRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideConfigRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideConversationRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideProfileRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideUserRemoteDataSourceFactory;
import landaZo.core.data.remote.di.NetworkModule;
import landaZo.core.data.remote.di.NetworkModule_ProvideCoroutineCallAdapterFactoryFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideErrorHandlingInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideGsonConverterFactoryFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideHttpClientFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideLimitHttpClientFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideLoggingInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideNetworkErrorHandlerFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideRetrofitFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideRetrofitWithLimitFactory;
import landaZo.core.data.repository.AbTestGroupRepositoryImpl;
import landaZo.core.data.repository.AbTestGroupRepositoryImpl_Factory;
import landaZo.core.data.repository.AdsRepositoryImpl;
import landaZo.core.data.repository.AdsRepositoryImpl_Factory;
import landaZo.core.data.repository.AnalyticsRepositoryImpl;
import landaZo.core.data.repository.AnalyticsRepositoryImpl_Factory;
import landaZo.core.data.repository.AppealRepositoryImpl;
import landaZo.core.data.repository.AppealRepositoryImpl_Factory;
import landaZo.core.data.repository.AuthorizationRepositoryImpl;
import landaZo.core.data.repository.AuthorizationRepositoryImpl_Factory;
import landaZo.core.data.repository.CommentRepositoryImpl;
import landaZo.core.data.repository.CommentRepositoryImpl_Factory;
import landaZo.core.data.repository.ConfigRepositoryImpl;
import landaZo.core.data.repository.ConfigRepositoryImpl_Factory;
import landaZo.core.data.repository.ConversationRepositoryImpl;
import landaZo.core.data.repository.ConversationRepositoryImpl_Factory;
import landaZo.core.data.repository.NotificationsRepositoryImpl;
import landaZo.core.data.repository.NotificationsRepositoryImpl_Factory;
import landaZo.core.data.repository.ProfileRepositoryImpl;
import landaZo.core.data.repository.ProfileRepositoryImpl_Factory;
import landaZo.core.data.repository.UserRepositoryImpl;
import landaZo.core.data.repository.UserRepositoryImpl_Factory;
import landaZo.core.data.repository.ValidationTimeHandler;
import landaZo.core.data.repository.di.CoreRepositoryModule;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAdsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAnalyticsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAppealRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAuthorizationRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideCommentLabelsServiceFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideCommentRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConfigRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConversationRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideNotificationsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideProfileRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideUserRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideValidationTimeHandlerFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideVotingServiceFactory;
import landaZo.core.data.source.ads.AbTestGroupContract;
import landaZo.core.data.source.ads.AdsLocalDataSource;
import landaZo.core.data.source.ads.AdsRemoteDataSource;
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource;
import landaZo.core.data.source.appeal.AppealRemoteDataSource;
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource;
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource;
import landaZo.core.data.source.comment.CommentLocalDataSource;
import landaZo.core.data.source.comment.CommentRemoteDataSource;
import landaZo.core.data.source.config.ConfigDataSourceContract;
import landaZo.core.data.source.conversation.ConversationRemoteDataSource;
import landaZo.core.data.source.notifications.NotificationsDataSourceContract;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.source.profile.ProfileDataSourceContract;
import landaZo.core.data.source.user.UserDataSourceContract;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.data.utils.ErrorEventCreator_Factory;
import landaZo.core.domain.repository.AbTestGroupsRepository;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.repository.AnalyticsRepository;
import landaZo.core.domain.repository.AppealRepository;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.repository.ConversationRepository;
import landaZo.core.domain.repository.NotificationsRepository;
import landaZo.core.domain.repository.ProfileRepository;
import landaZo.core.domain.repository.UserRepository;
import landaZo.core.domain.usecase.ActivateRealtimeUseCase;
import landaZo.core.domain.usecase.ActivateRealtimeUseCase_Factory;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.AddNewMessagesUseCase_Factory;
import landaZo.core.domain.usecase.CloudinarySignUseCase;
import landaZo.core.domain.usecase.CloudinarySignUseCase_Factory;
import landaZo.core.domain.usecase.CompleteSSOUseCase;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase_Factory;
import landaZo.core.domain.usecase.CreateCommentUseCase;
import landaZo.core.domain.usecase.CreateCommentUseCase_Factory;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.CustomizeViewUseCase_Factory;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase_Factory;
import landaZo.core.domain.usecase.EnableCreateCommentNewDesignUseCase;
import landaZo.core.domain.usecase.EnableCreateCommentNewDesignUseCase_Factory;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.EnableLandscapeUseCase_Factory;
import landaZo.core.domain.usecase.FollowUseCase;
import landaZo.core.domain.usecase.FollowUseCase_Factory;
import landaZo.core.domain.usecase.GetAbTestGroupUseCase;
import landaZo.core.domain.usecase.GetAbTestGroupUseCase_Factory;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase_Factory;
import landaZo.core.domain.usecase.GetBrandColorUseCase;
import landaZo.core.domain.usecase.GetBrandColorUseCase_Factory;
import landaZo.core.domain.usecase.GetCommentLocallyUseCase;
import landaZo.core.domain.usecase.GetCommentLocallyUseCase_Factory;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase_Factory;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase_Factory;
import landaZo.core.domain.usecase.GetConversationCountersUseCase;
import landaZo.core.domain.usecase.GetConversationThreadUseCase;
import landaZo.core.domain.usecase.GetConversationThreadUseCase_Factory;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase_Factory;
import landaZo.core.domain.usecase.GetGiphyProviderUseCase;
import landaZo.core.domain.usecase.GetGiphyProviderUseCase_Factory;
import landaZo.core.domain.usecase.GetNotificationsUseCase;
import landaZo.core.domain.usecase.GetNotificationsUseCase_Factory;
import landaZo.core.domain.usecase.GetPostsUseCase;
import landaZo.core.domain.usecase.GetPostsUseCase_Factory;
import landaZo.core.domain.usecase.GetProfileUseCase;
import landaZo.core.domain.usecase.GetProfileUseCase_Factory;
import landaZo.core.domain.usecase.GetRealtimeAvailabilityUseCase;
import landaZo.core.domain.usecase.GetRealtimeAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData_Factory;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetShareLinkUseCase_Factory;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase_Factory;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase_Factory;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase_Factory;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.GetUserUseCase_Factory;
import landaZo.core.domain.usecase.LoadAdIdUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase_Factory;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.LogoutUseCase_Factory;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation_Factory;
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase;
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase_Factory;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase_Factory;
import landaZo.core.domain.usecase.MuteCommentUseCase;
import landaZo.core.domain.usecase.MuteCommentUseCase_Factory;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase_Factory;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase_Factory;
import landaZo.core.domain.usecase.RealtimeUseCase;
import landaZo.core.domain.usecase.RealtimeUseCase_Factory;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase_Factory;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase_Factory;
import landaZo.core.domain.usecase.ReportReasonsUseCase;
import landaZo.core.domain.usecase.ReportReasonsUseCase_Factory;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase_Factory;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase_Factory;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase_Factory;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase_Factory;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase_Factory;
import landaZo.core.domain.usecase.SingleUseTokenUseCase;
import landaZo.core.domain.usecase.SingleUseTokenUseCase_Factory;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase_Factory;
import landaZo.core.domain.usecase.StartSSOUseCase;
import landaZo.core.domain.usecase.TrackEventDelegateUseCase;
import landaZo.core.domain.usecase.TrackEventDelegateUseCase_Factory;
import landaZo.core.domain.usecase.TypingCommentUseCase;
import landaZo.core.domain.usecase.TypingCommentUseCase_Factory;
import landaZo.core.domain.usecase.UnFollowUseCase;
import landaZo.core.domain.usecase.UnFollowUseCase_Factory;
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase;
import landaZo.core.domain.usecase.UpdateAbTestGroupUseCase_Factory;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase_Factory;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase_Factory;
import landaZo.core.domain.usecase.appeal.GetAppealOptionsUseCase;
import landaZo.core.domain.usecase.appeal.GetAppealOptionsUseCase_Factory;
import landaZo.core.domain.usecase.appeal.IsEligibleToAppealUseCase;
import landaZo.core.domain.usecase.appeal.IsEligibleToAppealUseCase_Factory;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase_Factory;
import landaZo.core.inerfaces.SpotAdsManager;
import landaZo.core.presentation.base.BaseMvvmActivity;
import landaZo.core.presentation.base.BaseMvvmActivity_MembersInjector;
import landaZo.core.presentation.base.BaseMvvmFragment;
import landaZo.core.presentation.base.BaseMvvmFragment_MembersInjector;
import landaZo.core.presentation.flow.ads.AdvertisementManager;
import landaZo.core.presentation.flow.clarity.CommentClarityFragment;
import landaZo.core.presentation.flow.clarity.CommentClarityFragment_MembersInjector;
import landaZo.core.presentation.flow.clarity.CommentClarityVM;
import landaZo.core.presentation.flow.clarity.CommentClarityVM_Factory;
import landaZo.core.presentation.flow.comment.CommentCreationViewModel;
import landaZo.core.presentation.flow.comment.CommentCreationViewModel_Factory;
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationViewModel;
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationViewModel_Factory;
import landaZo.core.presentation.flow.commentThread.CommentThreadActivityViewModel;
import landaZo.core.presentation.flow.commentThread.CommentThreadActivityViewModel_Factory;
import landaZo.core.presentation.flow.commentThread.CommentThreadFragmentViewModel;
import landaZo.core.presentation.flow.commentThread.CommentThreadFragmentViewModel_Factory;
import landaZo.core.presentation.flow.conversation.ConversationActivityViewModel;
import landaZo.core.presentation.flow.conversation.ConversationActivityViewModel_Factory;
import landaZo.core.presentation.flow.conversation.ConversationFragmentViewModel;
import landaZo.core.presentation.flow.conversation.ConversationFragmentViewModel_Factory;
import landaZo.core.presentation.flow.login.LoginViewModel;
import landaZo.core.presentation.flow.login.LoginViewModel_Factory;
import landaZo.core.presentation.flow.notifications.NotificationsViewModel;
import landaZo.core.presentation.flow.notifications.NotificationsViewModel_Factory;
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel;
import landaZo.core.presentation.flow.preconversation.PreConversationViewModel_Factory;
import landaZo.core.presentation.flow.profile.ProfileViewModel;
import landaZo.core.presentation.flow.profile.ProfileViewModel_Factory;
import landaZo.core.presentation.flow.reportreasons.screens.additionalinformation.ReportReasonsAdditionalInformationFragment;
import landaZo.core.presentation.flow.reportreasons.screens.additionalinformation.ReportReasonsAdditionalInformationViewModel;
import landaZo.core.presentation.flow.reportreasons.screens.additionalinformation.ReportReasonsAdditionalInformationViewModel_Factory;
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment;
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupViewModel;
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupViewModel_Factory;
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment;
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitViewModel;
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitViewModel_Factory;
import landaZo.core.presentation.flow.settings.SettingsViewModel;
import landaZo.core.presentation.flow.settings.SettingsViewModel_Factory;
import landaZo.core.sample.ui.base.BaseFragment_MembersInjector;
import landaZo.core.utils.AuthenticationRenewer;
import landaZo.core.utils.AuthenticationRenewer_Factory;
import landaZo.core.utils.CommentLabelsService;
import landaZo.core.utils.FormatHelper;
import landaZo.core.utils.OWApplicationLifecycleListener;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.ReadingEventHelper_Factory;
import landaZo.core.utils.RealtimeDataService;
import landaZo.core.utils.RealtimeDataService_Factory;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.VotingServicing;
import landaZo.core.utils.WebSDKProvider_Factory;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Holds only the static builder() entry point; the private constructor keeps it from being
 * instantiated, and all state lives in the component that Builder.build() returns.
 */
public final class DaggerCoreComponent {
  private DaggerCoreComponent() {}

  /**
   * Returns a new Builder with no modules set on each call. Components built from different
   * builders share nothing, so each has its own OkHttp clients, repositories and other
   * DoubleCheck'd singletons.
   */
  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects modules through chained setters that return the same builder. Each setter passes its
   * argument through Preconditions.checkNotNull, so passing null throws NullPointerException
   * rather than selecting a default; to get a default, leave the setter uncalled. Calling a setter
   * twice keeps the later module.
   */
  private static final class Builder implements CoreComponent.Builder {
    /**
     * The only module without a default: build() rejects a builder on which androidModule was
     * never called.
     */
    private AndroidModule androidModule;

    private NetworkModule networkModule;

    private CoreRemoteModule coreRemoteModule;

    private CoreRepositoryModule coreRepositoryModule;

    private CoreServiceModule coreServiceModule;

    private LocalModule localModule;

    @Override
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    @Override
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * The setter names do not match the types: remoteModule stores a CoreRemoteModule, and
     * repositoryModule and serviceModule below follow the same pattern, so callers use the short
     * name declared on CoreComponent.Builder.
     */
    @Override
    public Builder remoteModule(CoreRemoteModule coreRemoteModule) {
      this.coreRemoteModule = Preconditions.checkNotNull(coreRemoteModule);
      return this;
    }

    @Override
    public Builder repositoryModule(CoreRepositoryModule coreRepositoryModule) {
      this.coreRepositoryModule = Preconditions.checkNotNull(coreRepositoryModule);
      return this;
    }

    @Override
    public Builder serviceModule(CoreServiceModule coreServiceModule) {
      this.coreServiceModule = Preconditions.checkNotNull(coreServiceModule);
      return this;
    }

    @Override
    public Builder localModule(LocalModule localModule) {
      this.localModule = Preconditions.checkNotNull(localModule);
      return this;
    }

    @Override
    public CoreComponent build() {
      // Runs before any default is filled in: if androidModule is still null,
      // checkBuilderRequirement throws IllegalStateException naming AndroidModule, so a missing
      // Android module fails at build time rather than at the first injection.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      // Each optional module falls back to a no-argument instance. The default is stored back into
      // the builder field, so a second build() on this builder reuses the same module objects
      // while still creating a separate component with separate singletons.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (coreRemoteModule == null) {
        this.coreRemoteModule = new CoreRemoteModule();
      }
      if (coreRepositoryModule == null) {
        this.coreRepositoryModule = new CoreRepositoryModule();
      }
      if (coreServiceModule == null) {
        this.coreServiceModule = new CoreServiceModule();
      }
      if (localModule == null) {
        this.localModule = new LocalModule();
      }
      // SdkModule and CoroutineModule have no setters and are constructed fresh here, so no caller
      // can replace them. The argument order follows the CoreComponentImpl constructor, where the
      // service module comes before the remote module, which differs from the order the builder
      // declares its fields in.
      return new CoreComponentImpl(
          androidModule,
          new SdkModule(),
          new CoroutineModule(),
          networkModule, 
          coreServiceModule, 
          coreRemoteModule, 
          coreRepositoryModule,
          localModule);
    }
  }

  /**
   * Owns one Provider field per binding. The fields are assigned once while the constructor runs
   * and only read afterwards; the inject methods and private helpers either pull instances from
   * them or build short-lived objects directly. Anything wrapped in DoubleCheck is created on its
   * first get() and then reused for the life of this component.
   */
  private static final class CoreComponentImpl implements CoreComponent {
    private final CoreComponentImpl coreComponentImpl = this;

    /**
     * Kept beyond construction because several helpers and inject methods call AndroidModule's
     * static provide functions at injection time, for shared preferences and the resource provider
     * among others. The network, service, remote, repository and local modules are needed only
     * while wiring and are not stored.
     */
    private final AndroidModule androidModule;

    /**
     * Read when advertisementManager() and trackEventDelegateUseCase() ask SdkModule for the SDK
     * manager directly rather than through provideSdkManagerProvider.
     */
    private final SdkModule sdkModule;

    /**
     * Read by landaZoCoroutineScope() to obtain dispatchers at injection time.
     */
    private final CoroutineModule coroutineModule;

    /**
     * Unscoped provider used by view models and SendEventUseCase. It is separate from
     * readingEventHelper(), which serves the SDK manager and its coroutine scope, and both paths
     * build a new ReadingEventHelper on every request.
     */
    private Provider<ReadingEventHelper> readingEventHelperProvider;

    /**
     * Unscoped: each get() calls AndroidModule again, and nothing in this class caches what it
     * returns. Most interceptors, data sources, use cases and view models read preferences through
     * this provider.
     */
    private Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider;

    private Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider;

    private Provider<ResourceProvider> provideResourceProvider;

    private Provider<HeaderInterceptor> headerInterceptorProvider;

    /**
     * Unscoped Impl factory whose only reader is the DoubleCheck placed inside the authorization
     * repository delegate.
     */
    private Provider<AuthorizationRepositoryImpl> authorizationRepositoryImplProvider;

    /**
     * Starts as an empty DelegateFactory because of the loop AuthorizationRepository,
     * AuthorizationService, plain Retrofit, its OkHttpClient, AuthenticationInterceptor,
     * AuthenticationRenewer, ResetLocalSessionDataUseCase and back to AuthorizationRepository. Its
     * delegate is set near the end of initialize; a get() before that point throws
     * IllegalStateException.
     */
    private Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

    private Provider<UserRemoteDataSourceImpl> userRemoteDataSourceImplProvider;

    private Provider<UserDataSourceContract.Remote> provideUserRemoteDataSourceProvider;

    private Provider<UserLocalDataSourceImpl> userLocalDataSourceImplProvider;

    private Provider<UserDataSourceContract.Local> provideUserLocalDataSourceProvider;

    private Provider<UserRepositoryImpl> userRepositoryImplProvider;

    private Provider<UserRepository> provideUserRepositoryProvider;

    /**
     * Also a DelegateFactory. Its delegate is unscoped, so nothing caches here: every get()
     * produces a new AuthenticationInterceptor with its own AuthenticationRenewer.
     */
    private Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

    private Provider<ConfigLocalDataSourceImpl> configLocalDataSourceImplProvider;

    private Provider<ConfigDataSourceContract.Local> provideConfigLocalDataSourceProvider;

    private Provider<ConfigRemoteDataSourceImpl> configRemoteDataSourceImplProvider;

    private Provider<ConfigDataSourceContract.Remote> provideConfigRemoteDataSourceProvider;

    private Provider<ValidationTimeHandler> provideValidationTimeHandlerProvider;

    private Provider<ConfigRepositoryImpl> configRepositoryImplProvider;

    private Provider<ConfigRepository> provideConfigRepositoryProvider;

    private Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider;

    private Provider<LimitInterceptor> limitInterceptorProvider;

    /**
     * Client for the Retrofit that serves ad, comment, conversation, profile, notification and
     * appeal requests; it is the only client built with LimitInterceptor.
     */
    private Provider<OkHttpClient> provideLimitHttpClientProvider;

    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

    private Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider;

    private Provider<Retrofit> provideRetrofitWithLimitProvider;

    private Provider<AdsRemoteDataSourceImpl> adsRemoteDataSourceImplProvider;

    private Provider<AdsRemoteDataSource> provideAdsRemoteDataSourceProvider;

    private Provider<AdsLocalDataSourceImpl> adsLocalDataSourceImplProvider;

    private Provider<AdsLocalDataSource> provideAdsLocalDataSourceProvider;

    private Provider<AdsRepositoryImpl> adsRepositoryImplProvider;

    private Provider<AdsRepository> provideAdsRepositoryProvider;

    private Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider;

    private Provider<LandaZoSdkManager> provideSdkManagerProvider;

    private Provider<AuthenticationRenewer> authenticationRenewerProvider;

    /**
     * Client for the second Retrofit, which serves authorization and analytics requests; it is
     * built without LimitInterceptor.
     */
    private Provider<OkHttpClient> provideHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * DelegateFactory that is filled with a DoubleCheck'd service once the plain Retrofit exists,
     * which lets the user and config remote data sources be wired before that Retrofit.
     */
    private Provider<AuthorizationService> provideAuthorizationServiceProvider;

    private Provider<AuthorizationRemoteDataSourceImpl> authorizationRemoteDataSourceImplProvider;

    private Provider<AuthorizationRemoteDataSource> provideAuthorizationRemoteDataSourceProvider;

    private Provider<AuthorizationLocalDataSource> provideAuthLocalDataSourceProvider;

    private Provider<AbTestGroupsRemoteDataSourceImpl> abTestGroupsRemoteDataSourceImplProvider;

    private Provider<AbTestGroupContract.Remote> provideAbTestGroupRemoteDataSourceProvider;

    private Provider<AbTestGroupLocalDataSourceImpl> abTestGroupLocalDataSourceImplProvider;

    private Provider<AbTestGroupContract.Local> provideAbTestGroupLocalDataSourceProvider;

    private Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider;

    private Provider<AbTestGroupsRepository> provideAbTestGroupRepositoryProvider;

    private Provider<GetUserUseCase> getUserUseCaseProvider;

    private Provider<GetConfigUseCase> getConfigUseCaseProvider;

    private Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider;

    private Provider<CommentService> provideCommentServiceProvider;

    private Provider<CommentRemoteDataSourceImpl> commentRemoteDataSourceImplProvider;

    private Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider;

    private Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

    /**
     * Unscoped: each get() asks LocalModule for a cache, handing it a GetUserIdUseCase.
     */
    private Provider<ConversationCache> provideConversationCacheProvider;

    private Provider<CommentLocalDataSource> provideConversationLocalDataSourceProvider;

    private Provider<ConversationObserverWasRemovedUseCase> conversationObserverWasRemovedUseCaseProvider;

    private Provider<CommentRepositoryImpl> commentRepositoryImplProvider;

    private Provider<CommentRepository> provideCommentRepositoryProvider;

    private Provider<ConversationService> provideConversationServiceProvider;

    private Provider<ConversationRemoteDataSourceImpl> conversationRemoteDataSourceImplProvider;

    private Provider<ConversationRemoteDataSource> provideConversationRemoteDataSourceProvider;

    private Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider;

    private Provider<ConversationRepository> provideConversationRepositoryProvider;

    private Provider<RealtimeUseCase> realtimeUseCaseProvider;

    /**
     * Per-component singleton shared by the SDK manager, its lifecycle listener,
     * ActivateRealtimeUseCase and the pre-conversation and conversation fragment view models.
     */
    private Provider<RealtimeDataService> realtimeDataServiceProvider;

    private Provider<CommentLabelsService> provideCommentLabelsServiceProvider;

    private Provider<VotingServicing> provideVotingServiceProvider;

    private Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

    private Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

    private Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

    private Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

    private Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

    private Provider<RankCommentUseCase> rankCommentUseCaseProvider;

    private Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

    private Provider<GetConversationUseCase> getConversationUseCaseProvider;

    private Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

    private Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

    private Provider<ProfileService> provideProfileServiceProvider;

    private Provider<ProfileRemoteDataSourceImpl> profileRemoteDataSourceImplProvider;

    private Provider<ProfileDataSourceContract.Remote> provideProfileRemoteDataSourceProvider;

    private Provider<ProfileRepositoryImpl> profileRepositoryImplProvider;

    private Provider<ProfileRepository> provideProfileRepositoryProvider;

    private Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

    private Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

    private Provider<MuteCommentUseCase> muteCommentUseCaseProvider;

    private Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

    private Provider<NotificationsService> provideNotificationServiceProvider;

    private Provider<NotificationsRemoteDataSourceImpl> notificationsRemoteDataSourceImplProvider;

    private Provider<NotificationsDataSourceContract.Local> provideNotificationLocalDataSourceProvider;

    private Provider<NotificationsDataSourceContract.Remote> provideNotificationsRemoteDataSourceProvider;

    private Provider<NotificationsRepositoryImpl> notificationsRepositoryImplProvider;

    private Provider<NotificationsRepository> provideNotificationsRepositoryProvider;

    private Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

    private Provider<DispatchersProvider> provideDispatchersProvider;

    private Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider;

    private Provider<GetRealtimeAvailabilityUseCase> getRealtimeAvailabilityUseCaseProvider;

    private Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider;

    private Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

    private Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

    private Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider;

    private Provider<LogoutUseCase> logoutUseCaseProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<AnalyticsRemoteDataSourceImpl> analyticsRemoteDataSourceImplProvider;

    private Provider<AnalyticsRemoteDataSource> provideAnalyticsRemoteDataSourceProvider;

    private Provider<AnalyticsRepositoryImpl> analyticsRepositoryImplProvider;

    private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

    private Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider;

    private Provider<AdProvider> provideAdProvider;

    private Provider<TrackEventDelegateUseCase> trackEventDelegateUseCaseProvider;

    private Provider<SendEventUseCase> sendEventUseCaseProvider;

    private Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

    private Provider<ErrorEventCreator> errorEventCreatorProvider;

    private Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

    private Provider<PreConversationViewModel> preConversationViewModelProvider;

    private Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider;

    private Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

    private Provider<LoginPromptUseCase> loginPromptUseCaseProvider;

    private Provider<ConversationFragmentViewModel> conversationFragmentViewModelProvider;

    private Provider<ConversationActivityViewModel> conversationActivityViewModelProvider;

    private Provider<CreateCommentUseCase> createCommentUseCaseProvider;

    private Provider<TypingCommentUseCase> typingCommentUseCaseProvider;

    private Provider<CloudinarySignUseCase> cloudinarySignUseCaseProvider;

    private Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider;

    private Provider<OWPermissionsProvider> providePermissionsProvider;

    private Provider<EnableCreateCommentNewDesignUseCase> enableCreateCommentNewDesignUseCaseProvider;

    private Provider<GetGiphyProviderUseCase> getGiphyProviderUseCaseProvider;

    private Provider<CommentCreationViewModel> commentCreationViewModelProvider;

    private Provider<OWAccessoryViewManagerInternal> provideAccessoryManagerInternalProvider;

    private Provider<FloatingCommentCreationViewModel> floatingCommentCreationViewModelProvider;

    private Provider<CommentThreadActivityViewModel> commentThreadActivityViewModelProvider;

    private Provider<GetConversationThreadUseCase> getConversationThreadUseCaseProvider;

    private Provider<CommentThreadFragmentViewModel> commentThreadFragmentViewModelProvider;

    private Provider<UpdateAbTestGroupUseCase> updateAbTestGroupUseCaseProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<GetProfileUseCase> getProfileUseCaseProvider;

    private Provider<FormatHelper> provideFormatterProvider;

    private Provider<FollowUseCase> followUseCaseProvider;

    private Provider<UnFollowUseCase> unFollowUseCaseProvider;

    private Provider<GetPostsUseCase> getPostsUseCaseProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

    private Provider<MarkNotificationAsReadUseCase> markNotificationAsReadUseCaseProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider;

    private Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider;

    private Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider;

    private Provider<AppealService> provideAppealServiceProvider;

    private Provider<AppealRemoteDataSourceImpl> appealRemoteDataSourceImplProvider;

    private Provider<AppealRemoteDataSource> provideAppealRemoteDataSourceProvider;

    private Provider<AppealRepositoryImpl> appealRepositoryImplProvider;

    private Provider<AppealRepository> provideAppealRepositoryProvider;

    private Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider;

    private Provider<ReportReasonsSubmitViewModel> reportReasonsSubmitViewModelProvider;

    private Provider<ReportReasonsAdditionalInformationViewModel> reportReasonsAdditionalInformationViewModelProvider;

    private Provider<ReportReasonsPopupViewModel> reportReasonsPopupViewModelProvider;

    private Provider<IsEligibleToAppealUseCase> isEligibleToAppealUseCaseProvider;

    private Provider<GetCommentLocallyUseCase> getCommentLocallyUseCaseProvider;

    private Provider<GetAppealOptionsUseCase> getAppealOptionsUseCaseProvider;

    private Provider<CommentClarityVM> commentClarityVMProvider;

    /**
     * Provider of the class-to-provider map that ViewModelFactory receives; the map holds
     * providers, not view models.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * SingleCheck rather than DoubleCheck; its caching rule is described where it is assigned in
     * initialize2.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<MarkAsShownInterstitialForConversation> markAsShownInterstitialForConversationProvider;

    private Provider<LandaZoAdsScope> landaZoAdsScopeProvider;

    /**
     * Per-component singleton whose only reader is advertisementManager(), through which every
     * activity and fragment injection wraps it.
     */
    private Provider<SpotAdsManager> provideAdsManagerProvider;

    /**
     * Declared last but assigned early in initialize, because the ads repository and the A/B test
     * groups remote data source depend on it; field order says nothing about wiring order.
     */
    private Provider<AdService> provideAdServiceProvider;

    /**
     * Stores the three modules that helpers read at injection time, then wires providers in two
     * phases. The order is required: initialize2 hands fields such as getConfigUseCaseProvider,
     * provideNotificationsRepositoryProvider and realtimeDataServiceProvider to factories, and
     * those fields are assigned in initialize; run the other way round, the factories would
     * capture null fields and fail on their first get().
     */
    private CoreComponentImpl(AndroidModule androidModuleParam, SdkModule sdkModuleParam,
        CoroutineModule coroutineModuleParam, NetworkModule networkModuleParam,
        CoreServiceModule coreServiceModuleParam, CoreRemoteModule coreRemoteModuleParam,
        CoreRepositoryModule coreRepositoryModuleParam, LocalModule localModuleParam) {
      this.androidModule = androidModuleParam;
      this.sdkModule = sdkModuleParam;
      this.coroutineModule = coroutineModuleParam;
      // Both phases receive all eight modules; the five not stored as fields are used only during
      // these two calls.
      initialize(androidModuleParam, sdkModuleParam, coroutineModuleParam, networkModuleParam,
          coreServiceModuleParam, coreRemoteModuleParam, coreRepositoryModuleParam,
          localModuleParam);
      initialize2(androidModuleParam, sdkModuleParam, coroutineModuleParam, networkModuleParam,
          coreServiceModuleParam, coreRemoteModuleParam, coreRepositoryModuleParam,
          localModuleParam);

    }

    /**
     * This builds a new AdvertisementManager per injected activity or fragment. The ads manager
     * inside is DoubleCheck'd, so all of them wrap the same one. The first call resolves that
     * manager along with its LandaZoAdsScope.
     */
    private AdvertisementManager advertisementManager() {
      // The SDK manager comes straight from sdkModule on each call, not from
      // provideSdkManagerProvider, and is handed to AndroidModule together with the shared ads
      // manager.
      return AndroidModule_ProvideAdvertisementViewWrapperFactory.provideAdvertisementViewWrapper(androidModule, provideAdsManagerProvider.get(), SdkModule_ProvideSdkManagerFactory.provideSdkManager(sdkModule));
    }

    /**
     * Builds a new use case on every call over the one user repository. One
     * landaZoCoroutineScope() call reaches it five times: through startSSOUseCase(), the direct
     * getConfigUseCase(), the getConfigUseCase() inside getAbTestGroupUseCase(), the one inside
     * sendEventUseCase(), and the direct argument, giving five objects over the same repository.
     */
    private GetUserUseCase getUserUseCase() {
      return new GetUserUseCase(provideUserRepositoryProvider.get());
    }

    /**
     * Combines the scoped authorization and user repositories with shared preferences read from
     * AndroidModule at call time and a fresh GetUserUseCase.
     */
    private StartSSOUseCase startSSOUseCase() {
      return new StartSSOUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), getUserUseCase());
    }

    private CompleteSSOUseCase completeSSOUseCase() {
      return new CompleteSSOUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get());
    }

    /**
     * Draws on four per-component repositories plus a fresh GetUserUseCase. It runs three times
     * per landaZoCoroutineScope() call, directly, inside getAbTestGroupUseCase() and inside
     * sendEventUseCase(), so the scope holds three distinct GetConfigUseCase objects over the same
     * repositories.
     */
    private GetConfigUseCase getConfigUseCase() {
      return new GetConfigUseCase(provideAuthorizationRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideAdsRepositoryProvider.get(), provideAbTestGroupRepositoryProvider.get(), getUserUseCase());
    }

    /**
     * Only reached from landaZoCoroutineScope(); this component keeps no provider field for this
     * use case.
     */
    private GetConversationCountersUseCase getConversationCountersUseCase() {
      return new GetConversationCountersUseCase(provideConversationRepositoryProvider.get());
    }

    /**
     * Fresh on each call. injectLandaZoSdkManager gets one directly and another inside its
     * coroutine scope's SendEventUseCase, so the SDK manager's own helper and the one in its scope
     * are different objects reading the same module's preferences.
     */
    private ReadingEventHelper readingEventHelper() {
      return new ReadingEventHelper(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
    }

    /**
     * The config use case passed in is a fresh one, separate from every other GetConfigUseCase
     * built in the same tree.
     */
    private GetAbTestGroupUseCase getAbTestGroupUseCase() {
      return new GetAbTestGroupUseCase(provideAbTestGroupRepositoryProvider.get(), getConfigUseCase());
    }

    /**
     * Reaches the SDK manager through sdkModule at call time rather than through the unscoped
     * provider field.
     */
    private TrackEventDelegateUseCase trackEventDelegateUseCase() {
      return new TrackEventDelegateUseCase(SdkModule_ProvideSdkManagerFactory.provideSdkManager(sdkModule));
    }

    /**
     * Only the analytics and user repositories and the AdProvider are shared; the reading helper,
     * A/B group use case, config use case and track delegate are built anew for each
     * SendEventUseCase. View models get theirs through sendEventUseCaseProvider instead, which is
     * wired with the same seven inputs.
     */
    private SendEventUseCase sendEventUseCase() {
      return new SendEventUseCase(provideAnalyticsRepositoryProvider.get(), provideUserRepositoryProvider.get(), readingEventHelper(), getAbTestGroupUseCase(), provideAdProvider.get(), getConfigUseCase(), trackEventDelegateUseCase());
    }

    /**
     * Needs only the analytics repository, so every instance writes through the same per-component
     * repository.
     */
    private SendErrorEventUseCase sendErrorEventUseCase() {
      return new SendErrorEventUseCase(provideAnalyticsRepositoryProvider.get());
    }

    private GetUserIdUseCase getUserIdUseCase() {
      return new GetUserIdUseCase(provideUserRepositoryProvider.get());
    }

    /**
     * Reads preferences from AndroidModule at call time and pairs the scoped user repository with
     * a new GetUserIdUseCase.
     */
    private ErrorEventCreator errorEventCreator() {
      return new ErrorEventCreator(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideUserRepositoryProvider.get(), getUserIdUseCase());
    }

    /**
     * Built twice per landaZoCoroutineScope() call, once as a direct argument and once inside
     * logoutUseCase(), giving two objects over the same preferences and three scoped repositories.
     */
    private ResetLocalSessionDataUseCase resetLocalSessionDataUseCase() {
      return new ResetLocalSessionDataUseCase(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), provideAdsRepositoryProvider.get());
    }

    /**
     * The reset use case it wraps is a fresh one, not the instance the coroutine scope receives
     * directly.
     */
    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(provideAuthorizationRepositoryProvider.get(), resetLocalSessionDataUseCase());
    }

    private LoadAdIdUseCase loadAdIdUseCase() {
      // The AdProvider is DoubleCheck'd, so every LoadAdIdUseCase wraps the same instance as
      // SendEventUseCase and LandaZoAdsScope.
      return new LoadAdIdUseCase(provideAdProvider.get());
    }

    /**
     * Builds all fourteen constructor arguments on each call; only the repositories inside them,
     * the AdProvider and the AdditionalConfigurationProvider are shared with the rest of the
     * component. Its sole caller is injectLandaZoSdkManager, so each injection of the SDK manager
     * gets a new scope. Because every argument is resolved eagerly here, this may be the first
     * get() on the authorization, user, config, ads and analytics repositories, which needs the
     * delegates set in initialize.
     */
    private LandaZoCoroutineScope landaZoCoroutineScope() {
      return new LandaZoCoroutineScope(startSSOUseCase(), completeSSOUseCase(), getConfigUseCase(), getConversationCountersUseCase(), sendEventUseCase(), sendErrorEventUseCase(), errorEventCreator(), logoutUseCase(), getUserUseCase(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), loadAdIdUseCase(), CoroutineModule_ProvideDispatchersFactory.provideDispatchers(coroutineModule), resetLocalSessionDataUseCase(), provideAdditionalConfigurationProvider.get());
    }

    private OWApplicationLifecycleListener oWApplicationLifecycleListener() {
      // The listener wraps the DoubleCheck'd RealtimeDataService, so it holds the same instance
      // that injectLandaZoSdkManager sets directly.
      return new OWApplicationLifecycleListener(realtimeDataServiceProvider.get());
    }

    /**
     * First wiring phase. It only creates and links providers: the shared interceptors, the cycles
     * around authorization, user, config and ads that DelegateFactory breaks, both OkHttp clients
     * and Retrofits, and the comment, conversation, profile and notification chains. No client,
     * service or repository is instantiated here; each appears on its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AndroidModule androidModuleParam, final SdkModule sdkModuleParam,
        final CoroutineModule coroutineModuleParam, final NetworkModule networkModuleParam,
        final CoreServiceModule coreServiceModuleParam,
        final CoreRemoteModule coreRemoteModuleParam,
        final CoreRepositoryModule coreRepositoryModuleParam, final LocalModule localModuleParam) {
      // Assigned first because headers, user, config, ads, A/B groups and comment data all take it
      // in the lines below.
      this.provideSharedPreferencesProvider = AndroidModule_ProvideSharedPreferencesFactory.create(androidModuleParam);
          this.readingEventHelperProvider = ReadingEventHelper_Factory.create(provideSharedPreferencesProvider);
          // The logging interceptor, network error handler and error-handling interceptor are
          // built once per component. Both clients receive the same three objects, and the
          // error-handling interceptor wraps the same NetworkErrorHandler that the
          // pre-conversation and conversation fragment view models receive.
          this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
          this.provideNetworkErrorHandlerProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkErrorHandlerFactory.create(networkModuleParam));
          this.provideErrorHandlingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideErrorHandlingInterceptorFactory.create(networkModuleParam, provideNetworkErrorHandlerProvider));
          this.provideResourceProvider = AndroidModule_ProvideResourceProviderFactory.create(androidModuleParam);
          // Unscoped: each client obtains its own HeaderInterceptor when it is first built, and
          // both read preferences and resources from AndroidModule.
          this.headerInterceptorProvider = HeaderInterceptor_Factory.create(provideSharedPreferencesProvider, provideResourceProvider);
          // Cyclic bindings are resolved through delegates that are filled in further below
          this.provideAuthorizationRepositoryProvider = new DelegateFactory<>();
          // The loop being broken runs AuthorizationService, plain Retrofit, its OkHttpClient,
          // AuthenticationInterceptor, AuthenticationRenewer, the user and config repositories,
          // their remote data sources and back to AuthorizationService. This placeholder lets
          // those data sources capture the service before the Retrofit it needs exists.
          this.provideAuthorizationServiceProvider = new DelegateFactory<>();
          // Holds the placeholder itself, so building a UserRemoteDataSourceImpl before the
          // service delegate is set would throw IllegalStateException.
          this.userRemoteDataSourceImplProvider = UserRemoteDataSourceImpl_Factory.create(provideAuthorizationServiceProvider);
          // The Impl provider is unscoped, but this DoubleCheck wrapper makes the interface
          // binding a per-component singleton. The same pairing, an unscoped Impl factory wrapped
          // by a DoubleCheck'd module provider, repeats for the data sources and repositories
          // below, so code must ask for the interface binding to get the shared instance.
          this.provideUserRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideUserRemoteDataSourceFactory.create(coreRemoteModuleParam, userRemoteDataSourceImplProvider));
          this.userLocalDataSourceImplProvider = UserLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
          this.provideUserLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideUserLocalDataSourceFactory.create(localModuleParam, userLocalDataSourceImplProvider));
          this.userRepositoryImplProvider = UserRepositoryImpl_Factory.create(provideUserRemoteDataSourceProvider, provideUserLocalDataSourceProvider);
          this.provideUserRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideUserRepositoryFactory.create(coreRepositoryModuleParam, userRepositoryImplProvider));
          // A second loop needs its own placeholder: AuthenticationInterceptor,
          // AuthenticationRenewer, ResetLocalSessionDataUseCase, the ads repository, AdService,
          // the limit Retrofit, the limit OkHttpClient and back to AuthenticationInterceptor. The
          // limit client captures this placeholder before the renewer is wired.
          this.authenticationInterceptorProvider = new DelegateFactory<>();
          this.configLocalDataSourceImplProvider = ConfigLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
          this.provideConfigLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideConfigLocalDataSourceFactory.create(localModuleParam, configLocalDataSourceImplProvider));
          this.configRemoteDataSourceImplProvider = ConfigRemoteDataSourceImpl_Factory.create(provideAuthorizationServiceProvider);
          this.provideConfigRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideConfigRemoteDataSourceFactory.create(coreRemoteModuleParam, configRemoteDataSourceImplProvider));
          // One ValidationTimeHandler per component, shared by the config and ads repositories.
          this.provideValidationTimeHandlerProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideValidationTimeHandlerFactory.create(coreRepositoryModuleParam));
          this.configRepositoryImplProvider = ConfigRepositoryImpl_Factory.create(provideConfigLocalDataSourceProvider, provideConfigRemoteDataSourceProvider, provideValidationTimeHandlerProvider);
          this.provideConfigRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideConfigRepositoryFactory.create(coreRepositoryModuleParam, configRepositoryImplProvider));
          // The config repository's remote data source calls AuthorizationService, which runs on
          // the plain client, so fetching the config that SdkAvailabilityUseCase relies on does
          // not itself pass through LimitInterceptor.
          this.sdkAvailabilityUseCaseProvider = SdkAvailabilityUseCase_Factory.create(provideConfigRepositoryProvider);
          // LimitInterceptor is unscoped, but its only consumer is the DoubleCheck'd limit client,
          // so one instance ends up per component.
          this.limitInterceptorProvider = LimitInterceptor_Factory.create(sdkAvailabilityUseCaseProvider);
          // Receives five interceptors in this order: logging, header, error handling,
          // authentication, limit. The plain client below takes four and lists error handling
          // before header; NetworkModule receives each list in the order written here.
          this.provideLimitHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideLimitHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, headerInterceptorProvider, provideErrorHandlingInterceptorProvider, authenticationInterceptorProvider, limitInterceptorProvider));
          // The Gson converter factory and, on the next line, the coroutine call adapter factory
          // are single instances shared by both Retrofit builds.
          this.provideGsonConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideGsonConverterFactoryFactory.create(networkModuleParam));
          this.provideCoroutineCallAdapterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineCallAdapterFactoryFactory.create(networkModuleParam));
          // Six services are created on this Retrofit: AdService, CommentService,
          // ConversationService, ProfileService, NotificationsService and AppealService.
          this.provideRetrofitWithLimitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitWithLimitFactory.create(networkModuleParam, provideLimitHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider));
          // Wired this early because the ads repository, which ResetLocalSessionDataUseCase and so
          // AuthenticationRenewer depend on, reads through it; the A/B test groups remote data
          // source uses it as well.
          this.provideAdServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAdServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
          this.adsRemoteDataSourceImplProvider = AdsRemoteDataSourceImpl_Factory.create(provideAdServiceProvider);
          this.provideAdsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAdsRemoteDataSourceFactory.create(coreRemoteModuleParam, adsRemoteDataSourceImplProvider));
          this.adsLocalDataSourceImplProvider = AdsLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
          this.provideAdsLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAdsLocalDataSourceFactory.create(localModuleParam, adsLocalDataSourceImplProvider));
          // Shares the ValidationTimeHandler with the config repository.
          this.adsRepositoryImplProvider = AdsRepositoryImpl_Factory.create(provideAdsRemoteDataSourceProvider, provideAdsLocalDataSourceProvider, provideValidationTimeHandlerProvider);
          this.provideAdsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAdsRepositoryFactory.create(coreRepositoryModuleParam, adsRepositoryImplProvider));
          // Captures the authorization repository while it is still an empty delegate; this works
          // only because nothing calls get() on this provider before the delegate is set further
          // down.
          this.resetLocalSessionDataUseCaseProvider = ResetLocalSessionDataUseCase_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideUserRepositoryProvider, provideAdsRepositoryProvider);
          // Unscoped, so each get() asks SdkModule again for the SDK manager.
          this.provideSdkManagerProvider = SdkModule_ProvideSdkManagerFactory.create(sdkModuleParam);
          // Unscoped; each AuthenticationInterceptor created later gets its own renewer over
          // preferences, the reset use case, the user and config repositories and the SDK manager.
          this.authenticationRenewerProvider = AuthenticationRenewer_Factory.create(provideSharedPreferencesProvider, resetLocalSessionDataUseCaseProvider, provideUserRepositoryProvider, provideConfigRepositoryProvider, provideSdkManagerProvider);
          // Fills the interceptor placeholder captured by the limit client. A DelegateFactory
          // accepts setDelegate only once; a second call throws IllegalStateException.
          DelegateFactory.setDelegate(authenticationInterceptorProvider, AuthenticationInterceptor_Factory.create(authenticationRenewerProvider));
          // Uses the same logging and error-handling interceptors as the limit client, with its
          // own header and authentication interceptors and no LimitInterceptor.
          this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, provideErrorHandlingInterceptorProvider, headerInterceptorProvider, authenticationInterceptorProvider));
          // Serves AuthorizationService and AnalyticsService, sharing the converter and call
          // adapter factories with the limit Retrofit.
          this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider));
          // Closes the first loop: the service placeholder now resolves to a per-component
          // AuthorizationService, and the user and config remote data sources wired above reach
          // that same instance.
          DelegateFactory.setDelegate(provideAuthorizationServiceProvider, DoubleCheck.provider(CoreServiceModule_ProvideAuthorizationServiceFactory.create(coreServiceModuleParam, provideRetrofitProvider)));
          this.authorizationRemoteDataSourceImplProvider = AuthorizationRemoteDataSourceImpl_Factory.create(provideAuthorizationServiceProvider);
          this.provideAuthorizationRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory.create(coreRemoteModuleParam, authorizationRemoteDataSourceImplProvider));
          // Takes no Impl input; the module builds the auth local data source by itself, and the
          // DoubleCheck makes it one per component.
          this.provideAuthLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAuthLocalDataSourceFactory.create(localModuleParam));
          this.authorizationRepositoryImplProvider = AuthorizationRepositoryImpl_Factory.create(provideAuthorizationRemoteDataSourceProvider, provideAuthLocalDataSourceProvider);
          // Closes the repository placeholder. The DoubleCheck sits inside the delegate, so the
          // reset use case captured earlier and every later consumer share one
          // AuthorizationRepository.
          DelegateFactory.setDelegate(provideAuthorizationRepositoryProvider, DoubleCheck.provider(CoreRepositoryModule_ProvideAuthorizationRepositoryFactory.create(coreRepositoryModuleParam, authorizationRepositoryImplProvider)));
          // A/B test groups are fetched through AdService, so those calls go through the limit
          // client.
          this.abTestGroupsRemoteDataSourceImplProvider = AbTestGroupsRemoteDataSourceImpl_Factory.create(provideAdServiceProvider);
          this.provideAbTestGroupRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory.create(coreRemoteModuleParam, abTestGroupsRemoteDataSourceImplProvider));
          this.abTestGroupLocalDataSourceImplProvider = AbTestGroupLocalDataSourceImpl_Factory.create(provideSharedPreferencesProvider);
          this.provideAbTestGroupLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAbTestGroupLocalDataSourceFactory.create(localModuleParam, abTestGroupLocalDataSourceImplProvider));
          this.abTestGroupRepositoryImplProvider = AbTestGroupRepositoryImpl_Factory.create(provideAbTestGroupRemoteDataSourceProvider, provideAbTestGroupLocalDataSourceProvider);
          this.provideAbTestGroupRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory.create(coreRepositoryModuleParam, abTestGroupRepositoryImplProvider));
          this.getUserUseCaseProvider = GetUserUseCase_Factory.create(provideUserRepositoryProvider);
          // Unscoped: every get() builds a new GetConfigUseCase over the same four repositories
          // and a new GetUserUseCase. Many use cases, the ads scope and most view models take this
          // provider.
          this.getConfigUseCaseProvider = GetConfigUseCase_Factory.create(provideAuthorizationRepositoryProvider, provideConfigRepositoryProvider, provideAdsRepositoryProvider, provideAbTestGroupRepositoryProvider, getUserUseCaseProvider);
          this.notificationFeatureAvailabilityUseCaseProvider = NotificationFeatureAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
          // Comment requests use the limit Retrofit.
          this.provideCommentServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideCommentServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
          this.commentRemoteDataSourceImplProvider = CommentRemoteDataSourceImpl_Factory.create(provideCommentServiceProvider);
          this.provideCommentRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideCommentRemoteDataSourceFactory.create(coreRemoteModuleParam, commentRemoteDataSourceImplProvider));
          this.getUserIdUseCaseProvider = GetUserIdUseCase_Factory.create(provideUserRepositoryProvider);
          // Both the cache and the local data source on the next line are unscoped: each get()
          // asks LocalModule for new ones, and the cache receives a GetUserIdUseCase.
          this.provideConversationCacheProvider = LocalModule_ProvideConversationCacheFactory.create(localModuleParam, getUserIdUseCaseProvider);
          this.provideConversationLocalDataSourceProvider = LocalModule_ProvideConversationLocalDataSourceFactory.create(localModuleParam, provideConversationCacheProvider);
          // The same local data source provider fills two constructor parameters of
          // CommentRepositoryImpl.
          this.commentRepositoryImplProvider = CommentRepositoryImpl_Factory.create(provideCommentRemoteDataSourceProvider, provideConversationLocalDataSourceProvider, provideConversationLocalDataSourceProvider, provideSharedPreferencesProvider);
          // Per-component CommentRepository shared by many use cases and several view models. The
          // Impl provider above is read only here, so it is built once, when this DoubleCheck
          // first runs.
          this.provideCommentRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideCommentRepositoryFactory.create(coreRepositoryModuleParam, commentRepositoryImplProvider));
          this.conversationObserverWasRemovedUseCaseProvider = ConversationObserverWasRemovedUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
          this.provideConversationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideConversationServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
          this.conversationRemoteDataSourceImplProvider = ConversationRemoteDataSourceImpl_Factory.create(provideConversationServiceProvider);
          this.provideConversationRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideConversationRemoteDataSourceFactory.create(coreRemoteModuleParam, conversationRemoteDataSourceImplProvider));
          this.conversationRepositoryImplProvider = ConversationRepositoryImpl_Factory.create(provideConversationRemoteDataSourceProvider);
          this.provideConversationRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideConversationRepositoryFactory.create(coreRepositoryModuleParam, conversationRepositoryImplProvider));
          // Used only by the DoubleCheck'd service on the next line, so a single RealtimeUseCase
          // ends up per component even though its provider is unscoped.
          this.realtimeUseCaseProvider = RealtimeUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, getUserIdUseCaseProvider);
          this.realtimeDataServiceProvider = DoubleCheck.provider(RealtimeDataService_Factory.create(realtimeUseCaseProvider, provideSharedPreferencesProvider));
          // CommentLabelsService and, on the next line, VotingServicing take no inputs and are
          // single instances shared by the pre-conversation, conversation fragment and comment
          // thread fragment view models.
          this.provideCommentLabelsServiceProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideCommentLabelsServiceFactory.create(coreRepositoryModuleParam));
          this.provideVotingServiceProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideVotingServiceFactory.create(coreRepositoryModuleParam));
          this.getAdProviderTypeUseCaseProvider = GetAdProviderTypeUseCase_Factory.create(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
          this.shouldShowBannersUseCaseProvider = ShouldShowBannersUseCase_Factory.create(getConfigUseCaseProvider);
          this.getRelevantAdsWebViewDataProvider = GetRelevantAdsWebViewData_Factory.create(abTestGroupRepositoryImplProvider, getConfigUseCaseProvider);
          // CustomizeViewUseCase and several later use cases, such as StartLoginUIFlowUseCase and
          // ViewActionCallbackUseCase, reach the SDK manager through the unscoped
          // provideSdkManagerProvider.
          this.customizeViewUseCaseProvider = CustomizeViewUseCase_Factory.create(provideSdkManagerProvider);
          this.profileFeatureAvailabilityUseCaseProvider = ProfileFeatureAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
          this.rankCommentUseCaseProvider = RankCommentUseCase_Factory.create(provideCommentRepositoryProvider);
          this.startLoginUIFlowUseCaseProvider = StartLoginUIFlowUseCase_Factory.create(getConfigUseCaseProvider, provideSdkManagerProvider);
          // Combines the conversation, comment, config and user repositories;
          // GetConversationThreadUseCase in initialize2 takes the same four.
          this.getConversationUseCaseProvider = GetConversationUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, provideConfigRepositoryProvider, provideUserRepositoryProvider);
          this.reportCommentUseCaseProvider = ReportCommentUseCase_Factory.create(provideCommentRepositoryProvider);
          this.getShareLinkUseCaseProvider = GetShareLinkUseCase_Factory.create(provideCommentRepositoryProvider);
          // Profile requests also use the limit Retrofit; the single-use token, profile, follow,
          // unfollow and posts use cases all read the profile repository built from it.
          this.provideProfileServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideProfileServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
          this.profileRemoteDataSourceImplProvider = ProfileRemoteDataSourceImpl_Factory.create(provideProfileServiceProvider);
          this.provideProfileRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideProfileRemoteDataSourceFactory.create(coreRemoteModuleParam, profileRemoteDataSourceImplProvider));
          this.profileRepositoryImplProvider = ProfileRepositoryImpl_Factory.create(provideProfileRemoteDataSourceProvider);
          this.provideProfileRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideProfileRepositoryFactory.create(coreRepositoryModuleParam, profileRepositoryImplProvider));
          this.singleUseTokenUseCaseProvider = SingleUseTokenUseCase_Factory.create(provideProfileRepositoryProvider);
          this.deleteCommentUseCaseProvider = DeleteCommentUseCase_Factory.create(provideCommentRepositoryProvider);
          this.muteCommentUseCaseProvider = MuteCommentUseCase_Factory.create(provideCommentRepositoryProvider);
          this.getUserSSOKeyUseCaseProvider = GetUserSSOKeyUseCase_Factory.create(provideUserRepositoryProvider);
          // Like the auth local data source, the module builds it with no Impl input.
          this.provideNotificationLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideNotificationLocalDataSourceFactory.create(localModuleParam));
          this.provideNotificationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideNotificationServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
          this.notificationsRemoteDataSourceImplProvider = NotificationsRemoteDataSourceImpl_Factory.create(provideNotificationServiceProvider);
          this.provideNotificationsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideNotificationsRemoteDataSourceFactory.create(coreRemoteModuleParam, notificationsRemoteDataSourceImplProvider));
          this.notificationsRepositoryImplProvider = NotificationsRepositoryImpl_Factory.create(provideNotificationLocalDataSourceProvider, provideNotificationsRemoteDataSourceProvider);
          // Last assignment of this phase; initialize2 begins by reading it.
          this.provideNotificationsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideNotificationsRepositoryFactory.create(coreRepositoryModuleParam, notificationsRepositoryImplProvider));
    }

    /**
     * Second wiring phase, relying on fields assigned in initialize. It adds the remaining use
     * cases, analytics, the AdProvider, all fifteen view model providers, the view model map and
     * its factory, and the ads manager with its scope.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final AndroidModule androidModuleParam,
        final SdkModule sdkModuleParam, final CoroutineModule coroutineModuleParam,
        final NetworkModule networkModuleParam, final CoreServiceModule coreServiceModuleParam,
        final CoreRemoteModule coreRemoteModuleParam,
        final CoreRepositoryModule coreRepositoryModuleParam, final LocalModule localModuleParam) {
      // Reads the notifications repository wired at the end of initialize. The counter use case
      // feeds four view models: pre-conversation, conversation fragment, conversation activity and
      // notifications.
      this.observeNotificationCounterUseCaseProvider = ObserveNotificationCounterUseCase_Factory.create(provideNotificationsRepositoryProvider);
          // Unscoped; each get() asks CoroutineModule for dispatchers, the same call
          // landaZoCoroutineScope() makes directly.
          this.provideDispatchersProvider = CoroutineModule_ProvideDispatchersFactory.create(coroutineModuleParam);
          this.sSOStartLoginFlowModeUseCaseProvider = SSOStartLoginFlowModeUseCase_Factory.create(provideSdkManagerProvider);
          this.getRealtimeAvailabilityUseCaseProvider = GetRealtimeAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
          // Receives the shared RealtimeDataService together with a config use case, realtime
          // availability and preferences.
          this.activateRealtimeUseCaseProvider = ActivateRealtimeUseCase_Factory.create(getConfigUseCaseProvider, getRealtimeAvailabilityUseCaseProvider, provideSharedPreferencesProvider, realtimeDataServiceProvider);
          this.viewActionCallbackUseCaseProvider = ViewActionCallbackUseCase_Factory.create(provideSdkManagerProvider);
          this.updateExtractDataUseCaseProvider = UpdateExtractDataUseCase_Factory.create(provideConversationRepositoryProvider);
          // This is DoubleCheck'd. The view models and each LandaZoCoroutineScope receive the same
          // AdditionalConfigurationProvider.
          this.provideAdditionalConfigurationProvider = DoubleCheck.provider(AndroidModule_ProvideAdditionalConfigurationProviderFactory.create(androidModuleParam));
          // Eleven of the fifteen view models end their argument list with the same six providers:
          // logout, send event, send error event, error event creator, get user and enable
          // landscape. The three report reasons view models and CommentClarityVM do not take them.
          this.logoutUseCaseProvider = LogoutUseCase_Factory.create(provideAuthorizationRepositoryProvider, resetLocalSessionDataUseCaseProvider);
          // Analytics requests use the plain Retrofit, so they do not pass through
          // LimitInterceptor.
          this.provideAnalyticsServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAnalyticsServiceFactory.create(coreServiceModuleParam, provideRetrofitProvider));
          this.analyticsRemoteDataSourceImplProvider = AnalyticsRemoteDataSourceImpl_Factory.create(provideAnalyticsServiceProvider);
          this.provideAnalyticsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory.create(coreRemoteModuleParam, analyticsRemoteDataSourceImplProvider));
          this.analyticsRepositoryImplProvider = AnalyticsRepositoryImpl_Factory.create(provideAnalyticsRemoteDataSourceProvider);
          this.provideAnalyticsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAnalyticsRepositoryFactory.create(coreRepositoryModuleParam, analyticsRepositoryImplProvider));
          this.getAbTestGroupUseCaseProvider = GetAbTestGroupUseCase_Factory.create(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
          // This is DoubleCheck'd. SendEventUseCase, LoadAdIdUseCase and LandaZoAdsScope all see
          // one AdProvider.
          this.provideAdProvider = DoubleCheck.provider(FlavorAndroidModule_ProvideAdProviderFactory.create(androidModuleParam));
          this.trackEventDelegateUseCaseProvider = TrackEventDelegateUseCase_Factory.create(provideSdkManagerProvider);
          // Provider counterpart of sendEventUseCase(); view models, CreateCommentUseCase and
          // LandaZoAdsScope receive SendEventUseCase through it, each get() yielding a new
          // instance.
          this.sendEventUseCaseProvider = SendEventUseCase_Factory.create(provideAnalyticsRepositoryProvider, provideUserRepositoryProvider, readingEventHelperProvider, getAbTestGroupUseCaseProvider, provideAdProvider, getConfigUseCaseProvider, trackEventDelegateUseCaseProvider);
          this.sendErrorEventUseCaseProvider = SendErrorEventUseCase_Factory.create(provideAnalyticsRepositoryProvider);
          this.errorEventCreatorProvider = ErrorEventCreator_Factory.create(provideSharedPreferencesProvider, provideUserRepositoryProvider, getUserIdUseCaseProvider);
          this.enableLandscapeUseCaseProvider = EnableLandscapeUseCase_Factory.create(provideSdkManagerProvider);
          // Factory arguments are positional and must stay in the constructor's parameter order.
          // WebSDKProvider_Factory.create() is passed inline with no field because it has no
          // dependencies; the same call appears for the conversation fragment and comment thread
          // fragment view models.
          this.preConversationViewModelProvider = PreConversationViewModel_Factory.create(readingEventHelperProvider, notificationFeatureAvailabilityUseCaseProvider, conversationObserverWasRemovedUseCaseProvider, provideResourceProvider, realtimeDataServiceProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, customizeViewUseCaseProvider, getConfigUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, singleUseTokenUseCaseProvider, provideCommentRepositoryProvider, deleteCommentUseCaseProvider, muteCommentUseCaseProvider, provideNetworkErrorHandlerProvider, provideSharedPreferencesProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, provideAuthorizationRepositoryProvider, observeNotificationCounterUseCaseProvider, provideDispatchersProvider, WebSDKProvider_Factory.create(), sSOStartLoginFlowModeUseCaseProvider, activateRealtimeUseCaseProvider, viewActionCallbackUseCaseProvider, updateExtractDataUseCaseProvider, provideAdditionalConfigurationProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.markedViewedCommentUseCaseProvider = MarkedViewedCommentUseCase_Factory.create(provideCommentRepositoryProvider);
          this.addNewMessagesUseCaseProvider = AddNewMessagesUseCase_Factory.create(provideCommentRepositoryProvider);
          this.loginPromptUseCaseProvider = LoginPromptUseCase_Factory.create(provideSdkManagerProvider);
          // Compared with the pre-conversation view model, this one also takes the marked-viewed,
          // add-new-messages and login prompt use cases.
          this.conversationFragmentViewModelProvider = ConversationFragmentViewModel_Factory.create(markedViewedCommentUseCaseProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, loginPromptUseCaseProvider, provideResourceProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, viewActionCallbackUseCaseProvider, customizeViewUseCaseProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, muteCommentUseCaseProvider, singleUseTokenUseCaseProvider, provideNetworkErrorHandlerProvider, profileFeatureAvailabilityUseCaseProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, getConfigUseCaseProvider, observeNotificationCounterUseCaseProvider, provideCommentRepositoryProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideSharedPreferencesProvider, WebSDKProvider_Factory.create(), sSOStartLoginFlowModeUseCaseProvider, activateRealtimeUseCaseProvider, updateExtractDataUseCaseProvider, provideAdditionalConfigurationProvider, realtimeDataServiceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.conversationActivityViewModelProvider = ConversationActivityViewModel_Factory.create(observeNotificationCounterUseCaseProvider, notificationFeatureAvailabilityUseCaseProvider, customizeViewUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideResourceProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          // Creating a comment also reports events, through the unscoped send event provider, so
          // each CreateCommentUseCase gets its own SendEventUseCase.
          this.createCommentUseCaseProvider = CreateCommentUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider, sendEventUseCaseProvider);
          this.typingCommentUseCaseProvider = TypingCommentUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
          this.cloudinarySignUseCaseProvider = CloudinarySignUseCase_Factory.create(provideCommentRepositoryProvider);
          this.getConnectNetworksUseCaseProvider = GetConnectNetworksUseCase_Factory.create(provideConfigRepositoryProvider);
          // Unscoped; each comment creation view model gets whatever AndroidModule returns at that
          // moment.
          this.providePermissionsProvider = AndroidModule_ProvidePermissionsProviderFactory.create(androidModuleParam);
          this.enableCreateCommentNewDesignUseCaseProvider = EnableCreateCommentNewDesignUseCase_Factory.create(provideSdkManagerProvider);
          this.getGiphyProviderUseCaseProvider = GetGiphyProviderUseCase_Factory.create(getConfigUseCaseProvider, provideSdkManagerProvider);
          this.commentCreationViewModelProvider = CommentCreationViewModel_Factory.create(createCommentUseCaseProvider, provideResourceProvider, provideAuthorizationRepositoryProvider, startLoginUIFlowUseCaseProvider, typingCommentUseCaseProvider, sendErrorEventUseCaseProvider, customizeViewUseCaseProvider, cloudinarySignUseCaseProvider, getConnectNetworksUseCaseProvider, viewActionCallbackUseCaseProvider, providePermissionsProvider, provideCommentRepositoryProvider, enableCreateCommentNewDesignUseCaseProvider, provideSharedPreferencesProvider, provideDispatchersProvider, getConfigUseCaseProvider, getGiphyProviderUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          // One accessory view manager per component, shared by the SDK manager injection and the
          // floating comment creation view model.
          this.provideAccessoryManagerInternalProvider = DoubleCheck.provider(AndroidModule_ProvideAccessoryManagerInternalFactory.create(androidModuleParam));
          this.floatingCommentCreationViewModelProvider = FloatingCommentCreationViewModel_Factory.create(createCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, typingCommentUseCaseProvider, sendErrorEventUseCaseProvider, customizeViewUseCaseProvider, viewActionCallbackUseCaseProvider, provideCommentRepositoryProvider, provideAccessoryManagerInternalProvider, provideResourceProvider, provideAuthorizationRepositoryProvider, provideSharedPreferencesProvider, provideDispatchersProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.commentThreadActivityViewModelProvider = CommentThreadActivityViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, provideResourceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.getConversationThreadUseCaseProvider = GetConversationThreadUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, provideConfigRepositoryProvider, provideUserRepositoryProvider);
          this.commentThreadFragmentViewModelProvider = CommentThreadFragmentViewModel_Factory.create(getConversationThreadUseCaseProvider, rankCommentUseCaseProvider, getUserIdUseCaseProvider, muteCommentUseCaseProvider, sSOStartLoginFlowModeUseCaseProvider, startLoginUIFlowUseCaseProvider, provideResourceProvider, getShareLinkUseCaseProvider, getUserSSOKeyUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, viewActionCallbackUseCaseProvider, provideAdditionalConfigurationProvider, singleUseTokenUseCaseProvider, WebSDKProvider_Factory.create(), markedViewedCommentUseCaseProvider, reportCommentUseCaseProvider, deleteCommentUseCaseProvider, provideCommentRepositoryProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, getConfigUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.updateAbTestGroupUseCaseProvider = UpdateAbTestGroupUseCase_Factory.create(provideAbTestGroupRepositoryProvider);
          // Settings is the only view model given UpdateAbTestGroupUseCase, alongside the ad
          // provider type use case.
          this.settingsViewModelProvider = SettingsViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideResourceProvider, getConfigUseCaseProvider, getAdProviderTypeUseCaseProvider, updateAbTestGroupUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.getProfileUseCaseProvider = GetProfileUseCase_Factory.create(provideProfileRepositoryProvider);
          // Unscoped formatter, read only by the profile view model.
          this.provideFormatterProvider = AndroidModule_ProvideFormatterFactory.create(androidModuleParam);
          this.followUseCaseProvider = FollowUseCase_Factory.create(provideProfileRepositoryProvider);
          this.unFollowUseCaseProvider = UnFollowUseCase_Factory.create(provideProfileRepositoryProvider);
          this.getPostsUseCaseProvider = GetPostsUseCase_Factory.create(provideProfileRepositoryProvider);
          this.profileViewModelProvider = ProfileViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, sendEventUseCaseProvider, provideResourceProvider, getProfileUseCaseProvider, provideFormatterProvider, followUseCaseProvider, unFollowUseCaseProvider, getPostsUseCaseProvider, getUserUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.getNotificationsUseCaseProvider = GetNotificationsUseCase_Factory.create(provideNotificationsRepositoryProvider);
          this.markNotificationAsReadUseCaseProvider = MarkNotificationAsReadUseCase_Factory.create(provideNotificationsRepositoryProvider);
          this.notificationsViewModelProvider = NotificationsViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, provideResourceProvider, observeNotificationCounterUseCaseProvider, getNotificationsUseCaseProvider, markNotificationAsReadUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.getSocialNetworkUrlUseCaseProvider = GetSocialNetworkUrlUseCase_Factory.create(provideSharedPreferencesProvider, provideResourceProvider);
          this.refreshUserTokenUseCaseProvider = RefreshUserTokenUseCase_Factory.create(provideUserRepositoryProvider, provideAuthorizationRepositoryProvider);
          this.loginViewModelProvider = LoginViewModel_Factory.create(provideSharedPreferencesProvider, getConfigUseCaseProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getSocialNetworkUrlUseCaseProvider, sendEventUseCaseProvider, getConnectNetworksUseCaseProvider, provideResourceProvider, refreshUserTokenUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider, enableLandscapeUseCaseProvider);
          this.reportReasonsUseCaseProvider = ReportReasonsUseCase_Factory.create(provideCommentRepositoryProvider);
          // Appeal requests use the limit Retrofit.
          this.provideAppealServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAppealServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
          this.appealRemoteDataSourceImplProvider = AppealRemoteDataSourceImpl_Factory.create(provideAppealServiceProvider);
          this.provideAppealRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAppealRemoteDataSourceFactory.create(coreRemoteModuleParam, appealRemoteDataSourceImplProvider));
          this.appealRepositoryImplProvider = AppealRepositoryImpl_Factory.create(provideAppealRemoteDataSourceProvider);
          this.provideAppealRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAppealRepositoryFactory.create(coreRepositoryModuleParam, appealRepositoryImplProvider));
          // Combines the appeal and comment repositories with preferences; both the submit and
          // additional information view models take it.
          this.postCommentAppealUseCaseProvider = PostCommentAppealUseCase_Factory.create(provideAppealRepositoryProvider, provideCommentRepositoryProvider, provideSharedPreferencesProvider);
          this.getBrandColorUseCaseProvider = GetBrandColorUseCase_Factory.create(provideConfigRepositoryProvider);
          // The submit and additional information view models take identical argument lists; the
          // popup view model takes only the view action callback and brand color use cases.
          this.reportReasonsSubmitViewModelProvider = ReportReasonsSubmitViewModel_Factory.create(reportReasonsUseCaseProvider, viewActionCallbackUseCaseProvider, provideConfigRepositoryProvider, postCommentAppealUseCaseProvider, getBrandColorUseCaseProvider);
          this.reportReasonsAdditionalInformationViewModelProvider = ReportReasonsAdditionalInformationViewModel_Factory.create(reportReasonsUseCaseProvider, viewActionCallbackUseCaseProvider, provideConfigRepositoryProvider, postCommentAppealUseCaseProvider, getBrandColorUseCaseProvider);
          this.reportReasonsPopupViewModelProvider = ReportReasonsPopupViewModel_Factory.create(viewActionCallbackUseCaseProvider, getBrandColorUseCaseProvider);
          this.isEligibleToAppealUseCaseProvider = IsEligibleToAppealUseCase_Factory.create(provideAppealRepositoryProvider);
          this.getCommentLocallyUseCaseProvider = GetCommentLocallyUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
          this.getAppealOptionsUseCaseProvider = GetAppealOptionsUseCase_Factory.create(provideAppealRepositoryProvider);
          // CommentClarityVM is the only view model that takes the appeal eligibility, local
          // comment lookup and appeal options use cases.
          this.commentClarityVMProvider = CommentClarityVM_Factory.create(provideAuthorizationRepositoryProvider, getConfigUseCaseProvider, isEligibleToAppealUseCaseProvider, getCommentLocallyUseCaseProvider, getAppealOptionsUseCaseProvider, provideSharedPreferencesProvider);
          // Fifteen entries, matching the size hint passed to builder(15); adding a view model
          // needs another put here and a larger hint. The raw Provider casts store each typed
          // provider under Provider<ViewModel>, which the method's unchecked suppression covers.
          // The values are unscoped providers, so building the map creates no view model and each
          // get() on an entry builds a new one.
          this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(15).put(PreConversationViewModel.class, (javax.inject.Provider) preConversationViewModelProvider).put(ConversationFragmentViewModel.class, (javax.inject.Provider) conversationFragmentViewModelProvider).put(ConversationActivityViewModel.class, (javax.inject.Provider) conversationActivityViewModelProvider).put(CommentCreationViewModel.class, (javax.inject.Provider) commentCreationViewModelProvider).put(FloatingCommentCreationViewModel.class, (javax.inject.Provider) floatingCommentCreationViewModelProvider).put(CommentThreadActivityViewModel.class, (javax.inject.Provider) commentThreadActivityViewModelProvider).put(CommentThreadFragmentViewModel.class, (javax.inject.Provider) commentThreadFragmentViewModelProvider).put(SettingsViewModel.class, (javax.inject.Provider) settingsViewModelProvider).put(ProfileViewModel.class, (javax.inject.Provider) profileViewModelProvider).put(NotificationsViewModel.class, (javax.inject.Provider) notificationsViewModelProvider).put(LoginViewModel.class, (javax.inject.Provider) loginViewModelProvider).put(ReportReasonsSubmitViewModel.class, (javax.inject.Provider) reportReasonsSubmitViewModelProvider).put(ReportReasonsAdditionalInformationViewModel.class, (javax.inject.Provider) reportReasonsAdditionalInformationViewModelProvider).put(ReportReasonsPopupViewModel.class, (javax.inject.Provider) reportReasonsPopupViewModelProvider).put(CommentClarityVM.class, (javax.inject.Provider) commentClarityVMProvider).build();
          // SingleCheck caches the ViewModelFactory after its first get() but does not lock, so
          // two threads racing on that first call could each build one; afterwards every injection
          // receives the cached factory.
          this.viewModelFactoryProvider = SingleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
          // Unscoped; its only consumer is LandaZoAdsScope.
          this.markAsShownInterstitialForConversationProvider = MarkAsShownInterstitialForConversation_Factory.create(provideAdsRepositoryProvider);
          // This is unscoped. Its single use is inside the DoubleCheck'd ads manager below, which
          // results in one LandaZoAdsScope per component.
          this.landaZoAdsScopeProvider = LandaZoAdsScope_Factory.create(provideAdsRepositoryProvider, sendEventUseCaseProvider, getConfigUseCaseProvider, sendErrorEventUseCaseProvider, markAsShownInterstitialForConversationProvider, errorEventCreatorProvider, provideAdProvider, provideResourceProvider, getUserUseCaseProvider);
          // LandaZoAdsScope takes nine providers, among them the ads repository, send event and
          // send error event use cases, the AdProvider and the resource provider; all are resolved
          // when AndroidModule builds the ads manager on the first advertisementManager() call.
          this.provideAdsManagerProvider = DoubleCheck.provider(FlavorAndroidModule_ProvideAdsManagerFactory.create(androidModuleParam, landaZoAdsScopeProvider));
    }

    /**
     * Fills six members of an SDK manager the caller already constructed. Preferences come from
     * AndroidModule at call time; the coroutine scope, reading helper and lifecycle listener are
     * new objects; the realtime service and accessory view manager are per-component singletons. A
     * second call sets new scope, helper and listener objects but the same singletons.
     */
    private LandaZoSdkManager injectLandaZoSdkManager(LandaZoSdkManager instance) {
      LandaZoSdkManager_MembersInjector.injectSharedPreferencesProvider(instance, AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
      // Resolves the whole coroutine scope tree at once, so a failure while building a repository
      // or client surfaces here, after preferences are set but before the remaining members are.
      LandaZoSdkManager_MembersInjector.injectCoroutineScope(instance, landaZoCoroutineScope());
      LandaZoSdkManager_MembersInjector.injectReadingEventHelper(instance, readingEventHelper());
      LandaZoSdkManager_MembersInjector.injectApplicationLifecycleListener(instance, oWApplicationLifecycleListener());
      LandaZoSdkManager_MembersInjector.injectRealtimeDataService(instance, realtimeDataServiceProvider.get());
      LandaZoSdkManager_MembersInjector.injectAccessoryViewManager(instance, provideAccessoryManagerInternalProvider.get());
      return instance;
    }

    /**
     * The report reasons and comment clarity fragments go through BaseFragment's injector, which
     * sets only the view model factory; none of them receives an AdvertisementManager.
     */
    private ReportReasonsSubmitFragment injectReportReasonsSubmitFragment2(
        ReportReasonsSubmitFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ReportReasonsAdditionalInformationFragment injectReportReasonsAdditionalInformationFragment2(
        ReportReasonsAdditionalInformationFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ReportReasonsPopupFragment injectReportReasonsPopupFragment2(
        ReportReasonsPopupFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adds a resource provider taken straight from AndroidModule rather than from
     * provideResourceProvider; both paths ask the same module.
     */
    private CommentClarityFragment injectCommentClarityFragment2(CommentClarityFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      CommentClarityFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      return instance;
    }

    /**
     * The wildcard type lets one method serve every activity entry point. Each call builds a new
     * AdvertisementManager, while the ViewModelFactory is the cached one.
     */
    private BaseMvvmActivity<?> injectBaseMvvmActivity(BaseMvvmActivity<?> instance) {
      BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseMvvmActivity_MembersInjector.injectAdvertisementManager(instance, advertisementManager());
      return instance;
    }

    /**
     * Fragment counterpart of the activity injector, used by four entry points: the
     * pre-conversation, full conversation, floating comment creation and comment thread fragments.
     */
    private BaseMvvmFragment<?> injectBaseMvvmFragment(BaseMvvmFragment<?> instance) {
      BaseMvvmFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseMvvmFragment_MembersInjector.injectAdvertisementManager(instance, advertisementManager());
      return instance;
    }

    /**
     * The seven activity entry points differ only in the declared view model type, which is erased
     * at runtime and not read here: each routes to injectBaseMvvmActivity and receives the same
     * ViewModelFactory.
     */
    @Override
    public void injectSettingsActivity(BaseMvvmActivity<SettingsViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    @Override
    public void injectConversationActivity(
        BaseMvvmActivity<ConversationActivityViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    @Override
    public void injectCommentThreadActivity(
        BaseMvvmActivity<CommentThreadActivityViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    @Override
    public void injectCommentCreationActivity(
        BaseMvvmActivity<CommentCreationViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    @Override
    public void injectProfileActivity(BaseMvvmActivity<ProfileViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    @Override
    public void injectLoginActivity(BaseMvvmActivity<LoginViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    @Override
    public void injectNotificationActivity(
        BaseMvvmActivity<NotificationsViewModel> activity) {
      injectBaseMvvmActivity(activity);
    }

    /**
     * Despite its generic name, this entry point takes fragments typed with
     * PreConversationViewModel; injectFullFragment below takes the conversation fragment view
     * model.
     */
    @Override
    public void injectFragment(BaseMvvmFragment<PreConversationViewModel> fragment) {
      injectBaseMvvmFragment(fragment);
    }

    @Override
    public void injectFullFragment(BaseMvvmFragment<ConversationFragmentViewModel> fragment) {
      injectBaseMvvmFragment(fragment);
    }

    @Override
    public void injectCommentCreationFullFragment(
        BaseMvvmFragment<FloatingCommentCreationViewModel> fragment) {
      injectBaseMvvmFragment(fragment);
    }

    @Override
    public void injectReportReasonsSubmitFragment(ReportReasonsSubmitFragment fragment) {
      injectReportReasonsSubmitFragment2(fragment);
    }

    @Override
    public void injectReportReasonsAdditionalInformationFragment(
        ReportReasonsAdditionalInformationFragment fragment) {
      injectReportReasonsAdditionalInformationFragment2(fragment);
    }

    @Override
    public void injectReportReasonsPopupFragment(ReportReasonsPopupFragment fragment) {
      injectReportReasonsPopupFragment2(fragment);
    }

    @Override
    public void injectCommentThreadFragment(
        BaseMvvmFragment<CommentThreadFragmentViewModel> fragment) {
      injectBaseMvvmFragment(fragment);
    }

    @Override
    public void injectCommentClarityFragment(CommentClarityFragment fragment) {
      injectCommentClarityFragment2(fragment);
    }

    /**
     * Entry point for the SDK manager; the instance returned by injectLandaZoSdkManager is dropped
     * because its members are set in place.
     */
    @Override
    public void injectLandaZo(LandaZoSdkManager landaZo) {
      injectLandaZoSdkManager(landaZo);
    }

    @Override
    public void injectReportReasonsActivity(AppCompatActivity activity) {}
  }
}
