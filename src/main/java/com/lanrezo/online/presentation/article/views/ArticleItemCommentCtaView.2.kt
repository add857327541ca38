package com.lanrezo.online.presentation.article.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.profile.savedstories.CommentsButtonContent
import com.lanrezo.online.repository.api.pojo.article.CommentCtaContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Shows the title, the prompt, the comment count and a button that calls action. A null title,
 * prompt or button text is shown as empty text.
 */
@Composable
fun CommentCtaComposable(
    content : CommentCtaContent,
    commentCount:Int,
    action : () -> Unit) {

    val figmaColors = LocalFigmaColors.current
    val shape = RoundedCornerShape(16.dp)

    // Padding comes before background and border, so the 16dp margin stays outside the rounded
    // box. Moving it after them would paint into the margin.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier

            .padding(16.dp)
            .fillMaxWidth()
            .background(
                color = figmaColors.backgroundHomeBlueSubtlest,
                shape = shape
            )
            .border(
                width = 1.dp,
                color = figmaColors.effectTranslucentDarkPale,
                shape = shape
            ),
    ) {

        // The bottom padding is only 8dp because the button row follows. The texts and the count
        // are 16dp apart.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
        ) {
            Text(
                text = content.title ?: "",
                color = figmaColors.textNeutralDarker,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = interFontFamily,
                lineHeight = 25.sp
            )

            Text(
                text = content.promptText ?: "",
                color = figmaColors.textNeutralDark,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 22.sp
            )

            // The number shown comes from commentCount alone, not from promptText.
            CommentsButtonContent(
                iconSize = 24.dp,
                commentsText = commentCount,
                fontSize = 16.sp,
                lineHeight = 21.sp,
                iconTintColor = false,
            )
        }

        // The 4dp outer padding plus the 12dp content padding puts the label 4 + 12 = 16dp inside
        // the box edge, in line with the texts above.
        TextButton(
            onClick = { action() },
            modifier = Modifier.padding(horizontal = 4.dp),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
        ) {

            Text(
                text = content.buttonText  ?: "",
                color = figmaColors.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 21.sp
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier.size(21.dp),
                tint = figmaColors.iconNeutralBlack
            )

        }

        // Gives the box 16dp of space below the button.
        Spacer(Modifier.height(16.dp))
    }

}

@Preview(showBackground = false)
@Composable
fun CommentCtaComponent_preview() {
    AppTheme {
        CommentCtaComposable(
            content = CommentCtaContent(
                title = "Comments",
                promptText = "21,491 comments",
            ),
            commentCount = 83,
            action = {}
        )
    }
}
