/*
 * Concrete binding for the article-header item. It shows the article's image and headline and
 * turns taps on the anchor frame into a call to the profile callback's article subscriber. Setters
 * record a dirty bit and request a rebind, and executeBindings applies only the groups whose bits
 * are set. The click path reads the current article and callback directly when the tap happens, so
 * a new callback takes effect on the next tap without touching any view. The constructor
 * invalidates everything, so the first pass also installs the placeholder and the click listener.
 */
package com.lanrezo.online.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrezo.online.R;

public class BindingProfileArticleHeaderBindingImpl extends BindingProfileArticleHeaderBinding implements com.lanrezo.online.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback6;

    public BindingProfileArticleHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots: 0 is the anchor frame (the root), 1 the image view and 2 the
        // summary view; there are no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BindingProfileArticleHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanrezo.online.presentation.widget.MolImageView) bindings[1]
            , (com.lanrezo.online.presentation.home.views.article.ArticleSummaryView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tags that marked these views for lookup during mapping.
        this.articleImageView.setTag(null);
        this.articleSummary.setTag(null);
        this.fragmentAnchor.setTag(null);
        // Lets bind find this binding again from the root view.
        setRootTag(root);
        // listeners
        mCallback6 = new com.lanrezo.online.generated.callback.OnClickListener(this, 1);
        // Forces a first pass that sets the image, the title, the placeholder and the click
        // listener created just above with source id 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, and it is contained in both masks tested in
                // executeBindings (0x5 and 0x4).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 1 article, 7 profileCallback
        if (1 == variableId) {
            setArticle((com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader) variable);
        }
        else if (7 == variableId) {
            setProfileCallback((com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback) variable);
        }
        else {
            // Unknown ids are reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader Article) {
        // Bit 0x1 feeds the 0x5 mask, which reloads the image and title but does not reattach the
        // listener.
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setProfileCallback(@Nullable com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback ProfileCallback) {
        // Bit 0x2 is tested by no mask in executeBindings, so the pass it requests changes no
        // views; the click handler reads mProfileCallback itself.
        this.mProfileCallback = ProfileCallback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing is accepted.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so any bits set during this pass trigger another
            // pass.
            mDirtyFlags = 0;
        }
        com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader article = mArticle;
        com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback profileCallback = mProfileCallback;
        java.lang.String articleImageViewResourcesGetStringRArrayArticleImageUrlArticleGetIdNews = null;
        int articleImageViewAndroidDrawableIcArticlePlaceholderS = 0;
        java.lang.String articleHeadline = null;
        long articleId = 0L;

        // Worked case: after only setArticle the mask is 0x1. Because 0x1 & 0x5 is nonzero, this
        // block and the matching update below run, while 0x1 & 0x4 is 0, so the placeholder and
        // listener stay as they were.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null article the headline stays null and the id stays 0, so the image URL
                // is still built, using id 0.
                if (article != null) {
                    // read article.getHeadline()
                    articleHeadline = article.getHeadline();
                    // read article.getId()
                    articleId = article.getId();
                }


                // read articleImageView.getResources().getString(R.string.article_image_url, articleId, "news")
                articleImageViewResourcesGetStringRArrayArticleImageUrlArticleGetIdNews = articleImageView.getResources().getString(R.string.article_image_url, articleId, "news");
        }
        // Only a full invalidation sets the placeholder resource, since it depends on no input.
        if ((dirtyFlags & 0x4L) != 0) {

                    articleImageViewAndroidDrawableIcArticlePlaceholderS = R.drawable.ic_article_placeholder_s;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // loadImage receives the article_image_url string resource formatted with the article
            // id and "news". The title gets the headline, which is null when no article is set.
            this.articleImageView.loadImage(articleImageViewResourcesGetStringRArrayArticleImageUrlArticleGetIdNews);
            this.articleSummary.setTitle(articleHeadline);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.articleImageView.setPlaceholderResId(articleImageViewAndroidDrawableIcArticlePlaceholderS);
            // The same listener instance is used on every pass; which article and callback it acts
            // on is decided at tap time.
            this.fragmentAnchor.setOnClickListener(mCallback6);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // article
        com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader article = mArticle;
        // profileCallback != null
        boolean profileCallbackJavaLangObjectNull = false;
        // profileCallback
        com.lanrezo.online.presentation.userprofile.adapters.ProfileController.ProfileCallback profileCallback = mProfileCallback;
        // profileCallback.getArticleIntentSubscriber() != null
        boolean profileCallbackGetArticleIntentSubscriberJavaLangObjectNull = false;
        // profileCallback.getArticleIntentSubscriber()
        kotlin.jvm.functions.Function1<com.lanrezo.online.presentation.userprofile.pojo.ArticleHeader, kotlin.Unit> profileCallbackGetArticleIntentSubscriber = null;



        // The source id is not checked because the anchor frame's listener is the only one here.
        // The article and callback are read into locals once, at tap time.
        profileCallbackJavaLangObjectNull = (profileCallback) != (null);
        if (profileCallbackJavaLangObjectNull) {




            profileCallbackGetArticleIntentSubscriber = profileCallback.getArticleIntentSubscriber();

            profileCallbackGetArticleIntentSubscriberJavaLangObjectNull = (profileCallbackGetArticleIntentSubscriber) != (null);
            // A tap does nothing when the callback or its article subscriber is null; otherwise
            // the subscriber gets the current article, which may itself be null.
            if (profileCallbackGetArticleIntentSubscriberJavaLangObjectNull) {
                profileCallbackGetArticleIntentSubscriber.invoke(article);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): profileCallback
        flag 2 (0x4L): null (invalidate all)
    flag mapping end*/
}
