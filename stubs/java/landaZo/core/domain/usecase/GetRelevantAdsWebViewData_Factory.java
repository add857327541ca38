// Stand-in for the landaZo SDK: Dagger factory for GetRelevantAdsWebViewData.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.repository.AbTestGroupRepositoryImpl;

public final class GetRelevantAdsWebViewData_Factory implements Factory<GetRelevantAdsWebViewData> {
  private final Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  public GetRelevantAdsWebViewData_Factory(Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    this.abTestGroupRepositoryImplProvider = abTestGroupRepositoryImplProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
  }

  @Override
  public GetRelevantAdsWebViewData get() {
    return newInstance(abTestGroupRepositoryImplProvider.get(), getConfigUseCaseProvider.get());
  }

  public static GetRelevantAdsWebViewData_Factory create(Provider<AbTestGroupRepositoryImpl> abTestGroupRepositoryImplProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider) {
    return new GetRelevantAdsWebViewData_Factory(abTestGroupRepositoryImplProvider, getConfigUseCaseProvider);
  }

  public static GetRelevantAdsWebViewData newInstance(AbTestGroupRepositoryImpl abTestGroupRepositoryImpl, GetConfigUseCase getConfigUseCase) {
    return new GetRelevantAdsWebViewData(abTestGroupRepositoryImpl, getConfigUseCase);
  }
}
