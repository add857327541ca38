package com.lanrezo.online.presentation.nearby.interactors;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.repository.database.MolArticleDB;
import com.lanrezo.online.repository.database.MolContentProvider;
import com.squareup.sqlbrite3.BriteContentResolver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Interactor to migrate the old read later articles into the current read later channel.
 * <p>
 * The article ids are read from the old read later channel, each article is fetched from
 * the MOL API and saved into the read later channel.
 * <p>
 * After the data is saved locally, the imported entries in the old read later channel
 * have their channel cleared.
 */
public class MigrationInteractor
{
    public static Observable<Pair<Integer, Integer>> migrateArticles(
            DependencyResolver dependencyResolver,
            BriteContentResolver briteContentResolver, ContentResolver cr,
            Consumer<Pair<Integer, Integer>> progressConsumer,
            Consumer<Integer> completeConsumer)
    {
        // take(1) migrates only the first snapshot of ids. Later changes to the old channel,
        // including markImported's own updates, don't start another import.
        return getReadLaterOldIds(dependencyResolver, briteContentResolver).take(1).flatMap(articleIds -> {

            Importer importer = new Importer(dependencyResolver, articleIds);

            return importer.execute()
                    .doOnNext(progress -> {
                        // Consumer exceptions are caught and printed so a throwing callback can't
                        // terminate the import stream.
                        try
                        {
                            progressConsumer.accept(progress);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    })
                    .doOnComplete(() -> {
                        try
                        {
                            completeConsumer.accept(importer.getErrorCount());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Runs after the completion callback. Only ids saved successfully are
                        // cleared, so failed articles stay in the old channel for a later run.
                        markImported(cr, importer.getSavedIds());
                    });
        });
    }

    /**
     * Get the ids of all articles in the old read later channel.
     */
    public static Observable<List<Long>> getReadLaterOldIds(DependencyResolver dependencyResolver, BriteContentResolver briteContentResolver)
    {
        return ChannelGenericObservable.buildQuery(briteContentResolver,
                new ChannelFetchConfig("readlater_old", ChannelFetcher.SortType.READ_LATER),
                new String[]{"articleId"}, Integer.MAX_VALUE)
                .map(listInternalQuery -> {
                    List<Long> list = new LinkedList<>();
                    Cursor c = null;
                    try
                    {
                        c = listInternalQuery.run();
                        // A null cursor yields an empty list.
                        while (c != null && c.moveToNext())
                        {
                            list.add(c.getLong(0));
                        }
                    } finally
                    {
                        // The cursor is closed even if reading throws.
                        if (c != null)
                            c.close();
                    }

                    return list;
                });
    }

    /**
     * Mark the imported ones in the old read later channel by clearing their channel.
     */
    private static Disposable markImported(ContentResolver cr, List<Long> articleIds)
    {
        // All updates go in a single batch. Callers ignore the returned Disposable, so the work
        // runs to completion on its own.
        return Observable
                .fromIterable(articleIds)
                .map(articleId -> createUpdateOp(MolContentProvider.buildReadLaterOldUrl(articleId)))
                .toList()
                .toObservable()
                .flatMap(operations -> {
                    try
                    {
                        // applyBatch throws checked exceptions; they become an error signal here
                        // and are logged by the subscriber.
                        return Observable.just(cr.applyBatch(MolArticleDB.AUTHORITY, new ArrayList<>(operations)));
                    } catch (Exception e)
                    {
                        return Observable.error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(results -> {
                }, e -> Timber.e(e, "Error marking imported articles"), () -> {
                    // if no error when marking the old DB as imported, notify that there was a change.
                    cr.notifyChange(MolContentProvider.buildChannelUrl("readlater_old"), null);
                });
    }

    private static ContentProviderOperation createUpdateOp(Uri uri)
    {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri);
        // Yield points let the provider release its transaction between operations of a large
        // batch.
        builder.withYieldAllowed(true);
        ContentValues contentValues = new ContentValues();
        // The cast selects the String overload of put. Setting channel to null detaches the row
        // from the old channel rather than deleting it.
        contentValues.put("channel", (String) null);
        builder.withValues(contentValues);
        return builder.build();
    }
}
