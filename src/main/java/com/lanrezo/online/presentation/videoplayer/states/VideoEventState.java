/*
 * Holds one immutable snapshot of video player state, together with the events that move it
 * forward. Each event is wrapped in a Partial, a seven-way sealed union. Its reduce copies the
 * previous snapshot through Builder, changes only the fields that event carries, and builds a new
 * snapshot. A stream of Partials can therefore be folded starting from empty(), and build replaces
 * a missing size or timeline with its EMPTY value. The three *ToString helpers turn render,
 * playback and track constants into names for logging.
 */
package com.lanrezo.online.presentation.videoplayer.states;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.lanrezo.online.presentation.videoplayer.pojo.VideoSize;
import com.lanrezo.online.presentation.videoplayer.pojo.VideoTimeline;
import com.pacoworks.rxsealedunions2.Union7;
import com.pacoworks.rxsealedunions2.generic.UnionFactories;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoEventState {
    /**
     * Values stored in mRenderState by the first-frame events through setFirstFrame. A new Builder
     * leaves the field at 0, so empty() starts at PRE_RENDER.
     */
    public static final int PRE_RENDER = 0;
    public static final int SET_RENDER = 1;
    public static final int POST_RENDER = 2;

    private final int mRenderState;
    private final int mPlaybackState;
    private final VideoSize mVideoSize;
    private final boolean mPlayWhenReady;
    private final VideoTimeline mVideoTimeline;
    private final boolean mDiscontinuity;
    private final PlaybackException mPlaybackException;
    /**
     * Track type of the most recent tracks error, read back through getTracksError.
     */
    private final int mTrackType;
    private final String mErrorMessage;
    private final boolean mMuted;

    /**
     * All ints are 0, the booleans false, and the exception and message null, while build fills
     * size and timeline with their EMPTY values.
     */
    public static VideoEventState empty() {
        return new VideoEventState.Builder().build();
    }

    /**
     * Copies every field out of the builder, which reaches here through Builder.build after the
     * null size and timeline have been replaced.
     */
    VideoEventState(Builder builder) {
        mRenderState = builder.mRenderState;
        mVideoSize = builder.mVideoSize;
        mVideoTimeline = builder.mVideoTimeline;
        mPlaybackState = builder.mPlaybackState;
        mPlayWhenReady = builder.mPlayWhenReady;
        mDiscontinuity = builder.mDiscontinuity;
        mPlaybackException = builder.mPlaybackException;
        mTrackType = builder.mTrackType;
        mErrorMessage = builder.mErrorMessage;
        mMuted = builder.mMuted;
    }

    public int getRenderState() {
        return mRenderState;
    }

    public VideoSize getVideoSize() {
        return mVideoSize;
    }

    public VideoTimeline getVideoTimeline() {
        return mVideoTimeline;
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    /**
     * Requires both flags. For example, playWhenReady true while the player is in STATE_BUFFERING
     * gives false, and so does STATE_READY with playWhenReady false.
     */
    public boolean isPlaying() {
        return mPlayWhenReady && mPlaybackState == Player.STATE_READY;
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public boolean isDiscontinuity() {
        return mDiscontinuity;
    }

    public boolean isMuted() {
        return mMuted;
    }

    /**
     * Null until a player error event arrives. No branch of reduce sets it back, so it carries
     * over into every later snapshot.
     */
    public @Nullable
    PlaybackException getPlaybackException() {
        return mPlaybackException;
    }

    /**
     * Returns the track type stored by the last tracks error, not a flag.
     */
    public int getTracksError() {
        return mTrackType;
    }

    /**
     * Written by both player errors and tracks errors, so it holds whichever of the two arrived
     * last.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Seeds a Builder with this snapshot's values, so a caller changes only what it sets; every
     * branch of Partial.reduce starts here.
     */
    public Builder builder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        // Render, playback and track values go through the name helpers below; the exception is
        // printed under the label mExoPlaybackException.
        return "VideoEventState{" + "mRenderState=" + renderStateToString(mRenderState) +
                ", mPlaybackState=" + playbackStateToString(mPlaybackState) +
                ", mVideoSize=" + mVideoSize +
                ", mPlayWhenReady=" + mPlayWhenReady +
                ", mVideoTimeline=" + mVideoTimeline +
                ", mDiscontinuity=" + mDiscontinuity +
                ", mExoPlaybackException=" + mPlaybackException +
                ", mTrackType=" + trackTypeToString(mTrackType) +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }

    /**
     * Known render constants map to their names, and any other value prints as its number, so 7
     * gives "7"; the trailing append("") adds nothing.
     */
    public String renderStateToString(int renderState) {
        StringBuilder eventType = new StringBuilder();
        if (renderState == PRE_RENDER) {
            eventType.append("PRE_RENDER");
        } else if (renderState == SET_RENDER) {
            eventType.append("SET_RENDER");
        } else if (renderState == POST_RENDER) {
            eventType.append("POST_RENDER");
        } else {
            eventType.append(renderState).append("");
        }
        return eventType.toString();
    }

    /**
     * Maps the four Player.STATE_* constants to names, and prints any other value as its number.
     */
    public String playbackStateToString(int playbackState) {
        StringBuilder eventType = new StringBuilder();
        if (playbackState == Player.STATE_BUFFERING) {
            eventType.append("STATE_BUFFERING");
        } else if (playbackState == Player.STATE_IDLE) {
            eventType.append("STATE_IDLE");
        } else if (playbackState == Player.STATE_READY) {
            eventType.append("STATE_READY");
        } else if (playbackState == Player.STATE_ENDED) {
            eventType.append("STATE_ENDED");
        } else {
            eventType.append(playbackState).append("");
        }
        return eventType.toString();
    }

    /**
     * Maps the listed C.TRACK_TYPE_* constants to names; any other value, such as a custom type
     * above the base, prints as its number.
     */
    public String trackTypeToString(int trackType) {
        StringBuilder eventType = new StringBuilder();
        if (trackType == C.TRACK_TYPE_UNKNOWN) {
            eventType.append("TRACK_TYPE_UNKNOWN");
        } else if (trackType == C.TRACK_TYPE_DEFAULT) {
            eventType.append("TRACK_TYPE_DEFAULT");
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            eventType.append("TRACK_TYPE_AUDIO");
        } else if (trackType == C.TRACK_TYPE_VIDEO) {
            eventType.append("TRACK_TYPE_VIDEO");
        } else if (trackType == C.TRACK_TYPE_TEXT) {
            eventType.append("TRACK_TYPE_TEXT");
        } else if (trackType == C.TRACK_TYPE_METADATA) {
            eventType.append("TRACK_TYPE_METADATA");
        } else if (trackType == C.TRACK_TYPE_CUSTOM_BASE) {
            eventType.append("TRACK_TYPE_CUSTOM_BASE");
        } else {
            eventType.append(trackType).append("");
        }
        return eventType.toString();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface FirstFrameStateFlag {
    }

    /**
     * Mutable companion of VideoEventState whose fields mirror the snapshot's, starting at Java
     * defaults until set or copied.
     */
    public static final class Builder {
        private int mRenderState;
        private VideoSize mVideoSize;
        private VideoTimeline mVideoTimeline;
        private int mPlaybackState;
        private boolean mPlayWhenReady;
        private boolean mDiscontinuity = false;
        private PlaybackException mPlaybackException;
        private int mTrackType;
        private String mErrorMessage;
        private boolean mMuted;

        public Builder() {

        }

        /**
         * Copies field values one for one. Object fields such as the exception and size are shared
         * by reference with the source snapshot.
         */
        public Builder(VideoEventState toCopyFrom) {
            mRenderState = toCopyFrom.mRenderState;
            mVideoSize = toCopyFrom.mVideoSize;
            mVideoTimeline = toCopyFrom.mVideoTimeline;
            mPlaybackState = toCopyFrom.mPlaybackState;
            mPlayWhenReady = toCopyFrom.mPlayWhenReady;
            mDiscontinuity = toCopyFrom.mDiscontinuity;
            mPlaybackException = toCopyFrom.mPlaybackException;
            mTrackType = toCopyFrom.mTrackType;
            mErrorMessage = toCopyFrom.mErrorMessage;
            mMuted = toCopyFrom.mMuted;
        }

        /**
         * Stores the render state as given, without checking it against the three render
         * constants.
         */
        public Builder setFirstFrame(int renderState) {
            mRenderState = renderState;
            return this;
        }

        public Builder setVideoSize(VideoSize videoSize) {
            mVideoSize = videoSize;
            return this;
        }

        public Builder setVideoTimeline(VideoTimeline videoTimeline) {
            mVideoTimeline = videoTimeline;
            return this;
        }

        public Builder setPlayerState(int playbackState) {
            mPlaybackState = playbackState;
            return this;
        }

        public Builder setPlayWhenReady(boolean playWhenReady) {
            mPlayWhenReady = playWhenReady;
            return this;
        }

        public Builder setPlayerDiscontinuity(boolean discontinuity) {
            mDiscontinuity = discontinuity;
            return this;
        }

        public Builder setPlayerError(PlaybackException playbackException) {
            mPlaybackException = playbackException;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
            return this;
        }

        public Builder setTracksError(int trackType) {
            mTrackType = trackType;
            return this;
        }

        public Builder setMuted(boolean muted) {
            mMuted = muted;
            return this;
        }

        /**
         * Writes EMPTY back into the builder when the size or timeline is null, so a builder
         * reused afterwards also holds EMPTY; setVideoSize(null) followed by build yields
         * VideoSize.EMPTY.
         */
        public VideoEventState build() {
            if (null == mVideoSize) {
                mVideoSize = VideoSize.EMPTY;
            }
            if (null == mVideoTimeline) {
                mVideoTimeline = VideoTimeline.EMPTY;
            }
            return new VideoEventState(this);
        }
    }

    public static final class Partial {
        /**
         * One shared factory for all events. The slot an event is placed in (first through
         * seventh) picks which function runs in reduce, so the slot order must match the order of
         * the lambdas passed to join.
         */
        private static final Union7.Factory<FirstFramePreRender, FirstFrameSetRender, VideoSizeChanged, PlayerState, PositionDiscontinuity, PlayerError, TracksError> FACTORY = UnionFactories.septetFactory();
        private final Union7<FirstFramePreRender, FirstFrameSetRender, VideoSizeChanged, PlayerState, PositionDiscontinuity, PlayerError, TracksError> mState;

        private Partial(Union7<FirstFramePreRender, FirstFrameSetRender, VideoSizeChanged, PlayerState, PositionDiscontinuity, PlayerError, TracksError> state) {
            mState = state;
        }

        /**
         * join runs only the function for the slot this Partial holds. The discontinuity flag is
         * set true only by positionDiscontinuity, cleared by player state and both errors, and
         * left alone by the first-frame and size events. For example, positionDiscontinuity
         * followed by playerState(STATE_READY, true, timeline, false) ends with discontinuity
         * false and isPlaying true.
         */
        public VideoEventState reduce(VideoEventState previousState) {
            return mState.join(
                    firstFramePreRender -> previousState.builder()
                            .setFirstFrame(firstFramePreRender.getRenderState()).build(),
                    firstFrameSetRender -> previousState.builder()
                            .setFirstFrame(firstFrameSetRender.getRenderState()).build(),
                    videoSizeChanged -> previousState.builder()
                            .setVideoSize(videoSizeChanged.getVideoSize()).build(),
                    playerState -> previousState.builder()
                            .setPlayerDiscontinuity(false)
                            .setPlayWhenReady(playerState.getPlayWhenReady())
                            .setVideoTimeline(playerState.getVideoTimeline())
                            .setPlayerState(playerState.getPlaybackState())
                            .setMuted(playerState.isMuted())
                            .build(),
                    positionDiscontinuity -> previousState.builder()
                            .setPlayerDiscontinuity(true).build(),
                    playerError -> previousState.builder()
                            .setPlayerDiscontinuity(false)
                            .setPlayerError(playerError.getException())
                            .setErrorMessage(playerError.getErrorMesssage())
                            .build(),
                    tracksError -> previousState.builder()
                            .setPlayerDiscontinuity(false)
                            .setTracksError(tracksError.getTrackType())
                            .setErrorMessage(tracksError.getErrorMesssage())
                            .build());
        }

        /**
         * The constructor is private, so these static methods are the only way to make a Partial,
         * each placing its payload in a fixed slot.
         */
        public static Partial firstFramePreRender() {
            return new Partial(FACTORY.first(new FirstFramePreRender()));
        }

        public static Partial firstFrameSetRender() {
            return new Partial(FACTORY.second(new FirstFrameSetRender()));
        }

        public static Partial videoSizeChanged(VideoSize videoSize) {
            return new Partial(FACTORY.third(new VideoSizeChanged(videoSize)));
        }

        /**
         * The four values are replaced together in one snapshot, and the discontinuity flag is
         * cleared at the same time.
         */
        public static Partial playerState(int playbackState, boolean playWhenReady,
                                          VideoTimeline videoTimeline, boolean muted) {
            return new Partial(FACTORY.fourth(new PlayerState(playbackState, playWhenReady,
                    videoTimeline, muted)));
        }

        public static Partial positionDiscontinuity() {
            return new Partial(FACTORY.fifth(new PositionDiscontinuity()));
        }

        /**
         * Both arguments are stored as given and copied into the next snapshot by reduce.
         */
        public static Partial playerError(PlaybackException exoPlaybackException, String errorMsg) {
            return new Partial(FACTORY.sixth(new PlayerError(exoPlaybackException, errorMsg)));
        }

        /**
         * Records the failing track type together with a message, which overwrites any earlier
         * error message.
         */
        public static Partial tracksError(int trackType, String errorMsg) {
            return new Partial(FACTORY.seventh(new TracksError(trackType, errorMsg)));
        }
    }

    /**
     * Payload for the first slot; it always reports PRE_RENDER.
     */
    private static final class FirstFramePreRender {
        FirstFramePreRender() {
        }

        public int getRenderState() {
            return PRE_RENDER;
        }
    }

    /**
     * Payload for the second slot; it always reports SET_RENDER.
     */
    private static final class FirstFrameSetRender {
        FirstFrameSetRender() {
        }

        public int getRenderState() {
            return SET_RENDER;
        }
    }

    /**
     * Carries the new size; a null size becomes VideoSize.EMPTY when reduce builds the next state.
     */
    private static final class VideoSizeChanged {
        private final VideoSize mVideoSize;

        VideoSizeChanged(VideoSize videoSize) {
            mVideoSize = videoSize;
        }

        VideoSize getVideoSize() {
            return mVideoSize;
        }
    }

    /**
     * Payload for the fourth slot, bundling the player values that reduce applies together.
     */
    private static final class PlayerState {
        private final int mPlaybackState;
        private final boolean mPlayWhenReady;
        private final VideoTimeline mVideoTimeline;
        private final boolean mMuted;

        PlayerState(int playbackState, boolean playWhenReady, VideoTimeline videoTimeline, boolean muted) {
            mPlaybackState = playbackState;
            mPlayWhenReady = playWhenReady;
            mVideoTimeline = videoTimeline;
            mMuted = muted;
        }

        int getPlaybackState() {
            return mPlaybackState;
        }

        public boolean getPlayWhenReady() {
            return mPlayWhenReady;
        }

        public VideoTimeline getVideoTimeline() {
            return mVideoTimeline;
        }

        public boolean isMuted() {
            return mMuted;
        }
    }

    /**
     * Carries no data; its slot alone makes reduce set the discontinuity flag.
     */
    private static final class PositionDiscontinuity {
        PositionDiscontinuity() {
        }
    }

    /**
     * Payload for the sixth slot, pairing the player exception with its message.
     */
    private static final class PlayerError {
        private final PlaybackException mException;
        private final String mMsg;

        PlayerError(PlaybackException exoPlaybackException, String errorMsg
        ) {
            this.mException = exoPlaybackException;
            this.mMsg = errorMsg;
        }

        public PlaybackException getException() {
            return mException;
        }

        public String getErrorMesssage() {
            return mMsg;
        }
    }

    /**
     * Payload for the seventh slot, pairing a track type with its message.
     */
    private static final class TracksError {
        private final int mTrackType;
        private final String mErrorMsg;

        TracksError(int trackType, String errorMsg) {
            this.mTrackType = trackType;
            this.mErrorMsg = errorMsg;
        }

        public int getTrackType() {
            return mTrackType;
        }

        public String getErrorMesssage() {
            return mErrorMsg;
        }
    }
}
