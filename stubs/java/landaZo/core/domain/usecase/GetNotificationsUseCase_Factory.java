// Stand-in for the landaZo SDK: Dagger factory for GetNotificationsUseCase.
package landaZo.core.domain.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.NotificationsRepository;

public final class GetNotificationsUseCase_Factory implements Factory<GetNotificationsUseCase> {
  private final Provider<NotificationsRepository> provideNotificationsRepositoryProvider;

  public GetNotificationsUseCase_Factory(Provider<NotificationsRepository> provideNotificationsRepositoryProvider) {
    this.provideNotificationsRepositoryProvider = provideNotificationsRepositoryProvider;
  }

  @Override
  public GetNotificationsUseCase get() {
    return newInstance(provideNotificationsRepositoryProvider.get());
  }

  public static GetNotificationsUseCase_Factory create(Provider<NotificationsRepository> provideNotificationsRepositoryProvider) {
    return new GetNotificationsUseCase_Factory(provideNotificationsRepositoryProvider);
  }

  public static GetNotificationsUseCase newInstance(NotificationsRepository provideNotificationsRepository) {
    return new GetNotificationsUseCase(provideNotificationsRepository);
  }
}
