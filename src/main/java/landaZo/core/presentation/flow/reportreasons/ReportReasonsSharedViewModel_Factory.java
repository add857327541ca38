/*
 * Builds ReportReasonsSharedViewModel objects, which need no dependencies. `create` always returns
 * one shared factory, while each `get` makes a new view model.
 */
package landaZo.core.presentation.flow.reportreasons;

import dagger.internal.Factory;

public final class ReportReasonsSharedViewModel_Factory implements Factory<ReportReasonsSharedViewModel> {
  @Override
  public ReportReasonsSharedViewModel get() {
    return newInstance();
  }

  public static ReportReasonsSharedViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReportReasonsSharedViewModel newInstance() {
    return new ReportReasonsSharedViewModel();
  }

  /**
   * The nested holder delays building the shared factory until `create` first runs, and JVM class
   * initialization builds it exactly once.
   */
  private static final class InstanceHolder {
    private static final ReportReasonsSharedViewModel_Factory INSTANCE = new ReportReasonsSharedViewModel_Factory();
  }
}
