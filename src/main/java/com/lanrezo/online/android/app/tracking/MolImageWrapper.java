/*
 * Wraps an ArticleImage so it can carry a view count for tracking, with every overridden getter
 * forwarding to the wrapped image. Create it with wrap and then withViewCount, which returns the
 * same instance for chaining.
 */
package com.lanrezo.online.android.app.tracking;

import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.android.app.model.ImageType;

public final class MolImageWrapper extends ArticleImage {

    private static final long serialVersionUID = 2848319087818563899L;

    /**
     * Source of every forwarded value; wrap needs a non-null image because each getter calls it.
     */
    private ArticleImage mMolImage;
    /**
     * Stays 0 unless withViewCount sets it.
     */
    private int mViewCount;
    
    private MolImageWrapper(ArticleImage imageToWrap) {
        mMolImage = imageToWrap;
    }
    
    public static MolImageWrapper wrap(ArticleImage imageToWrap) {
        return new MolImageWrapper(imageToWrap);
    }
    
    /**
     * Overwrites any earlier count and returns this wrapper, so wrap(image).withViewCount(n)
     * yields one object.
     */
    public MolImageWrapper withViewCount(int viewCount) {
        mViewCount = viewCount;
        return this;
    }
    
    /**
     * Gets the image view count for tracking.
     * 
     *
     */
    public int getViewCount() {
        return mViewCount;
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public long getImageId() {
        // The image id comes from the wrapped image, so the wrapper and the original report the
        // same image.
        return mMolImage.getImageId();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public long getArticleId() {
        return mMolImage.getArticleId();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getUrl() {
        return mMolImage.getUrl();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getCaption() {
        return mMolImage.getCaption();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public int getWidth() {
        return mMolImage.getWidth();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public int getHeight() {
        return mMolImage.getHeight();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public int getOrder() {
        return mMolImage.getOrder();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public long getModifiedDate() {
        return mMolImage.getModifiedDate();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public ImageType getType() {
        return mMolImage.getType();
    }

}
