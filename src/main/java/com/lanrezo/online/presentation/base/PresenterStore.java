package com.lanrezo.online.presentation.base;

import androidx.collection.LongSparseArray;

public class PresenterStore {

    private final LongSparseArray<Object> mStore = new LongSparseArray<>();

    /**
     * The token is based on the current time in milliseconds, unique among stored presenters, and is the only way to get the presenter back.
     */
    public long savePresenter(Object presenter) {
        long presenterToken = System.currentTimeMillis();
        while (mStore.indexOfKey(presenterToken) >= 0) {
            presenterToken++;
        }
        mStore.put(presenterToken, presenter);
        return presenterToken;
    }


    /**
     * One-shot retrieval: the entry is removed, so a second call with the same token returns null.
     */
    public Object getPresenter(long presenterToken) {
        Object presenter = mStore.get(presenterToken);
        mStore.remove(presenterToken);
        return presenter;
    }

}
