/*
 * Builds ReportReasonsPopupViewModel objects from a view-action callback use case and a
 * brand-color use case, each held as a provider. `get` resolves both providers and hands the
 * results to `newInstance`, which can also be called directly with ready objects.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.domain.usecase.GetBrandColorUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;

public final class ReportReasonsPopupViewModel_Factory implements Factory<ReportReasonsPopupViewModel> {
  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider;

  public ReportReasonsPopupViewModel_Factory(
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.getBrandColorUseCaseProvider = getBrandColorUseCaseProvider;
  }

  @Override
  public ReportReasonsPopupViewModel get() {
    // Both providers are queried on every call, the view-action callback first, so whether popups
    // share these objects depends on how each provider is bound.
    return newInstance(viewActionCallbackUseCaseProvider.get(), getBrandColorUseCaseProvider.get());
  }

  /**
   * Each call returns a new factory over the given providers; nothing is cached.
   */
  public static ReportReasonsPopupViewModel_Factory create(
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    return new ReportReasonsPopupViewModel_Factory(viewActionCallbackUseCaseProvider, getBrandColorUseCaseProvider);
  }

  public static ReportReasonsPopupViewModel newInstance(
      ViewActionCallbackUseCase viewActionCallbackUseCase, GetBrandColorUseCase getBrandColorUseCase) {
    return new ReportReasonsPopupViewModel(viewActionCallbackUseCase, getBrandColorUseCase);
  }
}
