/*
 * Builds ReportReasonsSubmitViewModel objects from the same five dependency types, in the same
 * order, as the additional-information screen's factory. The container reaches it through `create`
 * or the constructor and calls `get`, which resolves every provider and passes the results to
 * `newInstance`. Manual wiring can call `newInstance` directly with ready objects. The only state
 * is the five provider references set at construction.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.usecase.GetBrandColorUseCase;
import landaZo.core.domain.usecase.ReportReasonsUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase;

public final class ReportReasonsSubmitViewModel_Factory implements Factory<ReportReasonsSubmitViewModel> {
  /**
   * These are kept as providers so that no dependency is resolved until `get` runs.
   */
  private final Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider;

  private final Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider;

  public ReportReasonsSubmitViewModel_Factory(
      Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    this.reportReasonsUseCaseProvider = reportReasonsUseCaseProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.postCommentAppealUseCaseProvider = postCommentAppealUseCaseProvider;
    this.getBrandColorUseCaseProvider = getBrandColorUseCaseProvider;
  }

  @Override
  public ReportReasonsSubmitViewModel get() {
    // Each call resolves all five providers anew, left to right. An exception from any of them
    // aborts building this view model after the earlier providers were already queried.
    return newInstance(reportReasonsUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), configRepositoryProvider.get(), postCommentAppealUseCaseProvider.get(), getBrandColorUseCaseProvider.get());
  }

  /**
   * This is equivalent to the constructor: each call makes a separate factory and nothing is
   * cached.
   */
  public static ReportReasonsSubmitViewModel_Factory create(
      Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    return new ReportReasonsSubmitViewModel_Factory(reportReasonsUseCaseProvider, viewActionCallbackUseCaseProvider, configRepositoryProvider, postCommentAppealUseCaseProvider, getBrandColorUseCaseProvider);
  }

  /**
   * The parameter order mirrors the view model constructor. The five types are distinct, so any
   * reordering is caught at compile time.
   */
  public static ReportReasonsSubmitViewModel newInstance(ReportReasonsUseCase reportReasonsUseCase,
      ViewActionCallbackUseCase viewActionCallbackUseCase, ConfigRepository configRepository,
      PostCommentAppealUseCase postCommentAppealUseCase,
      GetBrandColorUseCase getBrandColorUseCase) {
    return new ReportReasonsSubmitViewModel(reportReasonsUseCase, viewActionCallbackUseCase, configRepository, postCommentAppealUseCase, getBrandColorUseCase);
  }
}
