// Stand-in for the landaZo SDK: Dagger factory for AndroidModule.providePermissionsProvider.
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.OWPermissionsProvider;

public final class AndroidModule_ProvidePermissionsProviderFactory implements Factory<OWPermissionsProvider> {
  private final AndroidModule module;

  public AndroidModule_ProvidePermissionsProviderFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public OWPermissionsProvider get() {
    return providePermissionsProvider(module);
  }

  public static AndroidModule_ProvidePermissionsProviderFactory create(AndroidModule module) {
    return new AndroidModule_ProvidePermissionsProviderFactory(module);
  }

  public static OWPermissionsProvider providePermissionsProvider(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePermissionsProvider());
  }
}
