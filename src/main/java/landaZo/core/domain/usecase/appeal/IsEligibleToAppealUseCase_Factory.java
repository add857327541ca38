/*
 * Supplies IsEligibleToAppealUseCase objects. The stored AppealRepository provider is resolved on
 * each get call and its value is passed to a new use case, so no instance is reused between calls.
 */
package landaZo.core.domain.usecase.appeal;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AppealRepository;

public final class IsEligibleToAppealUseCase_Factory implements Factory<IsEligibleToAppealUseCase> {
  private final Provider<AppealRepository> appealRepositoryProvider;

  public IsEligibleToAppealUseCase_Factory(Provider<AppealRepository> appealRepositoryProvider) {
    this.appealRepositoryProvider = appealRepositoryProvider;
  }

  @Override
  public IsEligibleToAppealUseCase get() {
    return newInstance(appealRepositoryProvider.get());
  }

  /**
   * Static creation path for wiring code. It only wraps the provider and resolves nothing.
   */
  public static IsEligibleToAppealUseCase_Factory create(
      Provider<AppealRepository> appealRepositoryProvider) {
    return new IsEligibleToAppealUseCase_Factory(appealRepositoryProvider);
  }

  public static IsEligibleToAppealUseCase newInstance(AppealRepository appealRepository) {
    return new IsEligibleToAppealUseCase(appealRepository);
  }
}
