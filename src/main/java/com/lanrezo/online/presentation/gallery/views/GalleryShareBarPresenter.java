/*
 * ShareBarPresenter for the gallery share bar that differs from the base only in the interactor it
 * creates, which is tagged with fixed strings. The private constructor makes the newInstance
 * factory the only way to get one.
 */
package com.lanrezo.online.presentation.gallery.views;

import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.delegate.ShareInteractor;

public class GalleryShareBarPresenter extends ShareBarPresenter<ShareBarPresenter.ViewContract> {
    public static GalleryShareBarPresenter newInstance(ContextProvider contextProvider) {
        return new GalleryShareBarPresenter(contextProvider);
    }

    private GalleryShareBarPresenter(ContextProvider contextProvider) {
        super(contextProvider);
    }

    @Override
    protected ShareInteractor createShareInteractor(ContextProvider contextProvider) {
        return ShareInteractor.create(contextProvider, "image_share", "gallery");
    }
}
