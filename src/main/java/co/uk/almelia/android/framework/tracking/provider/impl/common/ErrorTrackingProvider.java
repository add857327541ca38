/*
 * Fills error details from the exception held by the current TrackEvent: a fixed type, the
 * exception's simple class name, its message and a fatal flag. An event must be set with
 * setTrackingEvent before get is called. When the event carries no exception, the data stays
 * empty.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.common;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public class ErrorTrackingProvider extends ParamTrackingProvider {

    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String FATAL = "fatal";

    public final static class ErrorTypes {

        private ErrorTypes() {
        }

        public final static String APPLICATION = "application";

    }

    @Override
    public void createNew(Context context, ProviderData data, TrackEvent trackEvent) {
        Throwable throwable = trackEvent.getException();
        if (throwable != null) {
            data.with(TYPE, ErrorTypes.APPLICATION);
            data.with(NAME, throwable.getClass().getSimpleName());
            // A null message removes the description name rather than storing it.
            data.with(DESCRIPTION, throwable.getMessage());
            // Errors are always recorded as non-fatal.
            data.with(FATAL, false);
        }
    }
}
