/*
 * Records the current network type under connection_type each time data is requested. The system
 * ConnectivityManager is looked up once and kept in a static field shared by all instances. The
 * active network is then mapped to WiFi, mobile, offline or unknown.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public class ConnectivityTrackingProvider extends DynamicTrackingProvider {


    /**
     * Static, so whichever instance resolves the service first supplies it to every later
     * instance.
     */
    private static ConnectivityManager sConnectivityManager;

    public static final String CONNECTION_TYPE = "connection_type";


    public static final class ConnectionTypes {

        private ConnectionTypes() {
        }

        public static final String WIFI = "WiFi";
        public static final String MOBILE = "3GEdge";
        public static final String OFFLINE = "offline";
        public static final String UNKNOWN = "unknown";
    }

    @Override
    public void createNew(Context context, ProviderData data) {
        synchronized (this) {
            if (sConnectivityManager == null) {
                sConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            }
        }
        // If the service could not be obtained, the type is unknown rather than offline.
        if (ConnectivityTrackingProvider.sConnectivityManager == null) {
            data.with(CONNECTION_TYPE, ConnectionTypes.UNKNOWN);
        } else {
            NetworkInfo networkInfo = ConnectivityTrackingProvider.sConnectivityManager.getActiveNetworkInfo();
            // No active network at all counts as offline.
            if (networkInfo == null) {
                data.with(CONNECTION_TYPE, ConnectionTypes.OFFLINE);
            } else {
                // A network that is active but not connected, for example one still connecting,
                // also counts as offline.
                if (!networkInfo.isConnected()) {
                    data.with(CONNECTION_TYPE, ConnectionTypes.OFFLINE);
                } else {
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            data.with(CONNECTION_TYPE, ConnectionTypes.MOBILE);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            data.with(CONNECTION_TYPE, ConnectionTypes.WIFI);
                            break;
                        // Types other than mobile and WiFi, such as ethernet, are recorded as
                        // offline too.
                        default:
                            data.with(CONNECTION_TYPE, ConnectionTypes.OFFLINE);
                    }

                }
            }
        }
    }


}
