/*
 * Tracking provider that defines key names for total and per-session traffic counters, split by
 * Wi-Fi and mobile, with an empty createNew and a private helper that looks up the logged-in
 * user's id.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.dependency.Dependencies;
import com.lanrezo.online.modules.account.UserIdProvider;
import com.lanrezo.online.persistence.settings.AppSettings;

public class TrafficTrackingProvider extends DynamicTrackingProvider {

  public static final String TOTAL = "total";

  public static final String TOTAL_WIFI = "total_wifi";
  public static final String TOTAL_3G = "total_3g";

  public static final String SESSION_WIFI = "session_wifi";
  public static final String SESSION_3G = "session_3g";


  @Override
  public void createNew(Context context, ProviderData providerData) {
  }

  /**
   * Returns null when not logged in or when the lookup throws; when logged in and the stored id is
   * null or empty, it falls back to UserIdProvider.
   */
  private String getUserId(Context context) {
    final AppSettings settings = Dependencies.getInstance().getAppSettings();
    String userId = null;
    if (settings.isLoggedIn()) {
      try {
        userId = settings.getString("com.lanrezo.online.accounts.key.USER_ID");
        if (TextUtils.isEmpty(userId)) {
          // Fall back to the locally provided user id
          userId = UserIdProvider.getUserId(context);
        }
      } catch (Exception ignored) {
      }
    }
    return userId;
  }
}
