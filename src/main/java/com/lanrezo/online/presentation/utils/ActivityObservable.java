/*
 * Turns one activity's lifecycle callbacks into an RxJava stream of integer event codes. Each
 * LifecycleObservable registers itself with the application when constructed and relays only the
 * events of its own activity through a BehaviorRelay, so a new subscriber first receives the
 * latest event. bindUntil wraps an upstream so that it ends at a chosen event and, because of
 * firstElement, emits at most one item. Registration is undone when the tracked activity is
 * destroyed, or, for bindUntil, when the bound subscription is disposed.
 */
package com.lanrezo.online.presentation.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.IntDef;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Usage: <pre><code>
 * return upStreem
 *      .compose(ActivityObservable.bindUntil(getActivity(), {@link ActivityObservable#ON_STOP}))
 *      .subscribe(... );
 * </code></pre>
 */
public class ActivityObservable {

    /**
     * Codes only need to be distinct; they do not follow lifecycle order (ON_RESUME is 1, ON_START
     * is 2).
     */
    public static final int ON_CREATE = 0;
    public static final int ON_RESUME = 1;
    public static final int ON_START = 2;
    public static final int ON_STOP = 3;
    public static final int ON_PAUSE = 4;
    public static final int ON_DESTROY = 5;
    public static final int ON_SAVE_INSTANCE = 6;

    @IntDef({ON_CREATE, ON_RESUME, ON_START, ON_STOP, ON_PAUSE, ON_DESTROY, ON_SAVE_INSTANCE})
    public @interface Lifecycle {}

    public static <T> ObservableTransformer<? super T, ? extends T> bindUntil(Activity activity, @Lifecycle int untilEvent) {
        return new TakeUntilLifecycleEvent<>(activity, untilEvent);
    }

    /**
     * Each call registers a new callback object with the application, which stays registered until
     * the activity is destroyed.
     */
    public static Observable<Integer> bind(Activity activity) {
        return new LifecycleObservable(activity).getEmitter();
    }

    private static class LifecycleObservable implements Application.ActivityLifecycleCallbacks {
        private Activity mActivity;
        protected Application mApplication;
        protected BehaviorRelay<Integer> mLifecycleSubject;

        public LifecycleObservable(Activity activity) {
            this.mLifecycleSubject = BehaviorRelay.create();
            this.mActivity = activity;
            // The application is kept so the callbacks can be unregistered later; the cast assumes
            // getApplicationContext returns the Application.
            this.mApplication = (Application) activity.getApplicationContext();
            this.mApplication.registerActivityLifecycleCallbacks(this);
        }

        public Observable<Integer> getEmitter() {
            return mLifecycleSubject;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            dispatchState(activity, ON_CREATE);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatchState(activity, ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatchState(activity, ON_RESUME);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatchState(activity, ON_PAUSE);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatchState(activity, ON_STOP);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            dispatchState(activity, ON_SAVE_INSTANCE);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatchState(activity, ON_DESTROY);
            // Destroy events of other activities are ignored; once the tracked one is destroyed,
            // the observer unregisters and drops both references.
            if (mActivity == activity) {
                mApplication.unregisterActivityLifecycleCallbacks(this);
                mApplication = null;
                mActivity = null;
            }
        }

        private void dispatchState(final Activity activity, int state) {
            // Application callbacks fire for every activity, so the identity check keeps only the
            // bound one.
            if (mActivity == activity) {
                mLifecycleSubject.accept(state);
            }
        }
    }

    private static class TakeUntilLifecycleEvent<T> extends LifecycleObservable implements ObservableTransformer<T, T> {
        protected int mEndEvent;

        public TakeUntilLifecycleEvent(Activity activity, @Lifecycle int untilEvent) {
            super(activity);
            this.mEndEvent = untilEvent;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // takeUntil completes the upstream when the relay emits the end event, and
            // firstElement passes through only the first upstream item.
            return upstream.takeUntil(mLifecycleSubject.filter(integer -> integer == mEndEvent))
                    .firstElement()
                    .toObservable()
                    .doOnDispose(() -> {
                        // The null check means unregistering runs at most once, whether it is
                        // triggered here or by onActivityDestroyed.
                        if (mApplication != null) {
                            mApplication.unregisterActivityLifecycleCallbacks(this);
                            mApplication = null;
                        }
                    });
        }
    }
}
