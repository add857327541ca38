/*
 * Creates CommentClarityVM objects from six dependencies: an authorization repository, a config
 * use case, two appeal use cases, a use case for reading a comment locally and a preferences
 * provider. Providers are stored at construction and resolved only inside get. get passes the six
 * values straight to the view model constructor and returns a new object on every call. Nothing is
 * set on the instance after construction.
 */
package landaZo.core.presentation.flow.clarity;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.usecase.GetCommentLocallyUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.appeal.GetAppealOptionsUseCase;
import landaZo.core.domain.usecase.appeal.IsEligibleToAppealUseCase;

public final class CommentClarityVM_Factory implements Factory<CommentClarityVM> {
  /**
   * Each field keeps the provider, not the value, so a later get can receive a different object if
   * the binding is unscoped.
   */
  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<IsEligibleToAppealUseCase> isEligibleToAppealUseCaseProvider;

  private final Provider<GetCommentLocallyUseCase> getCommentLocallyUseCaseProvider;

  private final Provider<GetAppealOptionsUseCase> getAppealOptionsUseCaseProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  public CommentClarityVM_Factory(
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<IsEligibleToAppealUseCase> isEligibleToAppealUseCaseProvider,
      Provider<GetCommentLocallyUseCase> getCommentLocallyUseCaseProvider,
      Provider<GetAppealOptionsUseCase> getAppealOptionsUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.isEligibleToAppealUseCaseProvider = isEligibleToAppealUseCaseProvider;
    this.getCommentLocallyUseCaseProvider = getCommentLocallyUseCaseProvider;
    this.getAppealOptionsUseCaseProvider = getAppealOptionsUseCaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CommentClarityVM get() {
    // Arguments are evaluated left to right, so the providers are asked in field order,
    // authorization first and preferences last. An exception from any provider stops construction,
    // and no view model is returned.
    return newInstance(authorizationRepositoryProvider.get(), getConfigUseCaseProvider.get(), isEligibleToAppealUseCaseProvider.get(), getCommentLocallyUseCaseProvider.get(), getAppealOptionsUseCaseProvider.get(), sharedPreferencesProvider.get());
  }

  public static CommentClarityVM_Factory create(
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<IsEligibleToAppealUseCase> isEligibleToAppealUseCaseProvider,
      Provider<GetCommentLocallyUseCase> getCommentLocallyUseCaseProvider,
      Provider<GetAppealOptionsUseCase> getAppealOptionsUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider) {
    return new CommentClarityVM_Factory(authorizationRepositoryProvider, getConfigUseCaseProvider, isEligibleToAppealUseCaseProvider, getCommentLocallyUseCaseProvider, getAppealOptionsUseCaseProvider, sharedPreferencesProvider);
  }

  /**
   * Lets a caller build the view model from values it already holds. get uses this same method, so
   * a change to the CommentClarityVM constructor needs changes only to this call and to the
   * providers that feed it.
   */
  public static CommentClarityVM newInstance(AuthorizationRepository authorizationRepository,
      GetConfigUseCase getConfigUseCase, IsEligibleToAppealUseCase isEligibleToAppealUseCase,
      GetCommentLocallyUseCase getCommentLocallyUseCase,
      GetAppealOptionsUseCase getAppealOptionsUseCase,
      SharedPreferencesProvider sharedPreferencesProvider) {
    return new CommentClarityVM(authorizationRepository, getConfigUseCase, isEligibleToAppealUseCase, getCommentLocallyUseCase, getAppealOptionsUseCase, sharedPreferencesProvider);
  }
}
