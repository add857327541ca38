/*
 * Draws one game as a fixed-height card: a cropped picture on top, then a bold title, a subtitle,
 * and a full-width green button pinned to the card's bottom. The caller picks the taller or
 * shorter size with isLarge and gets the card's own GameData back through onClick. Colors come
 * from the theme's LocalFigmaColors and an app color resource, and text uses interFontFamily. A
 * preview puts two copies side by side in a two-column grid.
 */
package com.lanrezo.online.presentation.games

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.dto.GameProvider
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Because onClick receives the same data that was passed in, a list can hand every card one shared
 * handler and still tell which game was tapped.
 */
@Composable
fun GameItemCompose(
    isLarge: Boolean,
    data: GameData,
    onClick: (game: GameData) -> Unit
) {
    // Padding is applied before height, so it sits outside the card. A small card therefore takes
    // 350 + 8 + 8 = 366 dp of vertical space, and a large one 566 dp.
    val cardHeight = if (isLarge) 550.dp else 350.dp
    Card(
        modifier = Modifier
            .padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 8.dp)
            .height(cardHeight)
            .wrapContentWidth(),
        elevation = CardDefaults.cardElevation(2.dp),
        colors = CardColors(
            containerColor = LocalFigmaColors.current.backgroundNeutralLightest,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified,
            disabledContentColor = Color.Unspecified
        ),
        shape = RoundedCornerShape(0.dp)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both the preview placeholder and the real image use this modifier, so they take the
            // same space. The height is the width divided by 1.33, so a 300 dp wide card gets an
            // image about 225.6 dp tall.
            val mod = Modifier.aspectRatio(1.33f)

            // Remote images can't be loaded in the preview, so a plain placeholder is drawn there
            if (LocalInspectionMode.current) {
                Box(modifier = mod.background(Color.Gray))
            } else {
                // Crop scales the picture to fill the whole box and clips whatever overflows.
                // Pictures of other shapes then leave no empty bands. A null contentDescription
                // marks the image as decorative.
                Image(
                    painter = rememberAsyncImagePainter(data.image.url),
                    contentDescription = null,
                    modifier = mod,
                    contentScale = ContentScale.Crop
                )
            }

            // fillMaxHeight makes this column take all the card height left under the image. The
            // button box below needs that height to reach the card's bottom edge.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // No overflow is set here, so a title longer than three lines is cut off without
                // an ellipsis, unlike the subtitle.
                Text(
                    text = data.title,
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 4.dp)
                        .fillMaxWidth(),
                    color = LocalFigmaColors.current.textHomeBlueBase,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = interFontFamily,
                    maxLines = 3
                )
                Text(
                    text = data.subtitle,
                    modifier = Modifier
                        .padding(top = 2.dp, bottom = 2.dp)
                        .fillMaxWidth(),
                    color = LocalFigmaColors.current.textNeutralDark,
                    fontSize = 14.sp,
                    fontFamily = interFontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
                // This box fills whatever height remains after the two texts and aligns its
                // content to the bottom. The button therefore lines up at the bottom across cards
                // whose titles differ in length. Long texts in a 350 dp card shrink this space.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The elevation drops from 3 to 1 dp while the button is pressed, so it looks
                    // pushed in.
                    Button(
                        onClick = {
                            onClick(data)
                        },
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .fillMaxWidth(),
                        elevation = ButtonDefaults.buttonElevation(
                            defaultElevation = 3.dp,
                            pressedElevation = 1.dp
                        ),
                        shape = RoundedCornerShape(2.dp),
                        colors = ButtonColors(
                            containerColor = colorResource(R.color.games_green),
                            contentColor = Color.Unspecified,
                            disabledContainerColor = Color.Unspecified,
                            disabledContentColor = Color.Unspecified
                        )
                    ) {

                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun GameItemComposePreview() {
    // The arguments are positional and so follow GameData's constructor order. ImageVO() is used
    // because the preview never loads the image URL.
    val data = GameData(
        "Game Test", "Test",
        ImageVO(),
        "123abc",
        GameProvider.arkadium, "Game", false
    )
    // With two fixed columns, each card gets half the grid width, and that width sets its image
    // height through the aspect ratio.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2)
    ) {
        items(listOf(data, data)) {
            GameItemCompose(
                isLarge = false,
                data = data,
                onClick = {}
            )
        }
    }
}
