/*
 * Long-press handler for the comments button that shows a "View comments" toast placed relative to
 * the pressed view and consumes the event.
 */
package com.lanrezo.online.android.app.activity;

import android.view.View;

import uk.co.almelia.android.library.util.ui.ToastHelper;

class ArticleDetailActivity$6 implements View.OnLongClickListener
{
    final ArticleDetailActivity activity;

    ArticleDetailActivity$6(final ArticleDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        // x starts two view widths left of the view's window x, e.g. a 40px-wide view at x=300
        // gives 220; y sits 25 pixels below the view's height.
        final int x = location[0] - view.getWidth() * 2;
        final int y = view.getHeight() + 25;
        ToastHelper.showToastAt(activity.getApplicationContext(), "View comments", 51, x, y);
        return true;
    }
}
