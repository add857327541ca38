/*
 * Holds an immutable player command: an action code and a position in milliseconds, set through
 * Builder. commandToString maps a single action code to its name.
 */
package com.lanrezo.online.presentation.videoplayer.states;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MediaControl {

    /**
     * The codes are single bits, but commandToString compares the whole value with each code one
     * by one. So a combined value such as 6 prints as its number and not as names.
     */
    public static final int PLAY = 2;
    public static final int PAUSE = 4;
    public static final int SEEK_TO = 8;
    public static final int MINIMIZE = 16;
    public static final int MAXIMIZE = 32;
    public static final int UNMUTE = 64;
    public static final int REPLAY = 128;

    @Retention(RetentionPolicy.SOURCE)
    @interface MediaControlCommand {
    }

    private final int mAction;
    /**
     * Defaults to 0 when setPositionMs is never called. Because it is an int, it holds at most
     * 2147483647 ms, about 24.8 days.
     */
    private final int mPositionMs;

    MediaControl(MediaControl.Builder builder) {
        this.mAction = builder.mAction;
        this.mPositionMs = builder.mPositionMs;
    }

    public int getAction() {
        return mAction;
    }

    public int getPositionMs() {
        return mPositionMs;
    }

    /**
     * Fields not set stay 0. Calling build() without setAction gives action 0, which matches none
     * of the codes.
     */
    public static final class Builder {
        private int mAction;
        private int mPositionMs;

        public Builder setAction(int action) {
            this.mAction = action;
            return this;
        }

        public Builder setPositionMs(int positionMs) {
            this.mPositionMs = positionMs;
            return this;
        }

        public MediaControl build() {
            return new MediaControl(this);
        }
    }

    @Override
    public String toString() {
        return "MediaControl{" +
                "mAction=" + mAction +
                ", mPositionMs=" + mPositionMs +
                '}';
    }

    /**
     * Example: 8 gives "SEEK_TO", while 0 or 6 gives the number itself as text.
     */
    public String commandToString(@MediaControlCommand int action) {
        StringBuilder builder = new StringBuilder();
        if (action == PLAY) {
            builder.append("PLAY");
        } else if (action == PAUSE) {
            builder.append("PAUSE");
        } else if (action == SEEK_TO) {
            builder.append("SEEK_TO");
        } else if (action == MINIMIZE) {
            builder.append("MINIMIZE");
        } else if (action == MAXIMIZE) {
            builder.append("MAXIMIZE");
        } else if (action == UNMUTE) {
            builder.append("UNMUTE");
        } else if (action == REPLAY) {
            builder.append("REPLAY");
        } else {
            builder.append(action);
            builder.append("");
        }
        return builder.toString();
    }
}
