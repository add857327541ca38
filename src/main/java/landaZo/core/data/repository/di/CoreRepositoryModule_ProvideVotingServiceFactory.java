/*
 * Supplies a VotingServicing by calling CoreRepositoryModule.provideVotingService on the stored
 * module; with no dependencies, get simply forwards to the static provide method on each call.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.utils.VotingServicing;

public final class CoreRepositoryModule_ProvideVotingServiceFactory implements Factory<VotingServicing> {
  private final CoreRepositoryModule module;

  public CoreRepositoryModule_ProvideVotingServiceFactory(CoreRepositoryModule module) {
    this.module = module;
  }

  @Override
  public VotingServicing get() {
    return provideVotingService(module);
  }

  public static CoreRepositoryModule_ProvideVotingServiceFactory create(CoreRepositoryModule module) {
    return new CoreRepositoryModule_ProvideVotingServiceFactory(module);
  }

  public static VotingServicing provideVotingService(CoreRepositoryModule instance) {
    // A null from the module method surfaces as a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideVotingService());
  }
}
