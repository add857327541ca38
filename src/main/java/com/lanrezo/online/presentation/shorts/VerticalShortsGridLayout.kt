/*
 * Lays out the shorts screen inside a ConstraintLayoutScope: invoke() creates four references and
 * binds the pager, mute button, back icon and navigation buttons to them through pagerConstraint,
 * muteConstraint, backConstraint and navConstraint. The pager and navigation buttons share
 * rememberPagerState, and the pager and mute button share isMutedState.
 */
package com.lanrezo.online.presentation.shorts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.composables.NavigationButtons
import com.lanrezo.online.domain.gallery.pojo.GalleryItem

/**
 * Constraint layout content of the vertical shorts grid: the pager, the mute button
 * (hidden on the last page), the back icon and the navigation buttons.
 */
class VerticalShortsGridLayout(private val scope: ConstraintLayoutScope, private val rememberPagerState: PagerState, private val videos: List<GalleryItem>, private val isMutedState: MutableState<Boolean>, private val onBackPress: Function0<Unit>, private val pageCount: Int) {
    @Composable
    operator fun invoke() = with(scope) {
        // The destructuring takes exactly the four references used below.
        val (pagerRef, navRef, muteRef, backRef) = createRefs()
        ShortsPager(Modifier.constrainAs(pagerRef, ::pagerConstraint), rememberPagerState, videos, isMutedState)
        // With 5 pages on the pager state, the mute button shows on pages 0 to 3 and is removed on
        // page 4; the check uses the pager's own pageCount, not the constructor's pageCount.
        if (rememberPagerState.currentPage < rememberPagerState.pageCount - 1) {
            MuteButton(Modifier.constrainAs(muteRef, ::muteConstraint), isMutedState)
        }
        // clickable comes after padding, so the grid_4 inset lies outside the tappable area.
        val modifierWithBackClick: Modifier = Modifier.constrainAs(backRef, ::backConstraint)
            .padding(start = dimensionResource(R.dimen.grid_4), top = dimensionResource(R.dimen.grid_4))
            .clickable { onBackPress() }
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", modifierWithBackClick, colorResource(R.color.IconNeutralWhite_light))
        val modifier = Modifier.constrainAs(navRef, ::navConstraint)
        NavigationButtons(modifier, rememberPagerState, pageCount, false)
    }
}
