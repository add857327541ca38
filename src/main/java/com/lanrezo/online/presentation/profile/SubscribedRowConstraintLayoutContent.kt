// ConstraintLayout's inline content relies on its internal API
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanrezo.online.presentation.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily

import kotlinx.coroutines.channels.Channel

/**
 * The class used in [ConstraintLayout()](androidx.constraintlayout.compose.ConstraintLayout) as content of a Subscribed Row
 */
class SubscribedRowConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val text: String,
    private val foregroundColour: Color,
    private val hasPaymentFailed : Boolean,
    private val testTag : String
) : @Composable () -> Unit {
    /**
     * Each pass marks the content as read, registers the inline source, resets the scope and
     * builds refs; the SideEffect then publishes the resulting constraint set.
     */
    @Composable
    override fun invoke() {
        //used in implementation of ConstraintSetForInlineDSL
        contentTracker.value = Unit

        //for inline dsl
        if (compositionSource.value === CompositionSource.Unknown) {
            // Only an Unknown source is switched to Content, so a source already set is kept.
            compositionSource.value = CompositionSource.Content;
        }

        // reset the scope before its references are created
        scope.reset();

        with(scope) {
            // All four references are created on every pass; depending on hasPaymentFailed, either
            // failedCard or both tick and arrow stay unconstrained.
            val (leading, tick, arrow, failedCard) = createRefs()

            //Conditional Composition: the mail icon when there is no text, the text otherwise
            if (text.isEmpty()) {
                /**
                 * Leading logo icon - if there is no subscription name passed to the row
                 */
                Icon(
                    painter = painterResource(id = R.drawable.ic_login_mail_title),
                    contentDescription = "",
                    tint = foregroundColour,
                    modifier = Modifier.constrainAs(leading, SubscribedRowIconStartConstraint)
                )
            } else {
                /**
                 * Leading Text - if subscription name is passed in call to composable
                 */
                Text(
                    text = text,
                    modifier = Modifier.constrainAs(
                        leading,
                        SubscribedRowTextStartConstraint
                    ),
                    color = foregroundColour,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily
                );
            }
            // The failed card and the tick with arrow never show together: a failed row has no
            // arrow, only the card at the end margin.
            if (hasPaymentFailed) {
                /**
                 * If Payment failed show a Red Card tag.
                 * No action has been linked to this message
                 */
                val paymentFailedSpacing = dimensionResource(id = R.dimen.grid_3_5)
                // Keyed on the margin, so the same constraint instance is reused across
                // recompositions until the dimension changes.
                val endMarginConstraint = remember(paymentFailedSpacing) {
                    SubscribedRowEndMarginConstraint(paymentFailedSpacing)
                }
                Card(
                    modifier = Modifier
                        .testTag(tag = "${testTag}_failed")
                        .constrainAs(failedCard, endMarginConstraint)
                    ,
                    shape = RoundedCornerShape(22.dp),
                    colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.showbiz_red)),
                ) {
                    Text(
                        text = stringResource(R.string.payment_failed),
                        style = TextStyle(
                            fontFamily = interFontFamily,
                            fontWeight = FontWeight.W800,
                            fontSize = 12.sp,
                            color = Color.White),
                        // vertical and horizontal padding
                        modifier = Modifier.padding(vertical = 1.dp, horizontal = 12.dp)
                    )
                }
            } else {
                /**
                 *
                 *    Active tick shown before the arrow when the payment has not failed
                 */
                val tickConstraint = remember(arrow) { SubscribedRowArrowTickConstraint(arrow) }
                // The arrow reference already exists from createRefs, so the tick can refer to it
                // before the arrow is composed.
                ActiveTick(
                    modifier = Modifier
                        .testTag(tag = "${testTag}_active")
                        .wrapContentSize()
                        .constrainAs(tick, tickConstraint)
                )

                /**
                 *
                 * The forward arrow on the inside the row.
                 *
                 */
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "",
                    tint = foregroundColour,
                    modifier = Modifier.constrainAs(arrow, SubscribedRowArrowConstraint),
                )
            }
        }

        //Gets the constraint set of the current instance - Requires implementation of ConstraintSetForInlineDsl
        SideEffect {
            // A copy is taken so the published set does not change when the next pass resets and
            // refills the scope.
            val nativeRef = scope.containerObject.clone();
            val container =
                RawConstraintSet(nativeRef)

            // There is not an active set. Probably because this is a new composition or because
            // the constraintset was updated externally.
            if (start.value == null || end.value == null) {
                //set it and make end the same.
                start.value = container
                // Later passes find both set and send new sets through the channel instead.
                end.value = start.value
            } else {
                // trySend never suspends; its result is ignored, so a set the channel cannot
                // accept is not delivered.
                channel.trySend(container)
            }
        }
    }

}
