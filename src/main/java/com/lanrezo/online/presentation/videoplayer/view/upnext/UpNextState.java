/*
 * An immutable set of three flags: countdown shown, related grid shown, panel shown. New states
 * come from builder(), which copies the current flags into a Builder, so callers change only the
 * flags they set; the public no-arg Builder starts with all three false. equals and hashCode use
 * all three flags, so states with equal flags are equal.
 */
package com.lanrezo.online.presentation.videoplayer.view.upnext;

public class UpNextState {
    private final boolean mShowTimer;
    private final boolean mShowRelatedVideos;
    private final boolean mShowUpNext;

    private UpNextState(Builder builder) {
        mShowTimer = builder.mShowTimer;
        mShowRelatedVideos = builder.mShowRelatedVideos;
        mShowUpNext = builder.mShowUpNext;
    }

    public boolean getShowRelatedVideos() {
        return mShowRelatedVideos;
    }

    public boolean getShowTimer() {
        return mShowTimer;
    }

    public boolean getShowUpNext() {
        return mShowUpNext;
    }

    @Override
    public String toString() {
        return "UpNextState{" +
                "mShowTimer=" + mShowTimer +
                ", mShowRelatedVideos=" + mShowRelatedVideos +
                ", mShowUpNext=" + mShowUpNext +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance never equals an UpNextState.
        if (o == null || getClass() != o.getClass()) return false;

        UpNextState state = (UpNextState) o;

        if (mShowTimer != state.mShowTimer) return false;
        if (mShowRelatedVideos != state.mShowRelatedVideos) return false;
        return mShowUpNext == state.mShowUpNext;
    }

    @Override
    public int hashCode() {
        // E.g. timer true, related false, up-next true: 1, then 31 * 1 + 0 = 31, then 31 * 31 + 1
        // = 962.
        int result = (mShowTimer ? 1 : 0);
        result = 31 * result + (mShowRelatedVideos ? 1 : 0);
        result = 31 * result + (mShowUpNext ? 1 : 0);
        return result;
    }

    public Builder builder() {
        return new Builder(this);
    }

    static class Builder {
        private boolean mShowTimer;
        private boolean mShowRelatedVideos;
        private boolean mShowUpNext;

        /**
         * Only reachable through builder(), which passes the state to copy.
         */
        private Builder(UpNextState copyFrom) {
            mShowTimer = copyFrom.mShowTimer;
            mShowRelatedVideos = copyFrom.mShowRelatedVideos;
            mShowUpNext = copyFrom.mShowUpNext;
        }

        /**
         * Java's default field values make every flag false here.
         */
        public Builder() {
        }

        public Builder setShowRelatedVideos(boolean showRelatedVideos) {
            mShowRelatedVideos = showRelatedVideos;
            return this;
        }

        public Builder setShowTimer(boolean showTimer) {
            mShowTimer = showTimer;
            return this;
        }

        public Builder setShowUpNext(boolean showUpNext) {
            mShowUpNext = showUpNext;
            return this;
        }

        /**
         * Fields are read into the new state now, so later setter calls on this Builder do not
         * change it.
         */
        public UpNextState build() {
            return new UpNextState(this);
        }
    }
}
