/*
 * Each call to get builds a new, empty ContextMetadata. The Context passed in is accepted but not
 * stored.
 */
package co.uk.almelia.android.framework.tracking.metadata;

import android.content.Context;

public class ContextMetadata {
    private ContextMetadata(Context context) {
    }

    public static ContextMetadata get(Context context) {
        return new ContextMetadata(context);
    }

}
