/*
 * Adds an image id to an event's tracking data, taking it from the event or else from the
 * TrackingContext. It throws IllegalStateException when neither has one. It then queries
 * ContentContract.Images with the id as the articleId selection argument, moves to the first row
 * and closes the cursor, so only the id ends up in the data.
 */
package com.lanrezo.online.tracking.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.content.ContentContract;

public class ImageTrackingProvider extends ParamTrackingProvider {


    public static final String IMAGE_ID = "image_id";
    public static final String TITLE = "title";
    public static final String ID = "id";

    @Override
    public void createNew(Context ctx, ProviderData data, TrackEvent event) {

        // An empty string from the event counts as missing, the same as null.
        String imageId = event.getStringLocal(IMAGE_ID);

        // if no image id in event it must be in context!!
        if (TextUtils.isEmpty(imageId)) {
            imageId = TrackingContext.get(ctx).get(IMAGE_ID, null);

            if (TextUtils.isEmpty(imageId)) {
                throw new IllegalStateException("No image_idproperty local or in Context!!");
            }
        }

        // The id is written before the query, so it is already in the data if the query fails.
        data.with(ID, imageId);


        ContentResolver contentResolver = ctx.getContentResolver();
        String[] args = new String[]{imageId};
        String selection = "articleId = ?";
        String[] projection = new String[]{};
        Cursor cursor = null ;
        cursor = contentResolver.query (ContentContract.Images.CONTENT_URI, projection, selection, args, null );




        cursor.moveToNext();

        cursor.close();
    }

}
