/*
 * Wraps an existing Article so it can carry a tracking parent id next to the article's own data.
 * Each overridden getter forwards to the wrapped article, so code treating the wrapper as a plain
 * Article sees the original values. Build it with wrap and then withParentId, which returns the
 * same instance so the two calls chain.
 */
package com.lanrezo.online.android.app.tracking;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.android.app.model.RelatedArticle;

import java.util.List;

/**
 * Article wrapper to handle the parent re-mapping for tracking only.
 *
 */
public final class MolArticleWrapper extends Article {
    
    /**
     * Fixes the serialization version id of this Article subclass.
     */
    private static final long serialVersionUID = 2877298959919103024L;

    /**
     * The value meaning no parent; hasParent treats any larger value, 0 included, as a parent.
     */
    private static final int NO_PARENT_ID = -1;
    
    /**
     * Every override reads from this article, so wrap needs a non-null argument or each forwarding
     * getter throws.
     */
    private Article mMolArticle;
    /**
     * Starts at -1 so a wrapper built without withParentId reports no parent.
     */
    private int mParentId = NO_PARENT_ID;
    
    private MolArticleWrapper(Article articleToWrap) {
        mMolArticle = articleToWrap;
    }
    
    public static MolArticleWrapper wrap(Article articleToWrap) {
        return new MolArticleWrapper(articleToWrap);
    }
    
    /**
     * Changes this wrapper and returns it, so wrap(a).withParentId(p) yields one object; a second
     * call overwrites the earlier parent.
     */
    public MolArticleWrapper withParentId(int parentId) {
        mParentId = parentId;
        return this;
    }
    
    /**
     * Gets the parent Id for tracking.
     * 
     *
     */
    public int getParentId() {
        return mParentId;
    }
    
    /**
     * Indicates if the article has a parent.
     *
     */
    public boolean hasParent() {
        // Example: parent 0 gives true and -1 gives false; any value below -1 also gives false.
        return mParentId > NO_PARENT_ID;
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public int getArticleId() {
        // The id comes from the wrapped article, so the wrapper and the original report the same
        // article.
        return mMolArticle.getArticleId();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getTitle() {
        return mMolArticle.getTitle();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getHeadline() {
        return mMolArticle.getHeadline();
    }
    
    /**
     * @inheritDoc
     *
     */
    @Override
    public String getDescription() {
        return mMolArticle.getDescription();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getArticleUrl() {
        return mMolArticle.getArticleUrl();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getShortUrl() {
        return mMolArticle.getShortUrl();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getArticleText() {
        return mMolArticle.getArticleText();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getImageUrl() {
        return mMolArticle.getImageUrl();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public long getModifiedDate() {
        return mMolArticle.getModifiedDate();
    }

    /**
     * Comment status and the moderation flags are forwarded like the other getters, with no
     * tracking-specific change.
     */
    @Override
    public String getCommentStatus() {
        return mMolArticle.getCommentStatus();
    }

    @Override
    public boolean isModerated() {
        return mMolArticle.isModerated();
    }
    
    /**
     * @inheritDoc
     *
     */
    @Override
    public int getCommentCount() {
        return mMolArticle.getCommentCount();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getAuthors() {
        return mMolArticle.getAuthors();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public boolean isPostModerated() {
        return mMolArticle.isPostModerated();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public boolean isPreModerated() {
        return mMolArticle.isPreModerated();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public boolean areCommentsReadable() {
        return mMolArticle.areCommentsReadable();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public boolean areCommentsWritable() {
        return mMolArticle.areCommentsWritable();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public boolean isCommentPageAccessible() {
        return mMolArticle.isCommentPageAccessible();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public List<RelatedArticle> getRelatedArticles() {
        // Lists are returned straight from the wrapped article's getter; the wrapper builds no
        // list of its own.
        return mMolArticle.getRelatedArticles();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public ArticleImage getThumbnailImage() {
        return mMolArticle.getThumbnailImage();
    }
    
    /**
     * @inheritDoc
     *
     */
    @Override
    public ArticleImage getPuffImage() {
        return mMolArticle.getPuffImage();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public ArticleImage getLargeImage() {
        return mMolArticle.getLargeImage();
    }

    
    /**
     * @inheritDoc
     *
     */
    @Override
    public List<ArticleImage> getRelatedImages() {
        return mMolArticle.getRelatedImages();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getThumbnailImageUrl() {
        return mMolArticle.getThumbnailImageUrl();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getPuffImageUrl() {
        return mMolArticle.getPuffImageUrl();
    }

    /**
     * @inheritDoc
     *
     */
    @Override
    public String getLargeImageUrl() {
        return mMolArticle.getLargeImageUrl();
    }
    
    /**
     * @inheritDoc
     *
     */
    @Override
    public String getExtraLargeImageUrl() {
        return mMolArticle.getExtraLargeImageUrl();
    }

    /**
     * The channel code is forwarded too, so the wrapper reports the same channel as the article it
     * holds.
     */
    @Override
    public String getChannelCode() {
        return mMolArticle.getChannelCode();
    }
}
