/*
 * Contract for sources of tracking data: get returns a ProviderData built using a Context, and
 * Scope holds two scope names.
 */
package co.uk.almelia.android.framework.tracking.provider;

import android.content.Context;

public interface TrackingProvider {

 ProviderData get(Context context);

    public final class Scope {
	    private Scope() {}

	    public static final String CONTEXT = "context";
        public static final String LOCAL = "local";
    }

}
