/*
 * Renders a label inside a Row: a logged-in user sees an edit icon followed by "Comment", and
 * anyone else sees only "Sign up to Post".
 */
package com.lanrezo.online.presentation.comment.addcomment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.getTdp

@Composable
fun RowScope.CommentOrSignUpLabel(
    isUserLoggedIn: Boolean,
) {
    // The true branch emits the Icon and also yields the label string, so the icon is composed
    // before the Text and sits to its left in the Row.
    val label: String = if (isUserLoggedIn) {
        // The 6 dp end padding spaces the icon from the label text.
        Icon(
            painter = painterResource(id = R.drawable.ic_edit_profile),
            contentDescription = "",
            modifier = Modifier.padding(end = 6.dp),
        )
        "Comment"
    } else {
        "Sign up to Post"
    }

    // The text is semibold (W600) in interFontFamily and centred, with its size taken from getTdp
    // on 14.
    Text(
        label,
        fontSize = 14.getTdp(),
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily,
        textAlign = TextAlign.Center,
    )
}
