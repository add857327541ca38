/*
 * Immutable video dimensions with rotation and pixel ratio, compared and hashed on all four
 * fields; EMPTY holds zero in every field.
 */
package com.lanrezo.online.presentation.videoplayer.pojo;

public class VideoSize {

    public final static VideoSize EMPTY = new VideoSize(0, 0, 0, 0);

    private final int mWidth;
    private final int mHeight;
    private final int mUnappliedRotationDegrees;
    private final float mPixelWidthHeightRatio;

    public VideoSize(int width, int height, int unappliedRotationDegrees, float mpixelWidthHeightRatio) {
        mWidth = width;
        mHeight = height;
        mUnappliedRotationDegrees = unappliedRotationDegrees;
        mPixelWidthHeightRatio = mpixelWidthHeightRatio;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getUnappliedRotationDegrees() {
        return mUnappliedRotationDegrees;
    }

    public float getPixelWidthHeightRatio() {
        return mPixelWidthHeightRatio;
    }

    /**
     * Width over height in float: 1920x1080 gives about 1.778; 0x0 yields NaN, which is reported
     * as 0, while a nonzero width over height 0 yields Infinity, which is returned as is.
     */
    public float getAspectRatio() {
        float size = (float) mWidth / mHeight;
        return Float.isNaN(size) ? 0 : size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoSize videoSize = (VideoSize) o;

        if (mWidth != videoSize.mWidth) return false;
        if (mHeight != videoSize.mHeight) return false;
        if (mUnappliedRotationDegrees != videoSize.mUnappliedRotationDegrees) return false;
        // Float.compare counts NaN as equal to itself and 0.0 and -0.0 as different.
        return Float.compare(videoSize.mPixelWidthHeightRatio, mPixelWidthHeightRatio) == 0;
    }

    @Override
    public int hashCode() {
        int result = mWidth;
        result = 31 * result + mHeight;
        result = 31 * result + mUnappliedRotationDegrees;
        // -0.0f equals +0.0f in this comparison, so both zeros hash to 0 though equals tells them
        // apart.
        result = 31 * result + (mPixelWidthHeightRatio != +0.0f ? Float.floatToIntBits(mPixelWidthHeightRatio) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VideoSize{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mUnappliedRotationDegrees=" + mUnappliedRotationDegrees +
                ", mPixelWidthHeightRatio=" + mPixelWidthHeightRatio +
                ", aspectRatio=" + getAspectRatio() +
                '}';
    }
}
