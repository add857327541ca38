/*
 * Supplies the ConversationRepository binding for dependency injection by delegating to
 * CoreRepositoryModule.provideConversationRepository. get obtains a ConversationRepositoryImpl
 * from its provider and passes it, with the stored module, to the static
 * provideConversationRepository, which rejects a null result from the module.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.data.repository.ConversationRepositoryImpl;
import landaZo.core.domain.repository.ConversationRepository;

public final class CoreRepositoryModule_ProvideConversationRepositoryFactory implements Factory<ConversationRepository> {
  private final CoreRepositoryModule module;

  /**
   * Queried on every get call, so whether the impl instance is shared depends on how this provider
   * is scoped.
   */
  private final Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider;

  public CoreRepositoryModule_ProvideConversationRepositoryFactory(CoreRepositoryModule module, Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider) {
    this.module = module;
    this.conversationRepositoryImplProvider = conversationRepositoryImplProvider;
  }

  @Override
  public ConversationRepository get() {
    return provideConversationRepository(module, conversationRepositoryImplProvider.get());
  }

  public static CoreRepositoryModule_ProvideConversationRepositoryFactory create(CoreRepositoryModule module, Provider<ConversationRepositoryImpl> conversationRepositoryImplProvider) {
    return new CoreRepositoryModule_ProvideConversationRepositoryFactory(module, conversationRepositoryImplProvider);
  }

  /**
   * Static so callers holding the module and an impl can skip the factory;
   * checkNotNullFromProvides throws NullPointerException when the module method returns null.
   */
  public static ConversationRepository provideConversationRepository(CoreRepositoryModule instance, ConversationRepositoryImpl conversationRepositoryImpl) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationRepository(conversationRepositoryImpl));
  }
}
