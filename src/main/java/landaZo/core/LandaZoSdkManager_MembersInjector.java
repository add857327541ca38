/*
 * Fills six fields of a LandaZoSdkManager from javax.inject providers. The constructor or create
 * only stores the providers. injectMembers then calls get on each one and hands the result to a
 * matching static inject method, which assigns the field directly. No provider is asked for a
 * value until injection runs, and each injection asks again, so whether instances are shared
 * depends on how each provider is bound. Because the fields are written directly from this
 * package, LandaZoSdkManager must keep them visible to landaZo.core.
 */
package landaZo.core;

import dagger.MembersInjector;

import javax.inject.Provider;

import landaZo.core.android.OWAccessoryViewManagerInternal;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.utils.OWApplicationLifecycleListener;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.RealtimeDataService;

@SuppressWarnings("QualifierOrScopeAnnotationOnInjectMethod")
public final class LandaZoSdkManager_MembersInjector implements MembersInjector<LandaZoSdkManager> {
  /**
   * Each provider is held unresolved until injectMembers runs, so building the injector creates
   * none of the dependencies.
   */
  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<LandaZoCoroutineScope> coroutineScopeProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<OWApplicationLifecycleListener> applicationLifecycleListenerProvider;

  private final Provider<RealtimeDataService> realtimeDataServiceProvider;

  private final Provider<OWAccessoryViewManagerInternal> accessoryViewManagerProvider;

  /**
   * Stores the providers as given; null is not checked, so a null provider only fails when
   * injectMembers calls get on it.
   */
  public LandaZoSdkManager_MembersInjector(
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<LandaZoCoroutineScope> coroutineScopeProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<OWApplicationLifecycleListener> applicationLifecycleListenerProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<OWAccessoryViewManagerInternal> accessoryViewManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.applicationLifecycleListenerProvider = applicationLifecycleListenerProvider;
    this.realtimeDataServiceProvider = realtimeDataServiceProvider;
    this.accessoryViewManagerProvider = accessoryViewManagerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it only wraps the constructor
   * call.
   */
  public static MembersInjector<LandaZoSdkManager> create(
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<LandaZoCoroutineScope> coroutineScopeProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<OWApplicationLifecycleListener> applicationLifecycleListenerProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<OWAccessoryViewManagerInternal> accessoryViewManagerProvider) {
    return new LandaZoSdkManager_MembersInjector(sharedPreferencesProvider, coroutineScopeProvider, readingEventHelperProvider, applicationLifecycleListenerProvider, realtimeDataServiceProvider, accessoryViewManagerProvider);
  }

  @Override
  public void injectMembers(LandaZoSdkManager instance) {
    // Fields are set in this fixed order, each from a fresh get call; a provider that throws
    // leaves the later fields unset.
    injectSharedPreferencesProvider(instance, sharedPreferencesProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectReadingEventHelper(instance, readingEventHelperProvider.get());
    injectApplicationLifecycleListener(instance, applicationLifecycleListenerProvider.get());
    injectRealtimeDataService(instance, realtimeDataServiceProvider.get());
    injectAccessoryViewManager(instance, accessoryViewManagerProvider.get());
  }

  public static void injectSharedPreferencesProvider(LandaZoSdkManager instance,
      SharedPreferencesProvider sharedPreferencesProvider) {
    // The static inject methods let one field be set on its own, for example with a value not
    // taken from a provider.
    instance.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static void injectCoroutineScope(LandaZoSdkManager instance,
      LandaZoCoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  public static void injectReadingEventHelper(LandaZoSdkManager instance,
      ReadingEventHelper readingEventHelper) {
    instance.readingEventHelper = readingEventHelper;
  }

  public static void injectApplicationLifecycleListener(LandaZoSdkManager instance,
      OWApplicationLifecycleListener applicationLifecycleListener) {
    instance.applicationLifecycleListener = applicationLifecycleListener;
  }

  public static void injectRealtimeDataService(LandaZoSdkManager instance,
      RealtimeDataService realtimeDataService) {
    instance.realtimeDataService = realtimeDataService;
  }

  public static void injectAccessoryViewManager(LandaZoSdkManager instance,
      OWAccessoryViewManagerInternal accessoryViewManager) {
    instance.accessoryViewManager = accessoryViewManager;
  }
}
