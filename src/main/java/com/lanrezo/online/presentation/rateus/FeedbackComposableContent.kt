/*
 * Draws a rounded, shadowed feedback card whose title, placeholder and button labels come from an
 * EmailUsContent config. The typed text lives in a MutableState supplied by the caller, so the
 * card only reads and writes it. Leaving goes through the dismiss callback, and submitting goes
 * through send, which receives the current plain text.
 */
package com.lanrezo.online.presentation.rateus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.rateus.model.EmailUsContent
import com.lanrezo.online.presentation.utils.getAttrColor

/**
 * The class keeps no state of its own. Because the caller owns textState, a new instance built
 * over the same state shows the same text.
 */
internal class FeedbackComposableContent(
    private val config: EmailUsContent,
    private val textState: MutableState<TextFieldValue>,
    private val dismiss: () -> Unit,
    private val send: (String) -> Unit
) {

    /**
     * As an operator function, the card can be drawn by calling the instance like a function from
     * inside another composable.
     */
    @Composable
    operator fun invoke() {

        // The shadow and the background both use an 18dp rounded shape, so the shadow's outline
        // follows the card's rounded corners. wrapContentSize lets the card take the Column's
        // size.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .shadow(elevation = 10.dp, shape = RoundedCornerShape(18.dp))
                .background(
                    color = getAttrColor(R.attr.w99),
                    shape = RoundedCornerShape(18.dp)
                )
        ) {

            // The padding comes before width in the chain, so it sits outside the 306dp content
            // area. That makes the card 22 + 306 + 22 = 350dp wide.
            Column(
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    .padding(top = 27.dp, bottom = 27.dp)
                    .width(306.dp),
            ) {
                Text(
                    text = config.title,
                    color = getAttrColor(R.attr.w10),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(12.dp))
                // Whatever the user types is stored back into textState. minLines = 5 keeps the
                // field at least five lines tall even when it is empty.
                TextField(
                    value = textState.value,
                    onValueChange = {
                        textState.value = it
                    },
                    modifier = Modifier.width(306.dp),
                    placeholder = {
                        FeedbackPlaceholder(config)
                    },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences
                    ),
                    minLines = 5,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = getAttrColor(R.attr.w10)
                    )
                )
                Spacer(Modifier.height(12.dp))
                // The dismiss button takes its natural width, followed by an 8dp gap. Through
                // weight(1f), the send button fills whatever remains of the 306dp row.
                Row() {
                    TextButton(
                        onClick = dismiss,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = getAttrColor(R.attr.w40)
                        )
                    ) {
                        DismissLabel(config)
                    }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { send(textState.value.text) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.brand_accent),
                            contentColor = colorResource(R.color.w100_light)
                        )
                    ) {
                        SendLabel(config)
                    }
                }
            }
        }
    }
}
