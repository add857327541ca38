// Stand-in for the landaZo SDK: Dagger factory for TrackEventDelegateUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class TrackEventDelegateUseCase_Factory implements Factory<TrackEventDelegateUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public TrackEventDelegateUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public TrackEventDelegateUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static TrackEventDelegateUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new TrackEventDelegateUseCase_Factory(provideSdkManagerProvider);
  }

  public static TrackEventDelegateUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new TrackEventDelegateUseCase(provideSdkManager);
  }
}
