package com.lanrezo.cmplib.presentation.interfaces;

import android.view.View;

/**
 * Supplies the click listener that closes the CMP; implementations decide what closing does.
 */
public interface CMPCloseControlCallback {
    View.OnClickListener getCloseControlAction();

    // Use for declaring the usage of setCloseControlAction()
    interface CMPHasCloseControl {
        /**
         * When you need to manage user interaction to close the CMP
         */
        @SuppressWarnings("unused")
        void setCloseControlAction(View.OnClickListener click);
    }
}
