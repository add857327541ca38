/*
 * Builds ReportReasonsAdditionalInformationViewModel objects from five dependencies held as
 * providers. The container gets this factory through `create` or the constructor, then calls
 * `get`, which resolves each provider and passes the results to `newInstance`. `newInstance` can
 * also be called directly with ready objects, bypassing the providers. The only state is the five
 * provider references, fixed at construction.
 */
package landaZo.core.presentation.flow.reportreasons.screens.additionalinformation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.repository.ConfigRepository;
import landaZo.core.domain.usecase.GetBrandColorUseCase;
import landaZo.core.domain.usecase.ReportReasonsUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase;

public final class ReportReasonsAdditionalInformationViewModel_Factory implements Factory<ReportReasonsAdditionalInformationViewModel> {
  /**
   * These stay as unresolved providers, so no dependency is looked up until `get` runs, not when
   * the factory is built.
   */
  private final Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider;

  private final Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider;

  public ReportReasonsAdditionalInformationViewModel_Factory(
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
  public ReportReasonsAdditionalInformationViewModel get() {
    // Every call asks all five providers again, left to right in constructor parameter order.
    // Whether two view models share a dependency object therefore depends on how that provider is
    // bound. An exception from any provider aborts the call after the providers to its left were
    // already queried.
    return newInstance(reportReasonsUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), configRepositoryProvider.get(), postCommentAppealUseCaseProvider.get(), getBrandColorUseCaseProvider.get());
  }

  /**
   * This does the same as the public constructor and adds no caching, so each call yields a
   * separate factory.
   */
  public static ReportReasonsAdditionalInformationViewModel_Factory create(
      Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    return new ReportReasonsAdditionalInformationViewModel_Factory(reportReasonsUseCaseProvider, viewActionCallbackUseCaseProvider, configRepositoryProvider, postCommentAppealUseCaseProvider, getBrandColorUseCaseProvider);
  }

  /**
   * Arguments reach the view model constructor in the same order. Because all five parameter types
   * differ, a misordered call fails to compile rather than silently swapping dependencies.
   */
  public static ReportReasonsAdditionalInformationViewModel newInstance(
      ReportReasonsUseCase reportReasonsUseCase, ViewActionCallbackUseCase viewActionCallbackUseCase,
      ConfigRepository configRepository, PostCommentAppealUseCase postCommentAppealUseCase,
      GetBrandColorUseCase getBrandColorUseCase) {
    return new ReportReasonsAdditionalInformationViewModel(reportReasonsUseCase, viewActionCallbackUseCase, configRepository, postCommentAppealUseCase, getBrandColorUseCase);
  }
}
