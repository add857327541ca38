/*
 * Records the current screen orientation on every request by reading the Resources configuration
 * and mapping its constant to a label. Because it extends the dynamic base, a rotation between
 * calls shows up in the next data.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public class ScreenOrientationProvider extends DynamicTrackingProvider {
    public static final class OrientationTypes {

        public static final String PORTRAIT = "portrait";
        public static final String LANDSCAPE = "landscape";
        public static final String SQUARE = "square";
        public static final String UNKNOWN = "unknown";

    }

    public static final String SCREEN_ORIENTATION = "screen_orientation";

    @Override
    public void createNew(Context context, ProviderData data) {
        Resources resources = context.getResources();
        data.with(SCREEN_ORIENTATION, getScreenOrientation(resources));
    }

    private String getScreenOrientation(Resources resources) {

        // ORIENTATION_UNDEFINED and any other unlisted value map to unknown.
        switch (resources.getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return OrientationTypes.LANDSCAPE;
            case Configuration.ORIENTATION_PORTRAIT:
                return OrientationTypes.PORTRAIT;
            case Configuration.ORIENTATION_SQUARE:
                return OrientationTypes.SQUARE;
            default:
                return OrientationTypes.UNKNOWN;
        }

    }

}
