/*
 * Supplies GetAppealOptionsUseCase objects. On each get call it resolves the stored
 * AppealRepository provider and hands the value to newInstance, which always builds a fresh use
 * case.
 */
package landaZo.core.domain.usecase.appeal;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.AppealRepository;

public final class GetAppealOptionsUseCase_Factory implements Factory<GetAppealOptionsUseCase> {
  private final Provider<AppealRepository> appealRepositoryProvider;

  public GetAppealOptionsUseCase_Factory(Provider<AppealRepository> appealRepositoryProvider) {
    this.appealRepositoryProvider = appealRepositoryProvider;
  }

  @Override
  public GetAppealOptionsUseCase get() {
    return newInstance(appealRepositoryProvider.get());
  }

  public static GetAppealOptionsUseCase_Factory create(
      Provider<AppealRepository> appealRepositoryProvider) {
    return new GetAppealOptionsUseCase_Factory(appealRepositoryProvider);
  }

  /**
   * Lets a caller that already holds a repository build the use case without going through a
   * provider.
   */
  public static GetAppealOptionsUseCase newInstance(AppealRepository appealRepository) {
    return new GetAppealOptionsUseCase(appealRepository);
  }
}
