/*
 * Holds an immutable snapshot of the video player's control UI: a word of bit flags, plus shutter
 * visibility, aspect ratio, playing state, error message, up-next items and timeline. Each new
 * snapshot is made by copying the previous one through builder() and overriding some fields.
 * Partial wraps one of five event kinds in a Union5, and its reduce folds that event onto the
 * previous snapshot, so a stream of partials can be accumulated starting from empty(). For player
 * events, resolveVideoEventState works out the new flag word from the previous snapshot and the
 * incoming VideoEventState. commandToString turns a flag word into readable text for toString.
 */
package com.lanrezo.online.presentation.videoplayer.states;

import androidx.media3.common.Player;

import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.pojo.VideoTimeline;
import com.pacoworks.rxsealedunions2.Union5;
import com.pacoworks.rxsealedunions2.generic.UnionFactories;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class ControlEventState {

    /**
     * The starting snapshot has the flag word UPDATE alone. Its booleans are false, the aspect
     * ratio is 0, and the error message and up-next list are null. build() fills in
     * VideoTimeline.EMPTY for the timeline.
     */
    public static ControlEventState empty() {
        return new ControlEventState.Builder()
            .setState(ControlEventState.UPDATE)
            .build();
    }

    /**
     * A marker kept only in source, placed on commandToString's parameter. It declares no allowed
     * values, so the compiler does not check arguments against the flags.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ControlFlag {
    }

    /**
     * Each flag is a distinct single bit from 2 to 1024, so one int can hold several at once and
     * each is tested with a mask. A word of 0 means no flag is set.
     */
    public static final int LOADING = 2;
    public static final int UPDATE = 4;
    public static final int ADVERTISING = 8;
    public static final int VIDEO_CONTROLS = 16;
    public static final int OVERLAY_SHARING = 32;
    public static final int UP_NEXT = 64;
    public static final int TOGGLE_CONTROLS = 128;
    public static final int EXTERNAL_AD = 512;
    public static final int FINISH = 1024;
    public static final int UNMUTE = 256;

    /**
     * A combination of the flag constants above, made with OR.
     */
    private final int mState;
    private final float mAspectRatio;
    private final boolean mShutterVisibility;
    private final boolean mIsPlaying;
    private final String mErrorMessage;
    private final List<VideoChannelData> mUpNextItems;
    private final VideoTimeline mVideoTimeline;

    /**
     * Copies the builder's fields as they are; the up-next list is kept by reference, not copied.
     */
    ControlEventState(Builder builder) {
        mState = builder.mState;
        mShutterVisibility = builder.mShutterVisibility;
        mAspectRatio = builder.mAspectRatio;
        mIsPlaying = builder.mIsPlaying;
        mErrorMessage = builder.mErrorMessage;
        mVideoTimeline = builder.mVideoTimeline;
        mUpNextItems = builder.mUpNextItems;
    }

    public int getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean getShutterVisibility() {
        return mShutterVisibility;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public VideoTimeline getVideoTimeline() {
        return mVideoTimeline;
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public List<VideoChannelData> getUpNextItems() {
        return mUpNextItems;
    }

    /**
     * Returns a Builder preloaded with every field of this snapshot. Each branch of Partial.reduce
     * starts from it, so any field a branch does not set keeps its previous value.
     */
    public ControlEventState.Builder builder() {
        return new ControlEventState.Builder(this);
    }

    public static final class Builder {
        private int mState;
        private boolean mShutterVisibility;
        private float mAspectRatio;
        private boolean mIsPlaying;
        private String mErrorMessage;
        private VideoTimeline mVideoTimeline;
        private List<VideoChannelData> mUpNextItems;

        public Builder() {

        }

        /**
         * Copy constructor that carries over all seven fields, including the raw state word.
         */
        public Builder(ControlEventState toCopyFrom) {
            this.mState = toCopyFrom.mState;
            this.mIsPlaying = toCopyFrom.mIsPlaying;
            this.mAspectRatio = toCopyFrom.mAspectRatio;
            this.mShutterVisibility = toCopyFrom.mShutterVisibility;
            this.mErrorMessage = toCopyFrom.mErrorMessage;
            this.mVideoTimeline = toCopyFrom.mVideoTimeline;
            this.mUpNextItems = toCopyFrom.mUpNextItems;
        }

        public Builder setState(int state) {
            mState = state;
            return this;
        }

        public Builder setIsPlaying(boolean isPlaying) {
            mIsPlaying = isPlaying;
            return this;
        }

        public Builder setAspectRatio(float aspectRatio) {
            mAspectRatio = aspectRatio;
            return this;
        }

        public Builder setShutterVisibility(boolean visibility) {
            mShutterVisibility = visibility;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.mErrorMessage = errorMessage;
            return this;
        }

        public Builder setVideoTimeline(VideoTimeline videoTimeline) {
            this.mVideoTimeline = videoTimeline;
            return this;
        }

        public Builder setUpNextItems(List<VideoChannelData> data) {
            this.mUpNextItems = data;
            return this;
        }

        /**
         * Replaces a null timeline with VideoTimeline.EMPTY, so snapshots made through build()
         * never return null from getVideoTimeline.
         */
        public ControlEventState build() {
            if (mVideoTimeline == null) {
                mVideoTimeline = VideoTimeline.EMPTY;
            }
            return new ControlEventState(this);
        }
    }

    /**
     * Holds exactly one event, stored as one slot of a five-way union, for reduce to fold onto the
     * previous snapshot.
     */
    public static final class Partial {

        /**
         * The factory's first through fifth slots match VideoStateChange, UpNextLoaded,
         * UpNextError, ToggleControls and ExternalAdStateChange, in that order.
         */
        private static final Union5.Factory<ControlEventState.Partial.VideoStateChange, ControlEventState.Partial.UpNextLoaded, ControlEventState.Partial.UpNextError,
            ControlEventState.Partial.ToggleControls, ControlEventState.Partial.ExternalAdStateChange> FACTORY = UnionFactories.quintetFactory();

        private final Union5<ControlEventState.Partial.VideoStateChange, ControlEventState.Partial.UpNextLoaded, ControlEventState.Partial.UpNextError,
            ControlEventState.Partial.ToggleControls, ControlEventState.Partial.ExternalAdStateChange> mState;

        private Partial(Union5<ControlEventState.Partial.VideoStateChange, ControlEventState.Partial.UpNextLoaded, ControlEventState.Partial.UpNextError,
            ControlEventState.Partial.ToggleControls, ControlEventState.Partial.ExternalAdStateChange> state) {
            this.mState = state;
        }

        /**
         * join calls only the lambda for the slot this Partial holds. A video event rewrites every
         * field except the up-next items. Loaded items replace only the list. An up-next error
         * replaces only the message. A toggle ORs TOGGLE_CONTROLS into the existing flags.
         */
        public ControlEventState reduce(ControlEventState previousState) {
            // The error message is overwritten on every video event with getErrors' result, which
            // can be null. So a message left by an earlier up-next error is cleared by the next
            // video event that carries no error.
            return mState.join(change -> {
                VideoEventState videoEventState = change.getState();
                return previousState
                    .builder()
                    .setShutterVisibility(resolveShutterVisibility(videoEventState))
                    .setAspectRatio(videoEventState.getVideoSize().getAspectRatio())
                    .setVideoTimeline(videoEventState.getVideoTimeline())
                    .setIsPlaying(videoEventState.isPlaying())
                    .setState(resolveVideoEventState(previousState, videoEventState))
                    .setErrorMessage(getErrors(videoEventState))
                    .build();
            }, loaded -> previousState
                    .builder()
                    .setUpNextItems(loaded.getUpNextItems())
                    .build(),
                error -> previousState
                    .builder()
                    .setErrorMessage(error
                        .getException()
                        .getMessage())
                    .build(),
                controls -> previousState
                    .builder()
                    .setState(previousState.getState() | TOGGLE_CONTROLS)
                    .build(),
                adChange -> {
                    // The state word is replaced rather than ORed: an ad starting leaves exactly
                    // EXTERNAL_AD, and an ad stopping clears every flag to 0. Both cases mark
                    // playback stopped and show the shutter. While EXTERNAL_AD is set, video
                    // events keep returning EXTERNAL_AD, so only externalAdStateChange(false)
                    // removes it.
                    return previousState
                        .builder()
                        .setIsPlaying(false)
                        .setShutterVisibility(true)
                        .setState(adChange.isPlaying() ? EXTERNAL_AD : 0)
                        .build();
                });
        }

        /**
         * The shutter is shown only while the render state equals PRE_RENDER; every other render
         * state hides it.
         */
        private boolean resolveShutterVisibility(VideoEventState state) {
            return state.getRenderState() == VideoEventState.PRE_RENDER;
        }

        /**
         * Each factory method wraps its argument in the event class that belongs to it and puts it
         * in that class's slot of the union.
         */
        public static Partial videoStateChange(VideoEventState data) {
            return new Partial(FACTORY.first(new VideoStateChange(data)));
        }

        public static Partial upNextLoaded(List<VideoChannelData> data) {
            return new Partial(FACTORY.second(new UpNextLoaded(data)));
        }

        /**
         * reduce calls getException().getMessage(), so a null exception throws a
         * NullPointerException when the event is folded.
         */
        public static Partial upNextError(Exception error) {
            return new Partial(FACTORY.third(new UpNextError(error)));
        }

        public static Partial toggleControls() {
            return new Partial(FACTORY.fourth(new ToggleControls()));
        }

        public static Partial externalAdStateChange(boolean isPlaying) {
            return new Partial(FACTORY.fifth(new ExternalAdStateChange(isPlaying)));
        }

        /**
         * Derives the flag set from a player event. Example: was paused, now playing in STATE_READY,
         * muted, no ad gives UPDATE | VIDEO_CONTROLS | UNMUTE = 4 + 16 + 256 = 276.
         */
        private int resolveVideoEventState(ControlEventState previousState, VideoEventState videoEvent) {
            // Starts with no flags set; the switch and the steps after it add or remove bits in
            // turn.
            int success = 0;
            int playbackState = videoEvent.getPlaybackState();
            boolean isAdPlaying = videoEvent.getVideoTimeline().getIsAdPlaying();

            // A previous snapshot with EXTERNAL_AD set short-circuits everything: the result is
            // exactly EXTERNAL_AD, whatever the playback state, playing state or mute.
            if ((previousState.getState() & EXTERNAL_AD) == EXTERNAL_AD) {
                return EXTERNAL_AD;
            }

            // playback states as reported by the player
            switch (playbackState) {
                // Buffering sets LOADING. A later step can still add UPDATE or UNMUTE to it.
                case Player.STATE_BUFFERING:
                    success = LOADING;
                    break;
                case Player.STATE_READY:
                    // In STATE_READY, ADVERTISING is set only during an ad. Outside an ad nothing
                    // is set here, and OVERLAY_SHARING may be added below if playback is stopped.
                    if (isAdPlaying) {
                        success = ADVERTISING;
                    }
                    break;
                // UP_NEXT only after playback was running, and never for an ad. Example: was
                // playing, now stopped in STATE_ENDED, muted gives UP_NEXT | VIDEO_CONTROLS = 64 + 16
                // = 80. UNMUTE is suppressed because UP_NEXT is set.
                case Player.STATE_ENDED:
                    if (previousState.isPlaying()) {
                        if (!isAdPlaying) {
                            success = UP_NEXT | VIDEO_CONTROLS;
                        }
                    }
                    break;
                // STATE_IDLE gives FINISH only if the previous snapshot was playing. Example: was
                // playing, now idle, not playing and not muted gives FINISH = 1024. Add mute and
                // it becomes 1024 + 256 = 1280.
                case Player.STATE_IDLE:
                    if (previousState.isPlaying()) {
                        success = FINISH;
                    }
                    break;
                default:
                    break;
            }

            // UPDATE is set only while playing. OVERLAY_SHARING appears only when stopped in
            // STATE_READY outside an ad.
            if (videoEvent.isPlaying()) {
                success = success | UPDATE;
                success = success & ~ControlEventState.OVERLAY_SHARING;
            } else {
                // Example: paused in STATE_READY with no ad and muted gives OVERLAY_SHARING = 32
                // alone. UNMUTE is withheld below because OVERLAY_SHARING is set.
                if (!isAdPlaying && playbackState == Player.STATE_READY) {
                    success = success | ControlEventState.OVERLAY_SHARING;
                    success = success & ~UPDATE;
                } else {
                    success = success & ~UPDATE;
                }
            }

            // VIDEO_CONTROLS is added on the change from stopped to playing. The STATE_ENDED
            // branch above also sets it together with UP_NEXT.
            if (!previousState.isPlaying() && videoEvent.isPlaying()) {
                success = success | VIDEO_CONTROLS;
            }

            // UNMUTE is added only when the event reports mute and neither OVERLAY_SHARING nor
            // UP_NEXT was chosen.
            if (videoEvent.isMuted() &&
                ((success & OVERLAY_SHARING) != OVERLAY_SHARING) &&
                ((success & UP_NEXT) != UP_NEXT)) {
                success = success | UNMUTE;
            }

            return success;
        }

        /**
         * Checks in order of priority. A positive track error count comes first, then a non-null
         * playback exception, and both return the event's own error message. Next, a discontinuity
         * gives the fixed text "Discontinuity". Otherwise the result is null, which clears the
         * message.
         */
        private String getErrors(VideoEventState videoEventState) {
            if (videoEventState.getTracksError() > 0) {
                return videoEventState.getErrorMessage();
            } else if (videoEventState.getPlaybackException() != null) {
                return videoEventState.getErrorMessage();
            } else if (videoEventState.isDiscontinuity()) {
                return "Discontinuity";
            }
            return null;
        }

        /**
         * Carries the player event for the first union slot.
         */
        private static final class VideoStateChange {
            private final VideoEventState mState;

            VideoStateChange(VideoEventState state) {
                mState = state;
            }

            public VideoEventState getState() {
                return mState;
            }
        }

        private static final class UpNextLoaded {
            private final List<VideoChannelData> mUpNextItems;

            UpNextLoaded(List<VideoChannelData> upNextItems) {
                mUpNextItems = upNextItems;
            }

            public List<VideoChannelData> getUpNextItems() {
                return mUpNextItems;
            }
        }

        private static final class UpNextError {
            private final Exception mException;

            UpNextError(Exception exception) {
                mException = exception;
            }

            public Exception getException() {
                return mException;
            }

            public String getExceptionMessage() {
                return mException.getMessage();
            }
        }

        /**
         * Carries no data; landing in the fourth slot is all the toggle event needs.
         */
        private static final class ToggleControls {
        }

        /**
         * Carries whether the external ad is now playing; reduce uses it to choose between
         * EXTERNAL_AD and 0.
         */
        private static final class ExternalAdStateChange {
            private final boolean mPlaying;

            ExternalAdStateChange(boolean isPlaying) {
                mPlaying = isPlaying;
            }

            public boolean isPlaying() {
                return mPlaying;
            }
        }
    }

    /**
     * Builds the decimal value, then " = ( ", then the names of the set flags in a fixed order
     * from LOADING to FINISH joined by " | ", then " )". Example: 80 gives "80 = ( VIDEO_CONTROLS
     * | UP_NEXT )", and 0 gives "0 = (  )". Bits that match no flag show up only in the decimal
     * part.
     */
    public String commandToString(@ControlFlag int action) {
        StringBuilder builder = new StringBuilder(action + " = ( ");
        // Records whether a name has been written yet, so " | " goes only between names and never
        // before the first.
        boolean delimiterAdded = false;
        if ((action & LOADING) == LOADING) {
            builder.append("LOADING");
            delimiterAdded = true;
        }
        if ((action & UPDATE) == UPDATE) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("UPDATE");
            delimiterAdded = true;
        }
        if ((action & ADVERTISING) == ADVERTISING) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("ADVERTISING");
            delimiterAdded = true;
        }
        if ((action & VIDEO_CONTROLS) == VIDEO_CONTROLS) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("VIDEO_CONTROLS");
            delimiterAdded = true;
        }
        if ((action & OVERLAY_SHARING) == OVERLAY_SHARING) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("OVERLAY_SHARING");
            delimiterAdded = true;
        }
        if ((action & UP_NEXT) == UP_NEXT) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("UP_NEXT");
            delimiterAdded = true;
        }
        if ((action & TOGGLE_CONTROLS) == TOGGLE_CONTROLS) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("TOGGLE_CONTROLS");
            delimiterAdded = true;
        }
        if ((action & UNMUTE) == UNMUTE) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("UNMUTE");
            delimiterAdded = true;
        }
        if ((action & EXTERNAL_AD) == EXTERNAL_AD) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            builder.append("EXTERNAL_AD");
            delimiterAdded = true;
        }
        if ((action & FINISH) == FINISH) {
            if (delimiterAdded) {
                builder.append(" | ");
            }
            // FINISH is checked last, so nothing that follows reads the delimiter flag.
            builder.append("FINISH");
        }
        builder.append(" )");
        return builder.toString();
    }

    @Override
    public String toString() {
        // The state appears through commandToString, and the up-next list appears only as its size
        // or the text "null".
        return "ControlEventState{" +
                "mState=" + commandToString(mState) +
                ", mShutterVisibility=" + mShutterVisibility +
                ", mAspectRatio=" + mAspectRatio +
                ", mIsPlaying=" + mIsPlaying +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mUpNextItems=" + (mUpNextItems != null ? mUpNextItems.size() : "null") +
                ", mVideoTimeline=" + mVideoTimeline +
                '}';
    }
}
