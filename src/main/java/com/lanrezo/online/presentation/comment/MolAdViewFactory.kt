package com.lanrezo.online.presentation.comment

import android.content.Context
import android.view.ViewGroup
import com.lanrezo.online.presentation.ads.MolAdView

/**
 * Always returns the one MolAdView it was built with; it never creates a new view.
 */
internal class MolAdViewFactory(private val listItem: MolAdView): (Context) -> MolAdView {
    override fun invoke(context: Context): MolAdView {
        // Detach the ad view from its current parent so it can be reused through multiple recomposition cycles without the error
        // "The specified child already has a parent. You must call removeView() on the child's parent first."
        if (listItem.parent is ViewGroup)
            (listItem.parent as ViewGroup).removeAllViews()
        return listItem
    }
}
