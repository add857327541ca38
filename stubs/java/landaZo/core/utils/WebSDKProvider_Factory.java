// Stand-in for the landaZo SDK: Dagger factory for WebSDKProvider.
package landaZo.core.utils;

import dagger.internal.Factory;

public final class WebSDKProvider_Factory implements Factory<WebSDKProvider> {
  @Override
  public WebSDKProvider get() {
    return newInstance();
  }

  public static WebSDKProvider_Factory create() {
    return new WebSDKProvider_Factory();
  }

  public static WebSDKProvider newInstance() {
    return new WebSDKProvider();
  }
}
