/*
 * Concrete provider that gives EntitiesContentProvider its database helper and the list of entity
 * handlers it routes URIs to.
 */
package com.lanrezo.online.android.app.content;

import android.content.Context;
import android.util.Log;

import com.lanrezo.online.android.app.LogTags;

/**
 * Content provider of the application.
 */
public class MolContentProvider extends EntitiesContentProvider {

    private static final String TAG = LogTags.makeTag(MolContentProvider.class);

    @Override
    protected DatabaseHelper createDbHelper(Context context) {
        Log.d(TAG, "Creating SQLiteOpenHelper");
        // The base class calls this once in onCreate and keeps the helper for all later
        // operations.
        return new DatabaseHelper(context);
    }

    @Override
    protected EntityHandler[] getEntityHandlers() {
        Log.d(TAG, "Creating ContentProviderEntityHandler array");
        // Position in this array sets each handler's URI codes, i * 37 for an item and i * 37 + 1
        // for a dir. For example, VoteEntityHandler at index 8 gets 296 and 297.
        return new EntityHandler[]{
                ArticleContract.ENTITY_HANDLER,
                ChannelEntityHandler.ENTITY_HANDLER,
                SectionEntityHandler.ENTITY_HANDLER,
                ArticleContentUri.ENTITY_HANDLER,
                ContentEntityHandler.ENTITY_HANDLER,
                ImageEntityHandler.ENTITY_HANDLER,
                TopicEntityHandler.ENTITY_HANDLER,
                CommentEntityHandler.ENTITY_HANDLER,
                VoteEntityHandler.ENTITY_HANDLER,
                UserEntityHandler.ENTITY_HANDLER,
                RelatedEntityHandlers.RELATED_ARTICLES_HANDLER,
                RelatedEntityHandlers.RELATED_CHANNELS_HANDLER,
                RelatedEntityHandlers.RELATED_IMAGES_HANDLER,
                RelatedEntityHandlers.RELATED_TOPICS_HANDLER
        };
    }
}
