package com.lanrezo.online.presentation.podcast.podcasthub

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

// One podcast show card: cover image (with a shadow once it has loaded), title and episode count.
@Composable
fun PodcastShow(
    showData: ShowData,
    textColor: Color = LocalFigmaColors.current.textNeutralDarker,
    navigateToPodcastDetails: (ShowData) -> Unit,
) {

    var isImageLoadSuccess by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Set only by the success listener, so it stays false when the load fails or the cover URL is
    // null.
    val imageRequest = remember {
        ImageRequest.Builder(context)
            .listener(
                onSuccess = { _, _ ->
                    isImageLoadSuccess = true
                }
            )
            .data(showData.cover?.url)
            .crossfade(true)
            .build()
    }

    // The 168dp width matches the cover size, so the title and count wrap to the image's width.
    Column(
        modifier = Modifier.width(168.dp).clickable { navigateToPodcastDetails(showData) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The shadow appears only after a successful load, so a missing or failed cover
                // gets none.
                if (isImageLoadSuccess) {
                    PodcastDropShadow()

                }
                // FillBounds stretches the cover to the 168dp square without keeping its aspect
                // ratio.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = showData.cover?.description,
                    modifier = Modifier
                        .size(168.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.FillBounds
                )


            }

        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = showData.title.toString(),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = loraFontFamily,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The count is bold (W600) and the word after it is regular (W400), in one Text.
            val annotatedString = buildAnnotatedString {
                withStyle(style = SpanStyle(fontWeight = FontWeight.W600)) {
                    append("${showData.episodesCount}")
                }
                withStyle(style = SpanStyle(fontWeight = FontWeight.W400)) {


                    // Only exactly 1 takes the singular: 1 gives "1 episode", while 0 and 2 give
                    // "0 episodes" and "2 episodes".
                    if (showData.episodesCount == 1) {
                        append(" episode")
                    } else {
                        append(" episodes")
                    }

                }
            }
            Text(
                text = annotatedString,
                modifier = Modifier.padding(top = 8.dp),
                color = textColor,
                fontSize = 12.sp,
                fontFamily = interFontFamily,
                lineHeight = 16.sp,
                maxLines = 1,
            )
        }
    }
}
