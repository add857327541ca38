/*
 * Composable content for a ConstraintLayout row, written as a class that implements the composable
 * lambda type. Each invoke marks the tracker state, resets the scope and creates four references.
 * It then emits a start anchor and either a red "!" badge when payment failed or an active tick
 * placed before a chevron. The scope's helpers hash is compared before and after the children are
 * emitted, and a change schedules onHelpersChanged so the caller can respond.
 */
package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily

/**
 * Content lambda for the ConstraintLayout of the subscribed row.
 * Emits the title text (or the logo when the text is empty) and either the
 * failed-payment badge or the active tick followed by a chevron.
 */
private class SubscribedRowConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val text: String,
    private val foregroundColour: Color,
    private val hasPaymentFailed: Boolean,
    private val testTag: String
) : @Composable () -> Unit {

    /**
     * Order matters here: the helpers hash must be read before reset and compared only after all
     * children have been constrained.
     */
    @Composable
    override fun invoke() {
        // 1. mark the content as recomposed
        contentTracker.value = Unit

    /**
     * Remember 'scope.helpersHashCode' to detect optional helper changes (Barriers/Chains)
     */
    val previousHelpersHashCode = scope.helpersHashCode
    // Reset clears the references and helpers from the previous pass, so the hash saved above is
    // the only record of the old helper set.
    scope.reset()

    /**
     * Create the References
     */
    val (refStartAnchor, refActiveTick, refChevron, refFailexBadge) = scope.createRefs()

        // 2. content composition
        with(scope) {
            // An empty title falls back to the mail logo icon. Both branches use the same start
            // anchor reference, so constraints elsewhere need not care which one was emitted.
            if (text.isEmpty()) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_login_mail_title),
                    contentDescription = "",
                    modifier = Modifier.constrainAs(refStartAnchor, SubscribedRowIconStartConstraint),
                    tint = foregroundColour
                )
            } else {
                Text(
                    text = text,
                    modifier = Modifier.constrainAs(refStartAnchor, SubscribedRowTextStartConstraint),
                    color = foregroundColour,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily
                )
            }
            // When payment failed, the tick and chevron references are still created but are never
            // attached to any child.
            if (hasPaymentFailed) {
                val spacing = dimensionResource(id = R.dimen.grid_3_5)

                // Tags are built from the given test tag: for example, "row" gives "row_failed"
                // here and "row_active" for the tick.
                val badgeModifier = Modifier
                    .testTag("${testTag}_failed")
                    .constrainAs(refFailexBadge, SubscribedRowEndMarginConstraint(spacing))

                Card(
                    shape = RoundedCornerShape(22.dp),
                    modifier = badgeModifier,
                    colors = CardDefaults.cardColors(containerColor = colorResource(R.color.showbiz_red)),
                    content = { Text(text = "!") }
                )
            } else {

                // first, constrain the ActiveTick
                val tickTestTag = testTag + "_active"
                // The tick is constrained against refChevron before the chevron itself is emitted.
                // This works because all references are created up front.
                val tickModifier = Modifier
                    .testTag(tickTestTag)
                    .wrapContentSize()
                    .constrainAs(refActiveTick, SubscribedRowArrowTickConstraint(refChevron))
                ActiveTick(tickModifier)

                // then a chevron, after active check
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "",
                    modifier = Modifier.constrainAs(refChevron, SubscribedRowArrowConstraint),
                    tint = foregroundColour
                )
            }
        }

        // 3. check the new set of helpers against the previous set
        if (scope.helpersHashCode != previousHelpersHashCode) {
            // SideEffect holds the callback until the composition is applied, which keeps its
            // state writes out of the composition pass itself.
            SideEffect {
                onHelpersChanged()
            }
        }
    }
}
