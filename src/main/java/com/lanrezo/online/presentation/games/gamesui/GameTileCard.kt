/*
 * Renders a list of game entries as tappable tiles in one or two columns. GameTileCards hands the
 * item count to the private FlexibleGrid, which lays out rows and calls back with each index, and
 * every cell builds a GameTileCard with an icon loading state from loadSvgImage. Each card takes
 * its colours from the game's themed hex strings and shows the title, optional access and badge
 * tags, the description and an arrow. Tapping a card sends a GameScreenData with the entry's
 * fields and a referring source that records the tile's one-based list position.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListMailPlusTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListTag
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.literataFontFamily
import com.lanrezo.online.presentation.home.pojo.GameAccess
import com.lanrezo.online.presentation.home.pojo.GameContent
import com.lanrezo.online.presentation.home.pojo.GameTheme
import com.lanrezo.online.presentation.home.pojo.SectionTypes
import com.lanrezo.online.presentation.home.pojo.current
import com.lanrezo.online.presentation.mediahub.podcast.podcasthub.loadSvgImage
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.repository.api.dto.ThemedColor
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.lanrezo.online.ui.theme.LocalThemeContext

import okhttp3.internal.toHexString

/**
 * Entry point for a tiles section: wraps the grid in a padded, centred column and passes each
 * item's list index through to its card, which uses it for click tracking.
 */
@Composable
fun GameTileCards(
   itemList: List<GameContent>,
    twoColumns : Boolean,
    onClick: (GameScreenData) -> Unit
){

  Column(
      modifier = Modifier
          .fillMaxWidth()
          .padding(16.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.spacedBy(16.dp)
  ){

      // twoColumns picks between 2 and 1 grid columns, and count tells the grid how many indices
      // to request from the content lambda.
      FlexibleGrid(
          columns = if (twoColumns) 2 else 1,
          count = itemList.size,
          vertical = Arrangement.spacedBy(16.dp),
          horizontal = Arrangement.spacedBy(16.dp),
          ){ index ->
          val item = itemList[index]
          // Each tile makes its own loadSvgImage call on the item's secondaryImageUrl, and the
          // result is passed in as the card's primaryImage state.
          GameTileCard(item,
              primaryImage = loadSvgImage(item.secondaryImageUrl),
              index,
              onClick
          )

      }
  }

}

/**
 * Draws one game tile of fixed height 90dp. It holds no state of its own, so the icon state and
 * click callback come entirely from the caller.
 */
@Composable
fun GameTileCard(
gameContent :GameContent,
primaryImage: VideoImageLoadingState,
index : Int,
onClick: (GameScreenData) -> Unit
){

    // Both colours are read from the ThemedColor's current value; a missing theme or colour entry
    // hands tryToColorInt an empty string instead.
    val backgroundColor = Color((gameContent.gameTheme?.gameBackground?.current ?: "").tryToColorInt())
    val borderColor = Color((gameContent.gameTheme?.gameBorder?.current ?: "").tryToColorInt())


    // The outer box is painted in the border colour, and its 3dp bottom padding leaves a 3dp strip
    // of it visible below the inner card, which gives the tile a thicker bottom edge.
    Box(
        modifier = Modifier
            .background(
                color = borderColor,
                shape = RoundedCornerShape(8.dp)
            )
            .height(90.dp)
            .padding(bottom = 3.dp)
    ){
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 1.dp,
                    shape = RoundedCornerShape(8.dp),
                    color = borderColor
                )
                .clickable {
                    // The click builds the navigation payload from the entry and a copy of the
                    // channel referring source marked as the Tiles module; index is zero-based, so
                    // the first tile (index 0) reports position 1.
                    onClick (GameScreenData(
                        gameContent.id,
                        gameContent.provider,
                        gameContent.url,
                        gameContent.shareUrl,
                        gameContent.title,
                        gameContent.access,
                        referringSource = ReferringSource.channel.copy(
                            module = SectionTypes.Tiles.type,
                            moduleClickListPosition = index + 1
                        )
                    ))
                },
            contentAlignment = Alignment.TopStart
        ){
            // The row has no end padding; the text column takes 85% of the width left after the
            // 64dp icon and 12dp spacer, which leaves space for the trailing arrow.
            Row(
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = 12.dp,
                        bottom = 12.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                //game icon, 64x64
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .background(
                            color = borderColor,
                            shape = RoundedCornerShape(5.dp)
                        ),
                    contentAlignment = Alignment.Center
                ){

                    // Only a Success state with a non-null painter shows the 40dp icon; a Success
                    // with a null painter, and any other state, fills the 64dp slot with a shimmer
                    // placeholder.
                    when(primaryImage){
                        is VideoImageLoadingState.Success -> {
                            val painter = primaryImage.painter
                            if(painter != null){
                                Image(
                                    painter = painter,
                                    contentDescription =null,
                                    modifier = Modifier.size(40.dp)

                                )
                            }else{
                                ShimmerEffect(modifier = Modifier.fillMaxSize())
                            }
                        }
                        else -> ShimmerEffect(modifier = Modifier.fillMaxSize())
                    }


                }

                Spacer(modifier = Modifier.width(12.dp))

                //name and description
                Column(
                    modifier = Modifier.fillMaxWidth(0.85f)
                ) {

                    //title content badge

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        val title = gameContent.title
                        val access = gameContent.access
                        val badge = gameContent.badge
                        // The access tag appears only for paywalled games, and the badge tag
                        // appears only when the badge text is non-empty.
                        val showAccessText = access == GameAccess.paywall
                        val hasBadge = badge.isNotEmpty()

                        Text(
                            text = title,
                            color = LocalFigmaColors.current.textNeutralDarker,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W800,
                            fontFamily = literataFontFamily,
                        )

                        // tags shown after the title
                        val tags = listOfNotNull(
                            if (showAccessText) ChannelListMailPlusTag() else null,
                            if (hasBadge) {
                                // TagContent takes colours as strings, so the theme colours are
                                // turned into ARGB ints and then into hex with no leading '#'; for
                                // example, opaque black 0xFF000000 becomes "ff000000".
                                val tagBackground = LocalFigmaColors.current.backgroundNeutralDark.toArgb().toHexString()
                                val tagText = LocalFigmaColors.current.textNeutralLightest.toArgb().toHexString()
                                // listOfNotNull drops the absent entries, so the label gets zero,
                                // one or two tags, with the paywall tag first.
                                ChannelListTag(TagContent(false,
                                    tag = badge,
                                    fontSize = 14,
                                    fgColor = tagText,
                                    bgColor = tagBackground,
                                    fontWeight = 700
                                ))
                            } else null
                        )
                        // weight(1f) gives the tag label whatever row width the title leaves, so
                        // the tags sit right after the title instead of pushing it aside.
                        Box(
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1f),
                            contentAlignment = Alignment.TopStart
                        ){
                            ChannelListLabel(tags)
                        }
                    }

                    Spacer(modifier = Modifier
                        .height(4.dp))

                    //description
                    Text(
                        text = gameContent.description,
                        color = LocalFigmaColors.current.textNeutralDark,
                        fontSize = 13.sp,
                        fontFamily = interFontFamily,
                        lineHeight = 18.sp
                    )
                }
                // The arrow's circle uses the opposite variant of the border colour to the current
                // mode: the light value in dark mode and the dark value otherwise. The drawable
                // follows the mode directly.
                val darkMode = LocalThemeContext.current.isDarkMode.value
                val arrowBackgroundColor = if(darkMode) gameContent.gameTheme?.gameBorder?.light else gameContent.gameTheme?.gameBorder?.dark
                val arrowIcon = if(darkMode) R.drawable.arrow_game_right_dark else R.drawable.arrow_game_right_light

                Box(
                    modifier = Modifier
                        .height(16.dp)
                        .width(16.dp)
                        .background(
                            color = Color((arrowBackgroundColor ?: "").tryToColorInt()),
                            shape = CircleShape
                        )
                        .padding(
                            start = 1.dp,
                            top = 4.dp,
                            bottom = 4.dp
                        ),
                    contentAlignment = Alignment.Center
                ){
                    // The arrow image is drawn at its intrinsic size, centred in the 16dp circle,
                    // which is inset by 4dp at top and bottom and 1dp at the start.
                    Image(painter = painterResource(id = arrowIcon), contentDescription = null,)
                }
            }
        }
    }
}

/**
 * Lays out count cells in a fixed number of equal-width columns and calls content with the flat
 * index of each filled cell. columns must be positive, since it is used as a divisor.
 */
@Composable
private fun FlexibleGrid(
    columns: Int,
    count: Int,
    modifier: Modifier = Modifier,
    vertical: Arrangement.Vertical = Arrangement.Top,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    content: @Composable (Int) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = vertical,
        horizontalAlignment = Alignment.Start
    ) {
        // This is a ceiling division: 5 items in 2 columns gives 2 + 1 = 3 rows, and 4 items gives
        // 2 rows; with count 0 no rows are drawn.
        val rows = count / columns + if(count.mod(columns) > 0) 1 else 0

        repeat(rows) { i ->
            Row(
                horizontalArrangement = horizontal,
                verticalAlignment = Alignment.Top
            ) {
                repeat(columns) { j ->
                    val index = i * columns + j
                    // Every column slot gets a weighted box, even one past the end, so a short
                    // last row keeps its items at the same width as the full rows above it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ){
                        // Slots beyond count stay empty; for example, with 5 items in 2 columns,
                        // index 5 in the third row renders nothing.
                        if (index < count) {
                            content(index)
                        }
                    }
                }
            }

        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun GameTileCardPreview() {

    // Passes Success with a null painter, so this preview shows the shimmer in the icon slot with
    // a fully themed card.
    GameTileCard(
        GameContent(
            "",
            "",
            "",
            "",
            "",
            "",
            "Guess Word",
            "Free",
            "Decipher in six attempts - or your out",
            "",
            GameTheme(
                gameBackground = ThemedColor(
                    dark = "#FFCCCC",
                    light = "#110000"
                ),
                gameTitle = ThemedColor(
                    dark = "#111111",
                    light = "#CCCCCC"
                ),
                gameBorder = ThemedColor(
                    dark = "#FF9999",
                    light = "#110000"
                )
            ),
            GameAccess.free,
        ), primaryImage = VideoImageLoadingState.Success(null), index = 0, onClick={}
    )
}


@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun GameTileCardsPreview() {
    // Leaves the theme null, so every colour lookup in the card goes through the empty-string
    // path.
    val content = GameContent(
        "",
        "",
        "",
        "",
        "",
        "",
        "Guess Word",
        "Free",
        "Decipher in six attempts - or your out",
        "",
        null,
        GameAccess.free,
    )

    // twoColumns is false, so the four items stack in four single-item rows.
    GameTileCards(
     listOf(content, content, content, content), false, {}
    )
}

@Preview(showBackground = true, showSystemUi = true, device = "spec:width=1920dp,height=1200dp,dpi=240")
@Composable
private fun GameTileCardsTabletPreview() {
    val content = GameContent(
        "",
        "",
        "",
        "",
        "",
        "",
        "Guess Word",
        "Free",
        "Decipher in six attempts - or your out",
        "",
        null,
        GameAccess.free,
    )

    // With two columns on the wide tablet spec, the four items form two full rows.
    GameTileCards(
        listOf(content, content, content, content),
        twoColumns = true,
        onClick={}
    )
}
