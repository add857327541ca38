// Stand-in for the landaZo SDK: Dagger factory for MarkAsShownInterstitialForConversation.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AdsRepository;

public final class MarkAsShownInterstitialForConversation_Factory implements Factory<MarkAsShownInterstitialForConversation> {
  private final Provider<AdsRepository> provideAdsRepositoryProvider;

  public MarkAsShownInterstitialForConversation_Factory(Provider<AdsRepository> provideAdsRepositoryProvider) {
    this.provideAdsRepositoryProvider = provideAdsRepositoryProvider;
  }

  @Override
  public MarkAsShownInterstitialForConversation get() {
    return newInstance(provideAdsRepositoryProvider.get());
  }

  public static MarkAsShownInterstitialForConversation_Factory create(Provider<AdsRepository> provideAdsRepositoryProvider) {
    return new MarkAsShownInterstitialForConversation_Factory(provideAdsRepositoryProvider);
  }

  public static MarkAsShownInterstitialForConversation newInstance(AdsRepository provideAdsRepository) {
    return new MarkAsShownInterstitialForConversation(provideAdsRepository);
  }
}
