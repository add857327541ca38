// Stand-in for the landaZo SDK: Dagger factory for LimitInterceptor.
package landaZo.core.data.api.interceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.usecase.SdkAvailabilityUseCase;

public final class LimitInterceptor_Factory implements Factory<LimitInterceptor> {
  private final Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider;

  public LimitInterceptor_Factory(Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider) {
    this.sdkAvailabilityUseCaseProvider = sdkAvailabilityUseCaseProvider;
  }

  @Override
  public LimitInterceptor get() {
    return newInstance(sdkAvailabilityUseCaseProvider.get());
  }

  public static LimitInterceptor_Factory create(Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider) {
    return new LimitInterceptor_Factory(sdkAvailabilityUseCaseProvider);
  }

  public static LimitInterceptor newInstance(SdkAvailabilityUseCase sdkAvailabilityUseCase) {
    return new LimitInterceptor(sdkAvailabilityUseCase);
  }
}
