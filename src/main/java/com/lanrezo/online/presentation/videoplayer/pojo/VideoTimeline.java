/*
 * Immutable snapshot of playback position, duration and the seekable, pausable and ad-playing
 * flags, made only through the nested Builder. builder() copies an existing snapshot so some
 * fields can be changed and a new snapshot built, while the original stays as it was.
 */
package com.lanrezo.online.presentation.videoplayer.pojo;

public class VideoTimeline {

    /**
     * Built from Builder defaults: position and duration 0, not seekable, no ad playing, and
     * pausable.
     */
    public final static VideoTimeline EMPTY = new Builder().build();
    private final int mCurrentPosition;
    private final int mDuration;
    private final boolean mIsSeekable;
    private final boolean mCanPause;
    private final boolean mIsAdPlaying;

    private VideoTimeline(Builder builder) {
        mCurrentPosition = builder.mCurrentPosition;
        mDuration = builder.mDuration;
        mIsSeekable = builder.mIsSeekable;
        mCanPause = builder.mCanPause;
        mIsAdPlaying = builder.mIsAdPlaying;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getDuration() {
        return mDuration;
    }

    public boolean getIsSeekable() {
        return mIsSeekable;
    }

    public boolean getIsAdPlaying() {
        return mIsAdPlaying;
    }

    public boolean getCanPause() {
        return mCanPause;
    }

    /**
     * Example: EMPTY.builder().setDuration(5000).build() gives a new timeline with duration 5000
     * and EMPTY's other values, and EMPTY is unchanged.
     */
    public Builder builder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "VideoTimeline{" +
                "mCurrentPosition=" + mCurrentPosition +
                ", mDuration=" + mDuration +
                ", mIsSeekable=" + mIsSeekable +
                ", mIsAdPlaying=" + mIsAdPlaying +
                ", mCanPause=" + mCanPause +
                '}';
    }

    public static final class Builder {

        private int mCurrentPosition = 0;
        private int mDuration = 0;
        private boolean mIsSeekable = false;
        /**
         * Pausing is allowed by default, the only flag that starts true.
         */
        private boolean mCanPause = true;
        private boolean mIsAdPlaying;

        public Builder() {
        }

        /**
         * Copies every field so values left unset carry over into the next build.
         */
        public Builder(VideoTimeline toCopyFrom) {
            mCurrentPosition = toCopyFrom.mCurrentPosition;
            mDuration = toCopyFrom.mDuration;
            mIsSeekable = toCopyFrom.mIsSeekable;
            mCanPause = toCopyFrom.mCanPause;
            mIsAdPlaying = toCopyFrom.mIsAdPlaying;
        }

        public Builder setCurrentPosition(int currentPosition) {
            mCurrentPosition = currentPosition;
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder setIsSeekable(boolean isSeekable) {
            mIsSeekable = isSeekable;
            return this;
        }

        public Builder setIsAdPlaying(boolean isAdPlaying) {
            mIsAdPlaying = isAdPlaying;
            return this;
        }

        public Builder setCanPause(boolean canPause) {
            mCanPause = canPause;
            return this;
        }

        /**
         * Each call makes a new VideoTimeline from the current builder values, so one builder can
         * produce several snapshots.
         */
        public VideoTimeline build() {
            return new VideoTimeline(this);
        }
    }
}
