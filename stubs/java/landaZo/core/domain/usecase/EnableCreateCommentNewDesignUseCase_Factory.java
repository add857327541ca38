// Stand-in for the landaZo SDK: Dagger factory for EnableCreateCommentNewDesignUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.LandaZoSdkManager;

public final class EnableCreateCommentNewDesignUseCase_Factory implements Factory<EnableCreateCommentNewDesignUseCase> {
  private final Provider<LandaZoSdkManager> provideSdkManagerProvider;

  public EnableCreateCommentNewDesignUseCase_Factory(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    this.provideSdkManagerProvider = provideSdkManagerProvider;
  }

  @Override
  public EnableCreateCommentNewDesignUseCase get() {
    return newInstance(provideSdkManagerProvider.get());
  }

  public static EnableCreateCommentNewDesignUseCase_Factory create(Provider<LandaZoSdkManager> provideSdkManagerProvider) {
    return new EnableCreateCommentNewDesignUseCase_Factory(provideSdkManagerProvider);
  }

  public static EnableCreateCommentNewDesignUseCase newInstance(LandaZoSdkManager provideSdkManager) {
    return new EnableCreateCommentNewDesignUseCase(provideSdkManager);
  }
}
