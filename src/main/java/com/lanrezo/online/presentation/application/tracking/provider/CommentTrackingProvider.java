/*
 * Adds the image_id value to the tracking data under the id key. The value is taken from the
 * event's local values first and from the shared TrackingContext otherwise.
 */
package com.lanrezo.online.presentation.application.tracking.provider;

import android.content.Context;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public class CommentTrackingProvider extends ParamTrackingProvider {

    public static final String IMAGE_ID = "image_id";

    public static final String ID = "id";
    public static final String TITLE = "title";

    @Override
    public void createNew(final Context context, final ProviderData providerData, final TrackEvent trackEvent) {

        String imageId = trackEvent.getStringLocal(IMAGE_ID);
        if (TextUtils.isEmpty(imageId)) {
            imageId = TrackingContext.get(context).get(IMAGE_ID, null);
            if (TextUtils.isEmpty(imageId)) {
                // Here a missing id is a hard error: IllegalStateException leaves createNew,
                // instead of the log-and-return used by the article provider.
                throw new IllegalStateException("No " + IMAGE_ID + "property local or in Context!!");
            }
        }

        providerData.with(ID, imageId);
    }
}
