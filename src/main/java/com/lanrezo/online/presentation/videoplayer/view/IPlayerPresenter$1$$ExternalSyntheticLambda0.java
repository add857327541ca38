/*
 * Returns the shared immutable empty list from Collections on every call, as an argument-free
 * Func0.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import com.lanrezo.online.presentation.utils.functions.Func0;

import java.util.Collections;

public final /* synthetic */ class IPlayerPresenter$1$$ExternalSyntheticLambda0 implements Func0 {
    @Override
    public final Object call() {
        return Collections.EMPTY_LIST;
    }
}
