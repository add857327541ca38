/*
 * Renders the block for an OutbrainComponent in an article list: a thin divider above an Android
 * view embedded in Compose. Present finds the hosting activity and asks initOutbrain for the view.
 * initOutbrain builds the view through ArticleItemOutbrainView only on the first request and then
 * reuses the stored one, so recompositions keep the same view.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import android.app.Activity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.views.ArticleItemOutbrainView
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.repository.api.pojo.article.OutbrainComponent
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Only the two constructor properties take part in equals, hashCode and copy; the view cache in
 * the body does not, and a copied instance starts with an empty cache.
 */
internal data class ArticleOutbrainItem constructor(
    val outbrainComponent: OutbrainComponent,
    val articleData: ArticleData?,
) : ArticleItem {

    @Composable
    override fun Present(listState: LazyListState, index: Int, isPaywalled: Boolean) {
        val ctx = LocalContext.current
        val isTablet = booleanResource(id = R.bool.isTablet)

        // With null articleData nothing is emitted, not even the divider.
        articleData?.let {
            val context = ctx.getActivity()
            val outbrainView = initOutbrain(context as Activity, isTablet, it, outbrainComponent, isPaywalled)

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Because background comes after padding, the 1 dp line is drawn inset 16 dp from
                // each side rather than edge to edge.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .padding(start = 16.dp, end = 16.dp)
                        .background(LocalFigmaColors.current.borderNeutralGreyLight)
                )

                // The factory hands over the cached view, which keeps at least 150 dp of height
                // even if it measures smaller.
                AndroidView(
                    factory = {
                        outbrainView
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 150.dp)
                )
            }
        }
    }

    /**
     * Cache the outbrain loaded views on the main view.
     */
    private val outbrainViews: MutableMap<OutbrainComponent, View> = mutableMapOf()

    /**
     * Builds the view with the given flags on the first call for a key. Later calls return the
     * stored view, so later changes to isPaywalled or the tablet flag do not rebuild it.
     */
    private fun initOutbrain(
        activity: Activity,
        isTabletLand: Boolean,
        articleData: ArticleData,
        outbrainComponent: OutbrainComponent,
        isPaywalled: Boolean,
    ): View {
        val view = outbrainViews[outbrainComponent]
        if (view == null) {
            val newView = ArticleItemOutbrainView.initView(
                isTabletLand,
                activity,
                channel = articleData.channel,
                articleData = articleData,
                outbrainComponent = outbrainComponent,
                isPaywalled = isPaywalled,
            )

            // Storing the new view lets the next recomposition reuse it instead of building a
            // second one.
            outbrainViews[outbrainComponent] = newView
            return newView
        }

        return view
    }
}
