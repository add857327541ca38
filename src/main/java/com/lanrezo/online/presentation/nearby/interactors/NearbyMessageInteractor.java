/*
 * Shares channel articles with nearby devices through Nearby Messages and collects the articles
 * they share. fetchData reads a channel once, groups its items into batches, serializes each batch
 * into a Message and queues it. When the GoogleApiClient connects, onConnected starts the receive
 * pipeline, subscribes and publishes the queued messages, so only messages queued by then are
 * published. Each received batch is decoded and stripped of articles this device already has.
 * Batches are collected in a sorted set and flattened into a list without duplicates for the
 * callback on the main thread. stopNearby unpublishes and disconnects; destroy disposes both
 * pipelines.
 */
package com.lanrezo.online.presentation.nearby.interactors;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.nearby.NearbyActivity;
import com.lanrezo.online.presentation.nearby.observables.ChannelItemBinaryObservable;
import com.lanrezo.online.presentation.nearby.pojo.ArticleBatch;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public class NearbyMessageInteractor implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NearbyActivity.ResultListener
{

    /**
     * Bridges Nearby's listener to Rx: onFound decodes each message and pushes it to the emitter
     * set most recently, and messages found before any emitter is set are dropped.
     */
    public static class MessageEmitter extends MessageListener
    {
        private Emitter<ArticleBatch> mEmitter;

        private ChannelItemBinaryObservable mChannelItemBinaryObservable;

        void setEmitter(Emitter<ArticleBatch> emitter)
        {
            mEmitter = emitter;
        }

        @Override
        public void onFound(Message message)
        {
            byte[] bytes = message.getContent();
            Timber.d("Message received:  %s", bytes.length);
            if (null != mEmitter)
            {
                if (null == mChannelItemBinaryObservable)
                    mChannelItemBinaryObservable = ChannelItemBinaryObservable.INSTANCE;
                mEmitter.onNext(ChannelItemBinaryObservable.fromBytes(message.getContent()));
            }

        }
    }

    /**
     * The two request codes let onActivityResult tell a publish or subscribe resolution apart from
     * a connection-failure resolution.
     */
    private static final int REQ_NEARBY = 10000;
    private static final int REQ_NEARBY_FAILURE = 10001;

    // =====================================================================================
    // • Variables -----------------------------------------------> • Variables
    // =====================================================================================

    private Disposable mReadLaterDisposable = Disposables.empty();
    private Disposable mMessageObserveDisposable = Disposables.empty();

    private final MessageEmitter mMessageListener;
    private final ContextProvider mContextProvider;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Messages waiting to be published on connect. They are added only on the main thread through
     * addMessage.
     */
    private final List<Message> mMessage = new LinkedList<>();
    private Function1<List<ChannelItemData>, Unit> mCallback;
    private final String mUserKey;
    /**
     * Allows only one publish or subscribe resolution at a time; cleared when the REQ_NEARBY
     * result comes back.
     */
    private boolean mResolvingError = false;
    /**
     * Sequence number for outgoing batches: reset to 0 when channel data arrives and incremented
     * for each batch.
     */
    private int mOrder = 0;
    private final ChannelGenericObservable mChannelObservable;
    /**
     * Articles this device is sharing; synchronized because it is filled on an io thread and read
     * while filtering received batches.
     */
    private final List<ChannelItemData> mReadLaterList = Collections.synchronizedList(new LinkedList<>());

    // =====================================================================================
    // • Constructor -----------------------------------------> • Constructor
    // =====================================================================================

    public NearbyMessageInteractor(ContextProvider contextProvider, MessageEmitter messageListener, ChannelGenericObservable channelObservable, String name)
    {
        mContextProvider = contextProvider;
        mMessageListener = messageListener;
        mChannelObservable = channelObservable;
        mUserKey = name;
        // Needs a FragmentActivity because the client is auto-managed; any other activity type
        // causes a ClassCastException here.
        ensureGoogleApiClient((FragmentActivity) contextProvider.getActivity());
    }

    // =====================================================================================
    // • Public methods ---------------------------------------> • Public methods
    // =====================================================================================

    public void setCallback(Function1<List<ChannelItemData>, Unit> callback)
    {
        mCallback = callback;
    }

    public void connect()
    {
        Timber.d("connect  %s", mMessage.size());

        // When the client is already connected, onConnected is called directly so that subscribing
        // and publishing still happen.
        if (mGoogleApiClient.isConnected())
        {
            onConnected(null);
            return;
        }

        mGoogleApiClient.connect();
    }

    public void stopNearby()
    {
        if (null != mGoogleApiClient)
        {
            if (mGoogleApiClient.isConnected())
            {
                // Unpublishing and unsubscribing need a connected client; the client is
                // disconnected either way.
                for (Message m : mMessage)
                    Nearby.Messages.unpublish(mGoogleApiClient, m);
                Nearby.Messages.unsubscribe(mGoogleApiClient, mMessageListener);
            }
            mGoogleApiClient.disconnect();
        }
    }

    public void fetchData(ChannelFetchConfig config)
    {
        // Clears the queue so this fetch replaces batches queued by an earlier one.
        mMessage.clear();
        // The channel is read once. Items are grouped every 200 ms or every 240 items, whichever
        // comes first, so 500 items arriving at once give batches of 240, 240 and 20. Empty timed
        // buffers are dropped.
        mReadLaterDisposable = ChannelItemBinaryObservable.asBinaryObservable(mChannelObservable.fetchData(config)
                .take(1)
                .doOnNext(articleData -> mOrder = 0)
                .flatMap(Observable::fromIterable)
                .filter(cii -> cii instanceof ChannelItemData)
                .cast(ChannelItemData.class)
                .buffer(200, TimeUnit.MILLISECONDS, 240)
                .filter(list -> !list.isEmpty())
                .doOnNext(iterable -> {
                    mReadLaterList.addAll(iterable);
                    Timber.d("Articles to publish:  %s", iterable.size());
                })
                .map(iterable -> new ArticleBatch(mUserKey, mOrder++, iterable))
        ).map(Message::new).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::addMessage, e -> Timber.e(e, "Failed to read"));
    }

    public void destroy()
    {
        mReadLaterDisposable.dispose();
        mMessageObserveDisposable.dispose();
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // The receive pipeline must exist before subscribing, or messages found at once would meet
        // no emitter. mCallback must already be set: callback::invoke on a null callback throws a
        // NullPointerException.
        observeMessage(mCallback);
        subscribeToNearbyMessages();
        publishNearbyMessage(mMessage);
    }

    @Override
    public void onConnectionSuspended(int i)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The user has left the resolution screen, so a later failure may start a new resolution.
        if (requestCode == REQ_NEARBY)
            mResolvingError = false;
        // The connection problem was resolved, so connect again.
        if (requestCode == REQ_NEARBY_FAILURE && resultCode == Activity.RESULT_OK)
            connect();
    }

    @Override
    // Called when we cannot connect to the Nearby Messages API
    public void onConnectionFailed(ConnectionResult result)
    {
        // Tears down first so a later connect starts from a disconnected client.
        stopNearby();

        // The Nearby Messages API can return helpful error messages
        // Resolve them using the startResolutionForResult() method
        if (result.hasResolution())
        {
            try
            {
                result.startResolutionForResult(mContextProvider.getActivity(), REQ_NEARBY_FAILURE);
            } catch (IntentSender.SendIntentException e)
            {
                Timber.e("Everything is broken");
            }
        } else
        {
            Timber.e("GoogleApiClient connection failed");
        }
    }

    // =====================================================================================
    // • Private methods ------------------------------------------> • Private methods
    // =====================================================================================

    private void addMessage(Message m)
    {
        mMessage.add(m);
        Timber.d("add message  %s", mMessage.size());
    }

    private void observeMessage(Function1<List<ChannelItemData>, Unit> callback)
    {
        mMessageObserveDisposable =
                Observable.<ArticleBatch>create(emitter -> mMessageListener.setEmitter(emitter))
                        .flatMap(this::getFilteredArticleBatch)
                        .scan(new TreeSet<ArticleBatch>(), (treeSet, articleBatch) -> {
                            treeSet.add(articleBatch);
                            return treeSet;
                        })
                        .map(articleBatches -> {
                            // Merges articles in batch order and drops articles repeated across
                            // batches.
                            Set<ChannelItemData> all = new LinkedHashSet<>();
                            for (ArticleBatch set : articleBatches)
                            {
                                all.addAll(set.list);
                            }

                            return new LinkedList<>(all);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::invoke, e -> Timber.e(e, "Problem receiving"));
    }

    private Observable<ArticleBatch> getFilteredArticleBatch(ArticleBatch articleBatch)
    {
        // Removes articles this device already shares and duplicates within the batch, keeping
        // their order. The batch is rebuilt with the local user key and the sender's sequence
        // number.
        return Observable
                .fromIterable(articleBatch.list)
                .filter(channelItemData -> !mReadLaterList.contains(channelItemData))
                .collect(LinkedHashSet<ChannelItemData>::new, HashSet::add)
                .map(LinkedList::new)
                .toObservable()
                .map(list -> new ArticleBatch(mUserKey, articleBatch.order, list));
    }

    private void ensureGoogleApiClient(FragmentActivity activity)
    {
        // Built only once. Auto-manage ties the connection to the activity's lifecycle and sends
        // unresolved failures to onConnectionFailed.
        if (mGoogleApiClient == null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Nearby.MESSAGES_API)
                    .enableAutoManage(activity, this)
                    .addConnectionCallbacks(this)
                    .build();
        }
    }

    private void subscribeToNearbyMessages()
    {
        Nearby.Messages.subscribe(mGoogleApiClient, mMessageListener)
                .setResultCallback(new ErrorCheckingCallback("subscribe"));
    }

    private void publishNearbyMessage(List<Message> messages)
    {
        for (Message m : messages)
        {
            Timber.d("Publishing message:  %s", m.getContent().length);
            // Each message is published separately, with its own result callback.
            Nearby.Messages.publish(mGoogleApiClient, m)
                    .setResultCallback(new ErrorCheckingCallback("publish"));
        }
    }

    /**
     * Logs the outcome of a Nearby call. On failure it may schedule a retry runnable after one
     * second, and it starts at most one user resolution at a time.
     */
    private class ErrorCheckingCallback implements ResultCallback<Status>
    {
        private final String mMethod;
        private final Runnable mRunOnSuccess;
        private final Runnable mRunOnFailure;
        private final Handler mHandler;

        private ErrorCheckingCallback(String method)
        {
            // The ones shown use this constructor, so they have no success or failure runnables.
            this(method, null, null);
        }

        private ErrorCheckingCallback(String method, Runnable runOnSuccess,
                                      Runnable runOnFailure)
        {
            mMethod = method;
            mRunOnSuccess = runOnSuccess;
            mRunOnFailure = runOnFailure;
            // Handler() binds to the looper of the thread that creates the callback, and that
            // thread runs the delayed failure runnable.
            mHandler = new Handler();
        }

        @Override
        public void onResult(Status status)
        {
            Timber.d("%s  status:  %s", mMethod, status);
            if (status.isSuccess())
            {
                Timber.i(" succeeded. %s", mMethod);
                if (mRunOnSuccess != null)
                {
                    mRunOnSuccess.run();
                }
            } else
            {
                if (mRunOnFailure != null)
                    mHandler.postDelayed(mRunOnFailure, 1000);
                if (status.hasResolution())
                {
                    if (!mResolvingError)
                    {
                        try
                        {
                            status.startResolutionForResult(mContextProvider.getActivity(), REQ_NEARBY);
                            // Set only after the resolution has started, so a failed start does
                            // not block later attempts.
                            mResolvingError = true;
                        } catch (IntentSender.SendIntentException e)
                        {
                            Timber.e(e, "%s failed with exception", mMethod);
                        }
                    } else
                    {
                        Timber.i("%s failed with status: %s while " +
                                "resolving error.", mMethod, status);
                    }
                }
            }
        }
    }
}
