/*
 * Builds FloatingCommentCreationViewModel instances for Dagger from nineteen providers. The
 * constructor and create() only store the providers, so no dependency is requested until get()
 * runs. get() takes one value from each of the first thirteen providers and passes them in order
 * to the view model's constructor through newInstance. It then hands the remaining six values to
 * BaseViewModel_MembersInjector, which sets them on the finished object. newInstance() performs
 * the constructor step alone, for callers that already hold the dependency objects instead of
 * providers.
 */
package landaZo.core.presentation.flow.comment.floating;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.OWAccessoryViewManagerInternal;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.usecase.CreateCommentUseCase;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.TypingCommentUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Each field holds one provider per dependency and is final and set once, so a factory stays bound
 * to the providers it was created with for its whole life.
 */
public final class FloatingCommentCreationViewModel_Factory implements Factory<FloatingCommentCreationViewModel> {
  private final Provider<CreateCommentUseCase> createCommentUseCaseProvider;

  private final Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

  private final Provider<TypingCommentUseCase> typingCommentUseCaseProvider;

  /**
   * This field has the same type as sendErrorEventUseCaseProvider but is a separate provider. This
   * one feeds the view model constructor's fourth argument, while the other feeds the base-class
   * member injection in get(), so the two can be bound independently.
   */
  private final Provider<SendErrorEventUseCase> errorEventUseCaseProvider;

  private final Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<OWAccessoryViewManagerInternal> accessoryViewManagerProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * The constructor stores the providers without calling any of them. Parameter order must stay in
   * step with create() and with get(). Two parameters share the SendErrorEventUseCase type, so
   * swapping them by mistake would still compile and silently route each provider to the other's
   * slot.
   */
  public FloatingCommentCreationViewModel_Factory(
      Provider<CreateCommentUseCase> createCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<TypingCommentUseCase> typingCommentUseCaseProvider,
      Provider<SendErrorEventUseCase> errorEventUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<OWAccessoryViewManagerInternal> accessoryViewManagerProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    this.createCommentUseCaseProvider = createCommentUseCaseProvider;
    this.startLoginUIFlowUseCaseProvider = startLoginUIFlowUseCaseProvider;
    this.typingCommentUseCaseProvider = typingCommentUseCaseProvider;
    this.errorEventUseCaseProvider = errorEventUseCaseProvider;
    this.customizeViewUseCaseProvider = customizeViewUseCaseProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.accessoryViewManagerProvider = accessoryViewManagerProvider;
    this.resourceProvider = resourceProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  @Override
  public FloatingCommentCreationViewModel get() {
    // Each call asks every provider for a value and builds a new view model with new. Whether the
    // dependency objects themselves are new or shared depends on each provider's own scope.
    // Arguments are positional, so a change to the view model's constructor parameters means this
    // call and newInstance must be updated together.
    FloatingCommentCreationViewModel instance = newInstance(createCommentUseCaseProvider.get(), startLoginUIFlowUseCaseProvider.get(), typingCommentUseCaseProvider.get(), errorEventUseCaseProvider.get(), customizeViewUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), commentRepositoryProvider.get(), accessoryViewManagerProvider.get(), resourceProvider.get(), authorizationRepositoryProvider.get(), sharedPreferencesProvider.get(), dispatchersProvider.get(), getConfigUseCaseProvider.get());
    // The base-class fields are set only after the constructor has returned. Code in the view
    // model's constructor or initializers therefore cannot depend on these six values. The order
    // of these six calls matches FloatingCommentCreationViewModel_MembersInjector.injectMembers.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    return instance;
  }

  public static FloatingCommentCreationViewModel_Factory create(
      Provider<CreateCommentUseCase> createCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<TypingCommentUseCase> typingCommentUseCaseProvider,
      Provider<SendErrorEventUseCase> errorEventUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<OWAccessoryViewManagerInternal> accessoryViewManagerProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // This static entry point is equivalent to calling the constructor. It passes all nineteen
    // providers through unchanged and in the same order.
    return new FloatingCommentCreationViewModel_Factory(createCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, typingCommentUseCaseProvider, errorEventUseCaseProvider, customizeViewUseCaseProvider, viewActionCallbackUseCaseProvider, commentRepositoryProvider, accessoryViewManagerProvider, resourceProvider, authorizationRepositoryProvider, sharedPreferencesProvider, dispatchersProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  public static FloatingCommentCreationViewModel newInstance(
      CreateCommentUseCase createCommentUseCase, StartLoginUIFlowUseCase startLoginUIFlowUseCase,
      TypingCommentUseCase typingCommentUseCase, SendErrorEventUseCase errorEventUseCase,
      CustomizeViewUseCase customizeViewUseCase,
      ViewActionCallbackUseCase viewActionCallbackUseCase, CommentRepository commentRepository,
      OWAccessoryViewManagerInternal accessoryViewManager, ResourceProvider resourceProvider,
      AuthorizationRepository authorizationRepository,
      SharedPreferencesProvider sharedPreferencesProvider, DispatchersProvider dispatchersProvider,
      GetConfigUseCase getConfigUseCase) {
    // This builds the view model from ready dependency objects and performs no member injection. A
    // caller using it directly must supply the six base-class dependencies itself, as get() does
    // right after calling it.
    return new FloatingCommentCreationViewModel(createCommentUseCase, startLoginUIFlowUseCase, typingCommentUseCase, errorEventUseCase, customizeViewUseCase, viewActionCallbackUseCase, commentRepository, accessoryViewManager, resourceProvider, authorizationRepository, sharedPreferencesProvider, dispatchersProvider, getConfigUseCase);
  }
}
