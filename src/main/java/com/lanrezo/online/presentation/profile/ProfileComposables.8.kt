package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.domain.comments.interactors.Period
import com.lanrezo.online.presentation.utils.getAttributeResourceId

// Lays out the period selector row and the up/down vote row of the profile comments section.
@Composable
fun ArrowFactorPeriods(period:Period,upVotes:Int,downVotes:Int,callback: (Period) -> Unit) {
    val off = dimensionResource(R.dimen.compose_page_padding)
    Column(Modifier.wrapContentHeight().fillMaxWidth(),
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            Modifier.padding(top = off, bottom = off),
            Arrangement.Start,
            Alignment.Top
        ) {
            // weight comes from RowScope, so this shared modifier has to be built inside the Row.
            // It gives each of the four periods an equal share of the width at a 48dp height.
            val updatedModifier = Modifier.height(48.dp).weight(1f)
            // Half the page padding, e.g. 16dp gives 8dp.
            val off1 = off / 2
            // Selection is equality with the current period, so at most one of the four items is
            // shown as selected.
            ArrowFactorPeriod(
                updatedModifier,
                off1,
                stringResource(Period.ALL.title),
                Period.ALL == period
            )
            {
                callback(Period.ALL)
            }
            ArrowFactorPeriod(
                updatedModifier,
                off1,
                stringResource(Period.DAY.title),
                Period.DAY == period
            )
            {
                callback(Period.DAY)
            }
            ArrowFactorPeriod(
                updatedModifier,
                off1,
                stringResource(Period.WEEK.title),
                Period.WEEK == period
            )
            {
                callback(Period.WEEK)
            }
            // Last of the four, so it passes 0.dp where the other three pass half the page
            // padding.
            ArrowFactorPeriod(
                updatedModifier,
                0.dp,
                stringResource(Period.MONTH.title),
                Period.MONTH == period
            )
            {
                callback(Period.MONTH)
            }
        }
        Row(
            Modifier,
            Arrangement.Start,
            Alignment.Top
        ) {
            // Both vote items take weight 1f. Only the first adds end padding, which keeps a gap
            // between the two halves.
            ArrowFactorVotes(
                Modifier.padding(end = off).clickable(onClick = {

                }).weight(1f),
                "Up votes",
                getAttributeResourceId(R.attr.profileCommentRatingUp),
                upVotes.toString()
            )
            ArrowFactorVotes(
                Modifier.clickable(onClick = {

                }).weight(1f),
                "Down votes",
                getAttributeResourceId(R.attr.profileCommentRatingDown),
                downVotes.toString()
            )
        }
    }
}
