// Stand-in for the landaZo SDK: Dagger factory for AndroidModule.provideFormatter.
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.utils.FormatHelper;

public final class AndroidModule_ProvideFormatterFactory implements Factory<FormatHelper> {
  private final AndroidModule module;

  public AndroidModule_ProvideFormatterFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FormatHelper get() {
    return provideFormatter(module);
  }

  public static AndroidModule_ProvideFormatterFactory create(AndroidModule module) {
    return new AndroidModule_ProvideFormatterFactory(module);
  }

  public static FormatHelper provideFormatter(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFormatter());
  }
}
