/*
 * Exposes a context and a view lookup whose generic return type spares callers a cast.
 */
package com.lanrezo.online.presentation.account.interfaces;

import android.content.Context;
import android.view.View;

public interface LoginUI {

    Context getContext();

    <T extends View> T findViewById(int id);
}
