/*
 * Downloads a list of articles by id and inserts each one into the read-later content provider. It
 * emits progress as (saved count, total) pairs on the main thread. Up to four fetches run at once
 * on io threads. Each fetch gets two retries; a failure is counted and the article is not marked
 * saved. Saved ids are remembered on the instance, so calling execute again only fetches the ids
 * that failed.
 */
package com.lanrezo.online.presentation.nearby.interactors;

import android.content.ContentResolver;
import android.content.ContentValues;

import androidx.core.util.Pair;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi;
import com.lanrezo.online.repository.database.MolContentProvider;
import com.lanrezo.online.repository.db.DBMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Importer
{
    private final List<Long> mSelectedArticles;
    /**
     * Synchronized because the doOnNext callbacks of concurrent fetches add to it from several io
     * threads.
     */
    private final List<Long> mSavedArticles = Collections.synchronizedList(new LinkedList<>());
    private final AtomicInteger mError = new AtomicInteger(0);
    private final AtomicLong mOrder;
    private final DependencyResolver mDependencyResolver;

    public Importer(DependencyResolver dependencyResolver, List<Long> articleIds)
    {
        mDependencyResolver = dependencyResolver;
        mSelectedArticles = articleIds;
        // The counter is decremented once per save. With 3 ids and start time T, the saves get
        // T+2, T+1 and T in order of completion, not list order, since up to four fetches run in
        // parallel.
        mOrder = new AtomicLong(System.currentTimeMillis() + articleIds.size());
    }

    public Observable<Pair<Integer, Integer>> execute()
    {
        DBMapper dbMapper = new DBMapper();

        // Fetch the articles that have not been saved yet and
        // save them to the database.
        MolChannelArticlesApi molApi = mDependencyResolver.getApiManager().getAlmeLiaApi();

        return Observable
                // Emit all articles that we still need to import.
                .fromIterable(mSelectedArticles)
                .filter(articleId -> !mSavedArticles.contains(articleId))
                // Fetch updated content for each article.
                .flatMap(articleId ->
                        molApi.fetchArticle(articleId, getLivePostsApiFlag())
                                .toObservable()
                                .map(data -> saveArticle(dbMapper.articleToContentValues(data.getContent()), mOrder.decrementAndGet()))
                                // Retry twice on error.
                                .retry(2)
                                // Return false on error.
                                .onErrorReturn(e -> false)
                                // Track saved articles and count failures.
                                .doOnNext(success -> {
                                    if (success)
                                    {
                                        mSavedArticles.add(articleId);
                                    } else
                                    {
                                        mError.incrementAndGet();
                                    }
                                })
                                .subscribeOn(Schedulers.io()), 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(success -> new Pair<>(mSavedArticles.size(), mSelectedArticles.size()));
    }

    /**
     * Meaningful once the stream completes; it counts articles whose attempts all failed.
     */
    public int getErrorCount()
    {
        return mError.get();
    }

    public interface ImporterContract extends IView
    {
        void showProgress(int progress, int total);
        void importCompleted(int errors);
    }

    private boolean saveArticle(ContentValues contentValues, long order)
    {
        ContentResolver cr = DependencyResolverImpl.getInstance().getApplication().getContentResolver();
        // The decremented counter value is stored as the row's ordering.
        contentValues.put("ordering", order);
        cr.insert(MolContentProvider.buildReadLaterUrl(contentValues.getAsLong("articleId")), contentValues);
        // Notifies observers of the read-later channel so they query it again.
        cr.notifyChange(MolContentProvider.buildChannelUrl("readlater"), null);
        return true; // always reports success
    }

    // IDs of the articles imported so far.
    public List<Long> getSavedIds()
    {
        // Returns the live synchronized list, not a copy.
        return mSavedArticles;
    }

    private String getLivePostsApiFlag()
    {
        // Adds the live-posts flag only when the remote config value is exactly "enabled";
        // otherwise null is passed to the fetch.
        if ("enabled".equals(FirebaseRemoteConfig.getInstance().getString("nativeLiveBlogs")))
        {
            return "includeLivePosts";
        }
        return null;
    }
}
