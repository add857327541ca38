/*
 * Runs one video player for one attached view: the presenter owns an ExoPlayerWrapper, gives it
 * the current VideoChannelData's URL, and on each play either asks the IMA delegate for an ad or
 * starts the content directly. Four streams are merged and reduced into a single
 * ControlEventState: player events, related-video results, control toggles and external ad events.
 * A BehaviorRelay passes that state to whichever view is attached at the time. The player is only
 * built once attachView supplies a surface, so video data set earlier waits until then. When less
 * than ten seconds of content remain, the current item triggers a related-videos fetch, filtered
 * against the ids already played; destroy releases the player and clears that history.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import android.view.View;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.ads.Placement;
import com.lanrezo.online.domain.ads.Pos;
import com.lanrezo.online.domain.premium.PremiumStore;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.video.VideoAdsSessionManager;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.VideoComponents;
import com.lanrezo.online.presentation.videoplayer.VideoTrackingManager;
import com.lanrezo.online.presentation.videoplayer.ads.AmazonImaDelegate;
import com.lanrezo.online.presentation.videoplayer.player.ExoPlayerWrapper;
import com.lanrezo.online.presentation.videoplayer.player.ExoPlayerWrapperImpl;
import com.lanrezo.online.presentation.videoplayer.pojo.VideoTimeline;
import com.lanrezo.online.presentation.videoplayer.states.ControlEventState;
import com.lanrezo.online.presentation.videoplayer.states.MediaControl;
import com.lanrezo.online.presentation.videoplayer.states.VideoEventState;
import com.lanrezo.online.presentation.videoplayer.view.upnext.VideoHandler;
import com.lanrezo.online.repository.MapperKt;
import com.lanrezo.online.repository.api.pojo.RelatedVideosResponse;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PlayerPresenter extends Presenter<IPlayerPresenter.ViewContract> implements IPlayerPresenter {

    /**
     * With a value of 1, the first distinct item played since destroy is ad-eligible in play()
     * even when the in-between ads setting is off.
     */
    public static final int NUMBER_OF_VIDEOS_TO_SHOW_ADS = 1;
    static final long MEDIA_CONTROL_DELAY = TimeUnit.SECONDS.toMillis(3);
    /**
     * Example: with duration 120000 ms and position 111000 ms, 9000 ms remain, which is below
     * 10000, so updateTimeleft requests up-next.
     */
    private static final long UP_NEXT_PRELOAD_TIME = TimeUnit.SECONDS.toMillis(10);

    private final DependencyResolver mDependencyResolver;
    private final ResourceProvider mResources;

    private VideoChannelData mVideoData;
    private String mChannelCode;
    private IPlayerPresenter.ViewContract mView;
    private View mSurfaceView;

    /**
     * Checked in updateTimeleft so each item pushes to the up-next relay only once; set when that
     * push reaches requestUpNext and cleared in setVideoData.
     */
    private boolean mRelatedVideoRequested = false;

    /**
     * Read when the player's components are first built and in setDataAndPlay; a later rebuild
     * copies the existing components, so a change here does not reach an existing player's
     * setting.
     */
    private boolean mDefaultPlayWhenReady = true;

    private ExoPlayerWrapper mPlayerWrapper;
    /**
     * Set in play() and cleared in destroy(); setDataAndPlay uses it to skip reloading the same
     * URL, and resume() uses it to choose between a full play and a plain resume.
     */
    private String mCurrentlyPlayedUrl;
    /**
     * Distinct item ids played since destroy; its size feeds the ad rule and the ad delegate. It
     * is synchronized because requestUpNext filters against it on the io scheduler while play()
     * adds to it.
     */
    private final SortedSet<Long> mPlayedVideos = Collections.synchronizedSortedSet(new TreeSet<>());

    /**
     * Starts disposed so the first dispose in setVideoData does nothing; each related-videos fetch
     * replaces it through doOnSubscribe.
     */
    private Disposable mUpNextDisposable = Disposables.disposed();

    /**
     * Holds only the view-bound subscriptions; both detachView variants clear it.
     */
    private final CompositeDisposable mDetachSubscription = new CompositeDisposable();
    /**
     * Holds ad requests; only destroy() clears it.
     */
    private final CompositeDisposable mAdSubscription = new CompositeDisposable();
    private final boolean mShowInbetweenAds;

    /**
     * Starts disposed so the first attachView subscribes; detaching leaves it running, so control
     * state carries over between views until destroy().
     */
    private Disposable mStateDisposable = Disposables.disposed();
    private boolean mMuted;
    private VideoTrackingManager mVideoTrackingManager;
    private final PublishRelay<VideoChannelData> mUpNextRelay = PublishRelay.create();
    private String mVideoSource;
    private String mVideoPlayerType;

    private Disposable mRenderDisposable = Disposables.empty();

    /**
     * Replays the latest state, so a newly attached view renders it right away.
     */
    private final BehaviorRelay<ControlEventState> mViewRenderRelay = BehaviorRelay.create();
    private final PublishRelay<ControlEventState.Partial> mToggleRelay = PublishRelay.create();
    private final PublishRelay<ControlEventState.Partial> mVideoPlayerRelay = PublishRelay.create();
    private final PublishRelay<ControlEventState.Partial> mExternalAdRelay = PublishRelay.create();

    private PlayerPresenter(DependencyResolver dependencyResolver, ResourceProvider resources) {
        mDependencyResolver = dependencyResolver;
        mResources = resources;
        // The in-between ads flag is read once, at construction.
        mShowInbetweenAds = dependencyResolver.getSettingStore().getGlobalSettings().checkAdStatus("inbetweenVideoAds");
        initVideoTrackingManager();
    }

    public static PlayerPresenter newInstance(DependencyResolver dependencyResolver, ResourceProvider resources) {
        return new PlayerPresenter(dependencyResolver, resources);
    }

    @Override
    public void attachView(IPlayerPresenter.ViewContract view) {
        // A different view first goes through the no-arg detach, which keeps the surface;
        // attachSurfaceView then replaces it with the new view's surface.
        if (mView != null && mView != view) detachView();

        mView = view;

        if (mStateDisposable.isDisposed()) mStateDisposable = subscribeStateChanges();

        mDetachSubscription.add(mViewRenderRelay
            .subscribe(view::renderControlEvent, e -> Timber.e(e)));
        mDetachSubscription.add(subscribeToMediaControls());

        attachSurfaceView(view.getSurfaceView());
    }

    private void attachSurfaceView(View surfaceView) {
        mSurfaceView = surfaceView;
        initExoPlayer();
        // The wrapper can outlive a surface, so the old event subscription is dropped before a new
        // one is made; otherwise each event would reach mVideoPlayerRelay twice.
        mRenderDisposable.dispose();
        mRenderDisposable = subscribeVideoPlayerEvents();
        // Passing false means playback starts here only when play-when-ready is on and the URL
        // differs from the one loaded.
        setDataAndPlay(false);
    }

    private void detachSurfaceView() {
        mSurfaceView = null;
        if (mPlayerWrapper != null) {
            mPlayerWrapper.clearVideoSurface();
        }
        mRenderDisposable.dispose();
    }

    @Override
    public void detachView(IPlayerPresenter.ViewContract view) {
        // The argument is not used; unlike the no-arg variant, this also takes the surface from
        // the player and stops forwarding its events, while the player itself stays alive.
        mView = EMPTY_VIEW_CONTRACT;
        mDetachSubscription.clear();
        detachSurfaceView();
    }

    @Override
    public void detachView() {
        mView = EMPTY_VIEW_CONTRACT;
        mDetachSubscription.clear();
    }

    @Override
    public void destroy() {
        // Emits an empty state first, so a view that is still subscribed renders cleared controls.
        mViewRenderRelay.accept(ControlEventState.empty());
        mAdSubscription.clear();
        if (mPlayerWrapper != null) {
            mPlayerWrapper.release();
            mPlayerWrapper = null;
            // Tracking is dismissed only when a player had been built.
            mVideoTrackingManager.dismiss();
        }
        mPlayedVideos.clear();
        mCurrentlyPlayedUrl = null;
        mStateDisposable.dispose();
    }

    @Override
    public void toggleControls() {
        // Toggles are ignored until some video data has been set.
        if (mVideoData != null) {
            mToggleRelay.accept(ControlEventState.Partial.toggleControls());
        }
    }

    /**
     * @param channelCode   - channel code of the video
     * @param videoData     - VideoData
     * @param videoSource   - source of the video, passed to tracking
     * @param videoPlayerType - player type, passed to tracking
     * @param fromContinuousPlay true if started from continuous play
     */
    @Override
    public void setVideoData(String channelCode, VideoChannelData videoData, String videoSource, String videoPlayerType, boolean fromContinuousPlay) {
        // Cancels a related-videos request still pending for the previous item.
        mUpNextDisposable.dispose();
        mRelatedVideoRequested = false;

        // Carries the previous item's fullUrl over when the new item has none.
        if (mVideoData != null && mVideoData.fullUrl != null && videoData.fullUrl == null) {
            videoData.fullUrl = mVideoData.fullUrl;
        }
        mVideoData = videoData;
        mChannelCode = channelCode;
        mVideoSource = videoSource;
        mVideoPlayerType = videoPlayerType;
        mVideoTrackingManager.setVideoData(channelCode, videoData, videoSource, fromContinuousPlay, null, videoPlayerType);

        setDataAndPlay(fromContinuousPlay);
    }

    @Override
    public void setDefaultPlayWhenReady(boolean defaultPlayWhenReady) {
        mDefaultPlayWhenReady = defaultPlayWhenReady;
    }

    private void setDataAndPlay(boolean indexChanged) {
        // Needs an attached view, a built player and video data; without them the data only waits
        // for the next attach or setVideoData.
        if (mView != null && mPlayerWrapper != null && mVideoData != null) {
            mView.setShareable(mVideoData);
            mView.initMediaControl(mVideoData.headline);
            // Skips play when this URL is already loaded, so reattaching a view does not restart
            // the current video or request another ad. A continuous-play item plays even where
            // the view starts playback itself (default play when ready off).
            if ((getCurrentlyPlayedUrl() == null || !getCurrentlyPlayedUrl().equals(mVideoData.url))
                    && (mDefaultPlayWhenReady || indexChanged)) {
                play(indexChanged);
            }
        }

    }

    private Disposable subscribeStateChanges() {
        Timber.d("subscribeStateChanges");
        // Each Partial is applied to the previous state, starting from the empty state. The
        // up-next results arrive from the io scheduler, so the reduced state is moved to the main
        // thread before it reaches the render relay.
        return Observable.merge(
            mVideoPlayerRelay,
            requestUpNext(),
            mToggleRelay,
            mExternalAdRelay)
            .scan(ControlEventState.empty(), (state, partial) -> partial.reduce(state))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(state -> {
                Timber.d("ExoPlayerWrapper$onNext %s", state.toString());
                mViewRenderRelay.accept(state);
            }, e -> Timber.e(e));
    }

    private Disposable subscribeVideoPlayerEvents() {
        // Every player event is checked for up-next preload and then becomes a Partial.
        return mPlayerWrapper.getVideoEvent()
            .doOnNext(this::updateTimeleft)
            .map(ControlEventState.Partial::videoStateChange)
            .startWith(ControlEventState.Partial.videoStateChange(VideoEventState.empty()))
            .subscribe(mVideoPlayerRelay, e -> Timber.e(e));
    }

    /**
     * A failed fetch becomes an empty list, so the merged state stream never ends with an error
     * and emits upNextLoaded with no items. Example: the API returns ids 5, 7 and 9, and 5 and 9
     * have been played, so the list is [7].
     */
    private Observable<ControlEventState.Partial> requestUpNext() {
        return mUpNextRelay
            .doOnNext(data -> mRelatedVideoRequested = true)
            .flatMap(data -> mDependencyResolver
                .getApiManager()
                .getAlmeLiaApi()
                .fetchRelatedVideos(data.itemId)
                .toObservable()
                .onErrorReturn(e -> {
                    Timber.w(e, "onErrorReturn for=%s", data.itemId);
                    RelatedVideosResponse relatedVideoResponse = new RelatedVideosResponse();
                    relatedVideoResponse.setItems(new ArrayList<>());
                    return relatedVideoResponse;
                })
                .map(RelatedVideosResponse::getItems)
                .flatMap(Observable::fromIterable)
                .map(response -> MapperKt.toEntity(response.getContent()))
                .filter(item -> !mPlayedVideos.contains(item.itemId))
                .toList()
                .map(ControlEventState.Partial::upNextLoaded)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> mUpNextDisposable = d));
    }

    private Disposable subscribeToMediaControls() {
        return mView
            .getMediaControlIntent()
            .doOnNext(mediaControl -> {
                // PLAY resumes as a non-continuous start, and REPLAY runs a full play() that
                // reloads the URL and decides on an ad again; any other action changes nothing but
                // is still logged.
                switch (mediaControl.getAction()) {
                    case MediaControl.PLAY:
                        resume(false);
                        break;
                    case MediaControl.PAUSE:
                        pause();
                        break;
                    case MediaControl.SEEK_TO:
                        mPlayerWrapper.seekTo(mediaControl.getPositionMs());
                        break;
                    case MediaControl.UNMUTE:
                        mPlayerWrapper.setVolume(1.0f);
                        break;
                    case MediaControl.REPLAY:
                        play(false);
                        break;
                }
            })
            .subscribe(
                mediaControl -> Timber.i("MolMediaControl action = %s , position = %s", mediaControl.commandToString(mediaControl.getAction()),
                    mediaControl.getPositionMs()),
                e -> Timber.d(e, "bindViews()#mediaControlIntent"));
    }

    public String getCurrentlyPlayedUrl() {
        return mCurrentlyPlayedUrl;
    }

    @Override
    public VideoChannelData getVideoData() {
        return mVideoData;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    @Override
    public VideoHandler getVideoHandler() {
        // setDataAndPlay skips play when the URL is already loaded, so the seek to 0 afterwards
        // restarts the same video from its start.
        return (videoData, isNewIndex) -> {
            setVideoData(mChannelCode, videoData, mVideoSource, mVideoPlayerType, isNewIndex);
            if (mPlayerWrapper != null) {
                mPlayerWrapper.seekTo(0L);
            }
        };
    }

    private void initExoPlayer() {
        // The first call builds the wrapper and applies the stored mute state; later calls copy
        // its existing components and swap in only the new surface, ad container and overlay
        // callback.
        if (mPlayerWrapper == null) {
            mPlayerWrapper = new ExoPlayerWrapperImpl(mDependencyResolver.getApplication(), getVideoComponents(), mVideoTrackingManager, mDependencyResolver.isIpsosEnabled());
            mPlayerWrapper.setVolume(mMuted ? 0.f : 1.f);
        } else {
            VideoComponents.Builder builder = mPlayerWrapper.getVideoComponents().builder();
            mPlayerWrapper.setVideoComponents(builder
                .setSurfaceView(mSurfaceView)
                .setAdContainer(mView.getAdContainer())
                .setAdOverlayCallback(mView.getAdOverlayCallback())
                .build());
        }
    }

    private VideoComponents getVideoComponents() {
        // Boolean.parseBoolean gives false for null or any string other than "true" (ignoring
        // case), so developer ads stay off unless that exact value is stored.
        boolean developerVideoAds = Boolean.parseBoolean(mDependencyResolver.getSettingStore()
            .getUserDataSettingString("com.lanrezo.online.accounts.key.ENABLE_DEVELOPER_VIDEO_ADS"));

        return new VideoComponents.Builder()
            .setSurfaceView(mSurfaceView)
            .setPlayWhenReady(mDefaultPlayWhenReady)
            .setAdContainer(mView.getAdContainer())
            .setAdOverlayCallback(mView.getAdOverlayCallback())
            .setUseProgressBeacon(true)
            .setDeveloperMode(developerVideoAds)
            .build();
    }

    private void updateTimeleft(VideoEventState videoEventState) {
        // Remaining time is only checked while content is playing, and is ignored during an ad.
        if (videoEventState.isPlaying()) {
            VideoTimeline videoTimeline = videoEventState.getVideoTimeline();
            long timeLeft = videoTimeline.getDuration() - videoTimeline.getCurrentPosition();
            if (timeLeft < UP_NEXT_PRELOAD_TIME && !mRelatedVideoRequested && !videoTimeline.getIsAdPlaying()) {
                mUpNextRelay.accept(mVideoData);
            }
        }
    }

    private void initVideoTrackingManager() {
        mVideoTrackingManager = new VideoTrackingManager(mDependencyResolver.getApplication());
    }

    @Override
    public void play(boolean fromContinuousPlay) {
        if (mVideoData != null && mPlayerWrapper != null) {
            // The id is added before the ad decision, so the set's size already counts this item;
            // replaying the same item does not grow it.
            mPlayedVideos.add(mVideoData.itemId);
            mPlayerWrapper.setUrl(mVideoData.url);
            mCurrentlyPlayedUrl = mVideoData.url;

            PremiumStore premiumStore = mDependencyResolver.getPremiumStore();

            // Example with the setting off: the first item gives size 1, which is eligible; a
            // second distinct item gives size 2, which is not.
            boolean shouldShowInbetweenAd = mShowInbetweenAds || mPlayedVideos.size() == NUMBER_OF_VIDEOS_TO_SHOW_ADS;
            boolean supportsAds = supportsAds(mVideoData);

            if (supportsAds && shouldShowInbetweenAd && premiumStore.isIntrusiveAdsAllowed() && !hasMaxedANumberOfAdsForSession()) {
                // The content is rewound, paused and its ad URL cleared before the delegate is
                // given the wrapper and the played count.
                mPlayerWrapper.seekTo(0L);
                mPlayerWrapper.pause();
                mPlayerWrapper.setAdUrl(null);

                // The provider is looked up for this channel's video placement; any provider other
                // than "IMA" plays the content without an ad.
                String providerName = mDependencyResolver.getAdsSettings().getAdsConfig(mChannelCode, Placement.Video, Pos.Video.getId()).getProvider().getProvider();
                if ("IMA".equals(providerName)) {
                    AmazonImaDelegate amazonImaDelegate = new AmazonImaDelegate(mDependencyResolver);
                    // Kept apart from the view subscriptions, so an ad request in flight survives
                    // a view detach and is cancelled only in destroy().
                    mAdSubscription.add(amazonImaDelegate.requestAd(
                        mChannelCode,
                        mVideoData,
                        mPlayedVideos.size(),
                        mPlayerWrapper,
                        fromContinuousPlay
                    ));
                } else {
                    continuePlayingAfterAd();
                }
            } else {
                continuePlayingAfterAd();
            }
        }
    }

    /**
     * Duration is compared in milliseconds. Example: 14000 ms gives false whatever the other flags
     * are; 60000 ms with ads enabled and a non-commercial item gives true.
     */
    public static boolean supportsAds(VideoChannelData videoData) {
        if (videoData.duration < TimeUnit.SECONDS.toMillis(15)) return false;

        if (!videoData.adsEnabled) return false;

        if (videoData.isCommercial) return false;

        return true;
    }

    /**
     * Example: with a maximum of 3 and a session count of 3, no further ad is requested; a maximum
     * of 0 blocks every ad.
     */
    private boolean hasMaxedANumberOfAdsForSession() {
        long maximumVideoAdRequests = mDependencyResolver.getMaximumVideoAdRequests();
        long videoAdRequestCount = VideoAdsSessionManager.INSTANCE.getSessionValue();
        return videoAdRequestCount >= maximumVideoAdRequests;
    }

    private void continuePlayingAfterAd() {
        // The ad URL is cleared before prepare so that only the content is loaded.
        mPlayerWrapper.setAdUrl(null);
        mPlayerWrapper.prepare();
        mPlayerWrapper.play();
    }

    @Override
    public void pause() {
        if (mVideoData != null && mPlayerWrapper != null) {
            mPlayerWrapper.pause();
        }
    }

    @Override
    public void resume(boolean fromContinuousPlay) {
        if (mVideoData != null && mPlayerWrapper != null) {
            // No URL has been loaded yet, either never or since destroy, so a full play runs,
            // including the ad decision.
            if (mCurrentlyPlayedUrl == null) {
                play(fromContinuousPlay);
            } else {
                mPlayerWrapper.play();
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {
        // The value is stored so that a wrapper built later in initExoPlayer starts at the same
        // volume.
        mMuted = muted;
        if (mPlayerWrapper != null) {
            mPlayerWrapper.setVolume(muted ? 0.f : 1.f);
        }
    }
}
