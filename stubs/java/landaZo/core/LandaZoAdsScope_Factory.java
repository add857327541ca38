// Stand-in for the landaZo SDK: Dagger factory for LandaZoAdsScope.
package landaZo.core;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.ads.AdProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AdsRepository;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.utils.ResourceProvider;

public final class LandaZoAdsScope_Factory implements Factory<LandaZoAdsScope> {
  private final Provider<AdsRepository> provideAdsRepositoryProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<MarkAsShownInterstitialForConversation> markAsShownInterstitialForConversationProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<AdProvider> provideAdProvider;

  private final Provider<ResourceProvider> provideResourceProvider;

  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  public LandaZoAdsScope_Factory(Provider<AdsRepository> provideAdsRepositoryProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<MarkAsShownInterstitialForConversation> markAsShownInterstitialForConversationProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<AdProvider> provideAdProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider) {
    this.provideAdsRepositoryProvider = provideAdsRepositoryProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.markAsShownInterstitialForConversationProvider = markAsShownInterstitialForConversationProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.provideAdProvider = provideAdProvider;
    this.provideResourceProvider = provideResourceProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
  }

  @Override
  public LandaZoAdsScope get() {
    return newInstance(provideAdsRepositoryProvider.get(), sendEventUseCaseProvider.get(), getConfigUseCaseProvider.get(), sendErrorEventUseCaseProvider.get(), markAsShownInterstitialForConversationProvider.get(), errorEventCreatorProvider.get(), provideAdProvider.get(), provideResourceProvider.get(), getUserUseCaseProvider.get());
  }

  public static LandaZoAdsScope_Factory create(Provider<AdsRepository> provideAdsRepositoryProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<MarkAsShownInterstitialForConversation> markAsShownInterstitialForConversationProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<AdProvider> provideAdProvider,
      Provider<ResourceProvider> provideResourceProvider,
      Provider<GetUserUseCase> getUserUseCaseProvider) {
    return new LandaZoAdsScope_Factory(provideAdsRepositoryProvider, sendEventUseCaseProvider, getConfigUseCaseProvider, sendErrorEventUseCaseProvider, markAsShownInterstitialForConversationProvider, errorEventCreatorProvider, provideAdProvider, provideResourceProvider, getUserUseCaseProvider);
  }

  public static LandaZoAdsScope newInstance(AdsRepository provideAdsRepository, SendEventUseCase sendEventUseCase, GetConfigUseCase getConfigUseCase, SendErrorEventUseCase sendErrorEventUseCase, MarkAsShownInterstitialForConversation markAsShownInterstitialForConversation, ErrorEventCreator errorEventCreator, AdProvider provideAd, ResourceProvider provideResource, GetUserUseCase getUserUseCase) {
    return new LandaZoAdsScope(provideAdsRepository, sendEventUseCase, getConfigUseCase, sendErrorEventUseCase, markAsShownInterstitialForConversation, errorEventCreator, provideAd, provideResource, getUserUseCase);
  }
}
