/*
 * Wraps one ExoPlayer and turns its callbacks into a single stream of VideoEventState values. The
 * constructor first builds a reactive pipeline, then the player. Listener callbacks push partial
 * updates into one relay, and those updates are folded with a reducer into full states that
 * getVideoEvent exposes. Callers call setUrl, then optionally setAdUrl (which wraps the source
 * that setUrl built), then prepare; play and pause toggle playWhenReady and report to the tracking
 * listener. A progress runnable posted on the surface view reschedules itself while the player is
 * active, emitting state and time updates until release tears everything down.
 */
package com.lanrezo.online.presentation.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.media3.common.AdOverlayInfo;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.BehindLiveWindowException;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.presentation.video.VideoAdsSessionManager;
import com.lanrezo.online.presentation.videoplayer.EmptyEventLogger;
import com.lanrezo.online.presentation.videoplayer.EventLogger;
import com.lanrezo.online.presentation.videoplayer.ExoUtil;
import com.lanrezo.online.presentation.videoplayer.VideoComponents;
import com.lanrezo.online.presentation.videoplayer.VideoTrackingListener;
import com.lanrezo.online.presentation.videoplayer.pojo.VideoTimeline;
import com.lanrezo.online.presentation.videoplayer.states.VideoEventState;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.jakewharton.rxrelay2.BehaviorRelay;

import dotmetrics.analytics.Dotmetrics;
import dotmetrics.analytics.DotmetricsExoPlayerWrapper;
import dotmetrics.analytics.DotmetricsMediaSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Wrapper for androidx.media3.exoplayer. Provide default implementation
 */

@SuppressWarnings("ALL")
public class ExoPlayerWrapperImpl implements ExoPlayerWrapper {


    private static final NumberFormat TIME_FORMAT;
    private final Context mContext;
    private final boolean mUseDotMetrics;
    /**
     * Scratch objects reused by onTimelineChanged; Timeline.getPeriod and getWindow fill them in
     * place rather than returning new instances.
     */
    private final Timeline.Period mPeriod;
    private final Timeline.Window mWindow;
    /**
     * Process-wide bandwidth meter, attached as the transfer listener of the HTTP factory so it
     * sees every network download.
     */
    private final DefaultBandwidthMeter BANDWIDTH_METER;
    private final VideoTrackingListener mVideoTrackingListener;
    /**
     * Every listener callback pushes a Partial here; the scan in configInitialVideoEvent folds
     * them into full states.
     */
    private final BehaviorRelay<VideoEventState.Partial> mPartialVideoEventRelay = BehaviorRelay.create();
    /**
     * Receives each reduced full state; being a BehaviorRelay, a new subscriber immediately gets
     * the latest state.
     */
    private final BehaviorRelay<VideoEventState> mVideoEventRelay = BehaviorRelay.create();
    /**
     * One shared instance, because removeCallbacks only cancels pending posts of the very same
     * Runnable object.
     */
    private final Runnable mUpdateProgressAction = this::updateProgress;
    public enum PlaybackState {
        STATE_IDLE,
        STATE_BUFFERING,
        STATE_READY,
        STATE_ENDED
    }

    private DefaultTrackSelector mTrackSelector;
    private EventLogger mEventLogger;
    private Handler mMainHandler;
    private ExoPlayer mPlayer;
    private VideoComponents mVideoComponents;
    private InternalEventListener mInternalEventListener;
    private DotmetricsMediaSession mDotmetricsSession;
    private DataSource.Factory mMediaDataSourceFactory;
    private MediaSource mMediaSource;
    private AdsMediaSource mImaAdsMediaSource;
    /**
     * Starts as an empty disposable so the field is never null; configInitialVideoEvent replaces
     * it with the real subscription, which release disposes.
     */
    private Disposable mVideoEventDisposable = Disposables.empty();
    /**
     * Cached timeline: the ad-playing and seekable flags are written by onTimelineChanged, while
     * position and duration are refreshed on each getVideoTimeline call.
     */
    private VideoTimeline mTimeline;


    /**
     * Current IMA ads loader; it is non-null only after setAdUrl with a non-empty URL, and until
     * release or the next setAdUrl call.
     */
    private AdsLoader adsLoaderClass;


    static {
        // The US locale fixes the decimal separator as '.' regardless of device settings; with
        // grouping off and exactly two fraction digits, 1234.5 formats as "1234.50".
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
        TIME_FORMAT.setGroupingUsed(false);
    }

    /**
     * Uses an anonymous tracking listener that overrides nothing, so every tracking call falls
     * back to the interface's own methods, and analytics stay off.
     */
    public ExoPlayerWrapperImpl(final Context context, @NonNull final VideoComponents videoComponents) {
        this(context, videoComponents, new VideoTrackingListener() {
        }, false);
    }

    /**
     * configInitialVideoEvent must run before initializePlayer: with mPlayer still null,
     * getVideoTimeline sets mTimeline to EMPTY, giving later mTimeline.builder() calls a non-null
     * base, and the subscription exists before any player callback fires.
     */
    public ExoPlayerWrapperImpl(final Context context, @NonNull final VideoComponents videoComponents, final VideoTrackingListener videoTrackingManager, final boolean useDotMetrics) {
        mContext = context;
        BANDWIDTH_METER = DefaultBandwidthMeter.getSingletonInstance(mContext);
        mVideoComponents = videoComponents;
        mVideoTrackingListener = videoTrackingManager;
        mUseDotMetrics = useDotMetrics;
        mPeriod = new Timeline.Period();
        mWindow = new Timeline.Window();
        ExoUtil.setDefaultCookieManager();
        configInitialVideoEvent();
        initializePlayer();
    }

    @Override
    public Observable<VideoEventState> getVideoEvent() {
        // Subscribers get the latest reduced state first, then every later one.
        return mVideoEventRelay;
    }

    @Override
    public void setVideoComponents(@NonNull final VideoComponents videoComponents) {
        // From here on, posts of the progress runnable go to the new components' surface view,
        // since post and removeCallbacks read it each time.
        mVideoComponents = videoComponents;
        setSurfaceView(mPlayer, videoComponents.getSurfaceView());
    }

    @NonNull
    @Override
    public VideoComponents getVideoComponents() {
        return mVideoComponents;
    }

    /**
     * Does nothing while a player exists. The order of the steps matters: configPlayer reads
     * mTrackSelector and adds mInternalEventListener and mEventLogger, so all three must be built
     * first. The main-looper handler is later used to deliver ad media source events.
     */
    void initializePlayer() {
        if (mPlayer == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            mMainHandler = new Handler(Looper.getMainLooper());
            // Init DataSource
             mMediaDataSourceFactory = configDataSourceFactory(mContext);
            // Init selector
             mTrackSelector = configTrackSelector(trackSelectionFactory);
            // Init listeners
             mInternalEventListener = configInternalEventListener();
             mEventLogger = configEventLogger(mTrackSelector);
                        // Init player
             mPlayer = configPlayer();

        }

    }


    @NonNull
    ExoPlayer configPlayer() {

        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // The arguments are min buffer, max buffer, buffer before playback, and buffer after
        // rebuffer, in milliseconds. Playback starts after 1.5 s is buffered, or 3 s after a
        // stall, and the player keeps between 3 s and 50 s loaded.
        loadControlBuilder.setBufferDurationsMs( 3000,50000,1500,3000);
        // Handling audio becoming noisy makes the player pause when the audio output is
        // disconnected, for example when headphones are unplugged.
        final ExoPlayer.Builder builderPlayer = new ExoPlayer.Builder(mContext)
                .setHandleAudioBecomingNoisy(true)
                .setTrackSelector(mTrackSelector);

        // Passing true makes the player request and react to audio focus itself, and it only does
        // so when the components ask for it.
        if (mVideoComponents.getHandleAudioFocus()) {
            builderPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
        }
        builderPlayer.setLoadControl(loadControlBuilder.build());
        final ExoPlayer player = builderPlayer.build();

        // One analytics session per player, closed again in release.
        if (mUseDotMetrics) {
            mDotmetricsSession = Dotmetrics.openMediaSession();
            mDotmetricsSession.attachPlayer(new DotmetricsExoPlayerWrapper(player));
        }
        // mInternalVideoListener is a field initializer, so it already exists here even though it
        // is declared further down.
        player.addListener(mInternalVideoListener);
        player.addListener(mInternalEventListener);
        player.addListener(mEventLogger);
        player.addListener(mEventLogger);
        // The initial autoplay choice comes from the components; a later play or pause overrides
        // it.
        player.setPlayWhenReady(mVideoComponents.getPlayWhenReady());
        setSurfaceView(player, mVideoComponents.getSurfaceView());
        return player;
    }

    @NonNull
    DataSource.Factory configDataSourceFactory(final Context ctx) {
        final HttpDataSource.Factory httpFactory = configHttpDataSourceFactory(ctx);
        return new DefaultDataSource.Factory(ctx,httpFactory);

    }

    @NonNull
    private DefaultTrackSelector configTrackSelector(final AdaptiveTrackSelection.Factory trackSelectionFactory) {
        return new DefaultTrackSelector(mContext, trackSelectionFactory);
    }

    @NonNull
    InternalEventListener configInternalEventListener() {
        return new InternalEventListener(mTrackSelector);
    }

    @NonNull
    EventLogger configEventLogger(final MappingTrackSelector trackSelector) {
        return new EmptyEventLogger(trackSelector);
    }

    @NonNull
    private MediaSource configMediaSource(@NonNull final Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);

        final MediaItem mediaItem = new MediaItem.Builder()
                .setUri(uri).build();
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mMediaDataSourceFactory), mMediaDataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mMediaDataSourceFactory), mMediaDataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mMediaDataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(
                        mMediaDataSourceFactory)
                        .createMediaSource(mediaItem);
            case C.TYPE_RTSP:
                return
                        new RtspMediaSource.Factory().createMediaSource(mediaItem);
            default:
                // Any content type not listed above makes setUrl throw instead of storing a
                // source.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    /**
     * The user agent combines the "MOL-Android" label with app and platform version details, and
     * the bandwidth meter observes each HTTP transfer.
     */
    HttpDataSource.Factory configHttpDataSourceFactory(Context ctx) {
        final String userAgent = Util.getUserAgent(ctx, "MOL-Android");
        return  new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(BANDWIDTH_METER);

    }

    /**
     * The seed state is idle, with no frame rendered, an empty video size and no errors.
     */
    private void configInitialVideoEvent() {
        final VideoEventState initialState = new VideoEventState.Builder()
                .setFirstFrame(VideoEventState.PRE_RENDER)
                .setVideoSize(com.lanrezo.online.presentation.videoplayer.pojo.VideoSize.EMPTY)
                .setVideoTimeline(getVideoTimeline())
                .setPlayerState(Player.STATE_IDLE)
                .setPlayerDiscontinuity(false)
                .setTracksError(0)
                .setPlayerError(null)
                .setErrorMessage(null)
                .build();


        // scan emits this seed first, then one reduced state per partial, and each result is
        // forwarded into mVideoEventRelay.
        subscribeVideoEventState(mPartialVideoEventRelay.scan(initialState, this::videoEventReducer), mVideoEventRelay);
    }

    /**
     * Each Partial knows how to apply itself to the previous state; the reducer only delegates.
     */
    private VideoEventState videoEventReducer(final VideoEventState previousState, final VideoEventState.Partial partialState) {
        final VideoEventState newState = partialState.reduce(previousState);
        return newState;
    }

    /**
     * Relays emit synchronously on the thread that calls accept, so player callbacks determine the
     * delivery thread. Errors and completion are only logged.
     */
    private void subscribeVideoEventState(final Observable<VideoEventState> videoEventStateObservable, final Consumer<VideoEventState> videoEventStateNext) {
        mVideoEventDisposable = videoEventStateObservable
                .doOnNext(videoEventState -> Timber.d("VideoEvent: %s", videoEventState))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        videoEventStateNext,
                        throwable -> Timber.e(throwable, "subscribeVideoEventState"),
                        () -> Timber.d("Execution complete"));
    }

    /**
     * Only TextureView and SurfaceView are attached; null or any other View leaves the player's
     * current video output unchanged.
     */
    void setSurfaceView(ExoPlayer player, View surfaceView) {

        if (surfaceView instanceof TextureView) {
            player.setVideoTextureView((TextureView) surfaceView);
        }
        else if (surfaceView instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) surfaceView);
        }

    }


    /**
     * Converts the player's video size, including unapplied rotation and pixel aspect ratio, into
     * the app's own VideoSize, and marks the first rendered frame.
     */
    Player.Listener mInternalVideoListener = new Player.Listener() {

        @Override
        public void onVideoSizeChanged(@NonNull final VideoSize videoSize) {
            mPartialVideoEventRelay.accept(VideoEventState.Partial.videoSizeChanged(new com.lanrezo.online.presentation.videoplayer.pojo.VideoSize(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)));
        }

        @Override
        public void onRenderedFirstFrame() {
            mPartialVideoEventRelay.accept(VideoEventState.Partial.firstFrameSetRender());
        }
    };


    private class InternalEventListener implements Player.Listener {

        private final DefaultTrackSelector mTrackSelector;
        /**
         * Set by onPlayerError; afterwards every position discontinuity emits a discontinuity
         * partial.
         */
        boolean mNeedRetrySource;
        @Nullable
        private Tracks lastSeenTrackGroupArray;


        InternalEventListener(final DefaultTrackSelector trackSelector) {
            mTrackSelector = trackSelector;
        }


        @Override
        public void onTimelineChanged(@NonNull final Timeline timeline, final int reason) {
            if (timeline.getPeriodCount() > 0) {
                timeline.getPeriod(0, mPeriod);
                timeline.getWindow(0, mWindow);

                mTimeline = mTimeline.builder()
                        .setIsAdPlaying(mPeriod.getAdGroupCount() > 0 && !mPeriod.hasPlayedAdGroup(0))
                        .setIsSeekable(mWindow.isSeekable)
                        .build();
            }
        }


        @Override
        public void onTracksChanged(Tracks tracks) {

            if (tracks != lastSeenTrackGroupArray) {
                // The mapped info describes the current selection; a null value, when nothing has
                // been selected yet, skips both checks.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = mTrackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    int rendererSupport = mappedTrackInfo.getRendererSupport(C.TRACK_TYPE_VIDEO);
                    if (rendererSupport == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        mPartialVideoEventRelay.accept(VideoEventState.Partial.tracksError(rendererSupport, getString(R.string.error_unsupported_video)));
                    }
                    // The audio check is independent of the video check, so one tracks change can
                    // emit two error partials.
                    if (mappedTrackInfo.getRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        mPartialVideoEventRelay.accept(VideoEventState.Partial.tracksError(MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS, getString(R.string.error_unsupported_audio)));
                    }
                }
                lastSeenTrackGroupArray = tracks;

            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (mPlayer == null) {
                return;
            }
            dispatchStateEvent(mPlayer.getPlaybackState(), playWhenReady, getVideoTimeline(), mPlayer.getVolume() == 0);
        }

        @Override
        public void onPlaybackStateChanged(final int playbackState) {
            if (mPlayer == null) {
                return;
            }
            dispatchStateEvent(playbackState, mPlayer.getPlayWhenReady(), getVideoTimeline(), mPlayer.getVolume() == 0);

            // READY starts the progress loop and ENDED cancels it. BUFFERING falls through, and a
            // running loop keeps itself going through timerBeacon.
            switch (playbackState) {
                case Player.STATE_ENDED:
                    removeCallbacks(mUpdateProgressAction);
                    break;
                case Player.STATE_READY:
                    post(mUpdateProgressAction);
                    break;
                case Player.STATE_IDLE:
                    break;
            }

            // The tracking listener is told after the state partial has been pushed.
            mVideoTrackingListener.onStateChanged(mPlayer.getPlayWhenReady(), playbackState);
        }

        @Override
        public void onPlayerError(@NonNull final PlaybackException error) {
            String errorString = null;
            if (error instanceof ExoPlaybackException && ((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_RENDERER) {
                errorString = error.getCause() == null ? null : getErrorMessage(error.getCause());
            }

            if (errorString != null) {
                mPartialVideoEventRelay.accept(VideoEventState.Partial.playerError(error, errorString));
            }

            mNeedRetrySource = true;
            if (isBehindLiveWindow(error)) {
                initializePlayer();
            }

        }


        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            if (mNeedRetrySource) {
                mPartialVideoEventRelay.accept(VideoEventState.Partial.positionDiscontinuity());
            }

        }

        /**
         * Returns null unless the cause is a decoder initialization failure. Without codec info,
         * the text says whether querying decoders failed, a secure decoder was missing, or no
         * decoder exists for the MIME type; with codec info, it names the decoder that failed to
         * start.
         */
        private String getErrorMessage(@NonNull Throwable e) {
            String errorString = null;
            if (e instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) e;
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.codecInfo.name);
                }
            }
            return errorString;
        }

    }



    /**
     * Cancels the progress loop before pausing, so no tick reports progress after the pause. This
     * call and seekTo and setVolume use mPlayer directly, so they require a live player.
     */
    @Override
    public void pause() {

        removeCallbacks(mUpdateProgressAction);
        mPlayer.setPlayWhenReady(false);
        boolean isAdPlaying = getVideoTimeline().getIsAdPlaying();
        mVideoTrackingListener.userPause(isAdPlaying);
    }

    @Override
    public void play() {
        post(mUpdateProgressAction);
        if (mPlayer == null) {
            return;
        }
        mPlayer.setPlayWhenReady(true);
        boolean isAdPlaying = getVideoTimeline().getIsAdPlaying();
        mVideoTrackingListener.userPlay(isAdPlaying);
    }

    @Override
    public void seekTo(long playTime) {
        // The position is in milliseconds within the current window.
        mPlayer.seekTo(playTime);
    }

    @Override
    public void setVolume(float volumeLevel) {
        mPlayer.setVolume(volumeLevel);
    }



    @Override
    public void release() {
        Timber.d("ExoPlayerCrash - Video release");
        // This must run before mVideoComponents is replaced, because removeCallbacks finds the
        // pending runnable through the current surface view.
        removeCallbacks(mUpdateProgressAction);
        if (adsLoaderClass != null) {
            adsLoaderClass.release();
            adsLoaderClass = null;
            mImaAdsMediaSource = null;
        }
        if (mPlayer != null) {
            // clearVideoSurface detaches the view from the player while the player is still alive,
            // and it also rebuilds the components with no surface view.
            clearVideoSurface();
            if (mVideoComponents != null && mVideoComponents.getAdContainer()!= null) {
                mVideoComponents.getAdContainer().removeAllViews();
            }

            mVideoComponents = VideoComponents.EMPTY;
            mPlayer.release();
            mPlayer.removeListener(mInternalVideoListener);
            mPlayer.removeListener(mEventLogger);
            mPlayer.removeListener(mInternalEventListener);
            mPlayer = null;
            mTrackSelector = null;
            mEventLogger = null;
        }
        // Ends the reducer subscription, so mVideoEventRelay keeps its last state but never gets
        // another one.
        mVideoEventDisposable.dispose();
        if (mDotmetricsSession != null) {
            mDotmetricsSession.close();
        }


    }

    @Override
    public void setUrl(@Nullable final String video) {

        if (TextUtils.isEmpty(video)) {
            return;
        }

        mMediaSource = configMediaSource(Uri.parse(video));
    }

    @Override
    public void setAdUrl(@Nullable final String video) {

        if (adsLoaderClass != null) {
            adsLoaderClass.release();
            adsLoaderClass = null;
        }
        if (TextUtils.isEmpty(video)) {
            mImaAdsMediaSource = null;
        } else {

            String adUri = mVideoComponents.isDeveloperMode() ? getDemoImaAd() : video;
            adsLoaderClass = new ImaAdsLoader.Builder(mContext)
                    .setAdEventListener(adEvent -> {
                        Timber.d("AdEvent: %s", adEvent);
                        // The ad id is forwarded on every event that carries an ad, but the
                        // session counter only rises on STARTED events.
                        if (adEvent != null && adEvent.getAd() != null) {
                            String adId = adEvent.getAd().getAdId();
                            if (adEvent.getType() == AdEvent.AdEventType.STARTED) {
                                VideoAdsSessionManager.INSTANCE.incrementSessionValue();
                            }
                            mVideoTrackingListener.setAdId(adId);
                        }
                    })
                    .build();
            // The loader must know the player before the ads media source starts loading.
            adsLoaderClass.setPlayer(mPlayer);


            // Wraps whatever mMediaSource holds at this moment, so a later setUrl is not picked up
            // until setAdUrl runs again. The ad tag URI goes in as a DataSpec.
            mImaAdsMediaSource = new AdsMediaSource(mMediaSource,new DataSpec.Builder().setUri( Uri.parse(adUri)).build(),
                    "imaPreroll",new DefaultMediaSourceFactory(mContext),adsLoaderClass, new AdViewProvider() {
                @Override
                public ViewGroup getAdViewGroup() {
                    // Each request clears the ad container and returns a new FrameLayout added to
                    // it, so only one ad view group stays attached.
                    mVideoComponents.getAdContainer().removeAllViews();
                    FrameLayout adViewGroup = new FrameLayout(mContext.getApplicationContext());
                    mVideoComponents.getAdContainer().addView(adViewGroup);
                    return adViewGroup;

                }
                @Override
                public List<AdOverlayInfo> getAdOverlayInfos() {
                    return mVideoComponents.getAdOverlayViews();
                }
            });
            // Load errors of the ad-wrapped source are only logged, and they arrive on the
            // main-looper handler.
            mImaAdsMediaSource.addEventListener(mMainHandler, new MediaSourceEventListener() {
                @Override public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    Timber.w(error, "onLoadError");
                }
            });

        }
    }

    @Override
    public void prepare() {

        if(mPlayer==null) return;
        mPlayer.setMediaSource(getMediaSource());
        mPlayer.prepare();

    }

    @Override
    public void clearVideoSurface() {

        // The components are updated even when no player exists, so later posts of the progress
        // runnable find no surface view.
        mVideoComponents = mVideoComponents.builder().setSurfaceView(null).build();
        if(mPlayer==null) return;
        mPlayer.clearVideoSurface();
    }

    @Nullable
    MediaSource getMediaSource() {
        final MediaSource adaptiveMediaSource = mMediaSource;
        // The ad-wrapped source takes priority, because it already contains the content source.
        final MediaSource mediaSource = mImaAdsMediaSource != null ? mImaAdsMediaSource : adaptiveMediaSource;
        return mediaSource;
    }

    String getString(@StringRes int resId) {
        return mContext.getString(resId);
    }

    String getString(@StringRes int id, Object... formatArgs) {
        return mContext.getString(id, formatArgs);
    }

    /**
     * Cancelling first keeps at most one pending copy of the runnable. Without a surface view
     * nothing is scheduled, so the progress loop stops.
     */
    void post(@NonNull Runnable action) {
        removeCallbacks(action);
        final View surfaceView = mVideoComponents.getSurfaceView();
        if (surfaceView != null) {
            surfaceView.post(action);
        }
    }

    void postDelayed(@NonNull Runnable action, long delayMillis) {
        removeCallbacks(action);
        final View surfaceView = mVideoComponents.getSurfaceView();
        if (surfaceView != null) {
            surfaceView.postDelayed(action, delayMillis);
        }
    }

    void removeCallbacks(@NonNull Runnable action) {
        final View surfaceView = mVideoComponents.getSurfaceView();
        if (surfaceView != null) {
            surfaceView.removeCallbacks(action);
        }
    }

    /**
     * Returns early when beacons are off or playback is paused, which also ends the loop until
     * play or a READY state posts it again. Otherwise it emits a state, reports the time and
     * schedules the next tick.
     */
    void updateProgress() {

        if (!mVideoComponents.getUseProgressBeacon()) {
            return;
        }
        if (mPlayer == null || !mPlayer.getPlayWhenReady()) {
            return;
        }

        final int playbackState = mPlayer.getPlaybackState();
        final boolean playWhenReady = mPlayer.getPlayWhenReady();
        final VideoTimeline videoTimeline = getVideoTimeline();

        long currentPosition = mPlayer.getCurrentPosition();
        dispatchStateEvent(playbackState, playWhenReady, videoTimeline, mPlayer.getVolume() == 0);
        updateTracking((int) currentPosition, (int) mPlayer.getDuration(), videoTimeline.getIsAdPlaying());
        timerBeacon(playbackState, playWhenReady);
    }

    private void timerBeacon(int playbackState, boolean playWhenReady) {
        // Reschedule the progress update while the player is active; faster while playing.
        removeCallbacks(mUpdateProgressAction);
        // Example: playing in READY waits 200 ms; BUFFERING with playWhenReady set waits 1000 ms;
        // IDLE, ENDED or a missing player schedules nothing.
        final int playbackStateFinal = mPlayer == null ? ExoPlayer.STATE_IDLE : playbackState;
        if (playbackStateFinal != ExoPlayer.STATE_IDLE && playbackStateFinal != ExoPlayer.STATE_ENDED) {

            long delayMs = playWhenReady && playbackStateFinal == ExoPlayer.STATE_READY ? 200 : 1000;
            postDelayed(mUpdateProgressAction, delayMs);
        }

    }

    private void dispatchStateEvent(final int playbackState, final boolean playWhenReady, VideoTimeline videoTimeline, final boolean muted) {
        // Every state snapshot goes through the partial relay, so it is merged by the reducer
        // rather than sent directly.
        mPartialVideoEventRelay.accept(VideoEventState.Partial.playerState(playbackState, playWhenReady, videoTimeline, muted));
    }

   private void updateTracking(final int currentPosition, final int duration,final boolean isAdPlaying) {
        // Positions and durations arrive in milliseconds, already narrowed to int by the caller.
        mVideoTrackingListener.onTimeChanged(currentPosition, duration, isAdPlaying);
    }

   /**
    * Returns a fixed sample VAST ad tag, used by setAdUrl only in developer mode.
    */
   String getDemoImaAd() {
        return "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=";
   }

    /**
     * This has a side effect: it refreshes the cached mTimeline with the current position and
     * duration. When there is no player, it resets the cache to EMPTY, which discards the
     * ad-playing and seekable flags.
     */
    VideoTimeline getVideoTimeline() {

        if(mPlayer==null){
            mTimeline = VideoTimeline.EMPTY;
        }else {
            mTimeline = mTimeline.builder()
                    .setCurrentPosition((int) mPlayer.getCurrentPosition())
                    .setDuration((int) mPlayer.getDuration())
                    .build();
        }
        return mTimeline;
    }

    /**
     * Walks the whole cause chain. For example, an error with code 0 whose cause's cause is a
     * BehindLiveWindowException returns true, while any nonzero error code returns false at once.
     */
    static boolean isBehindLiveWindow(PlaybackException e) {
        if ( e.errorCode != 0) {
            return false;
        }
        Throwable cause = e.getCause();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

}
