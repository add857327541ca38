// Stand-in for the landaZo SDK: Dagger factory for ViewActionCallbackUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class ViewActionCallbackUseCase_Factory implements Factory<ViewActionCallbackUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public ViewActionCallbackUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public ViewActionCallbackUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static ViewActionCallbackUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new ViewActionCallbackUseCase_Factory(provideSdkManagerProvider);
  }

  public static ViewActionCallbackUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new ViewActionCallbackUseCase(provideSdkManager);
  }
}
