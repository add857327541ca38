/*
 * Supplies the share-bar presenter for Just Pics. It changes only which ShareInteractor the base
 * ShareBarPresenter gets, and the private constructor makes newInstance the sole way to create
 * one.
 */
package com.lanrezo.online.presentation.justpics.views;

import com.lanrezo.online.presentation.gallery.views.ShareBarPresenter;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.delegate.ShareInteractor;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;

public class JustPicsShareBarPresenter extends ShareBarPresenter<ShareBarPresenter.ViewContract> {

    public static JustPicsShareBarPresenter newInstance(ContextProviderImpl contextProvider) {
        return new JustPicsShareBarPresenter(contextProvider);
    }

    private JustPicsShareBarPresenter(ContextProvider contextProvider) {
        super(contextProvider);
    }

    @Override
    protected ShareInteractor createShareInteractor(ContextProvider contextProvider) {
        // Every share from this bar passes the same two fixed strings to ShareInteractor.create.
        return ShareInteractor.create(contextProvider, "article_share", "photochannel");
    }
}
