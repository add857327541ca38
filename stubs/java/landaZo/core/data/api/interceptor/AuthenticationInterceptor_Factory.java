// Stand-in for the landaZo SDK: Dagger factory for AuthenticationInterceptor.
package landaZo.core.data.api.interceptor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.utils.AuthenticationRenewer;

public final class AuthenticationInterceptor_Factory implements Factory<AuthenticationInterceptor> {
  private final Provider<AuthenticationRenewer> authenticationRenewerProvider;

  public AuthenticationInterceptor_Factory(Provider<AuthenticationRenewer> authenticationRenewerProvider) {
    this.authenticationRenewerProvider = authenticationRenewerProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    return newInstance(DoubleCheck.lazy(authenticationRenewerProvider));
  }

  public static AuthenticationInterceptor_Factory create(Provider<AuthenticationRenewer> authenticationRenewerProvider) {
    return new AuthenticationInterceptor_Factory(authenticationRenewerProvider);
  }

  public static AuthenticationInterceptor newInstance(Lazy<AuthenticationRenewer> authenticationRenewer) {
    return new AuthenticationInterceptor(authenticationRenewer);
  }
}
