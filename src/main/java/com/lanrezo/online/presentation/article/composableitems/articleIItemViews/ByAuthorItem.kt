/*
 * Renders an article's author line as a row of small overlapping circular author photos, then the
 * author names, and below them a thin divider. The photos come from authors and the names from the
 * separate author list, so the two lists are never checked against each other and may differ in
 * length. Each photo loads at original size with a crossfade and shows the local profile drawable
 * while loading or when no photo is given.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.ui.theme.LocalFigmaColors

data class ByAuthorItem(
    val author: List<String>,
    val authors: List<AuthorInfo>,
) : ArticleItem {

    @Composable
    override fun Present() {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Every photo is aligned to the Box's bottom-start corner, so the only horizontal
                // offset is its padding. With three authors, the photos start at 0, 8 and 16 dp
                // and are 18 dp wide, so each overlaps the next by 10 dp, and the Box is 34 dp
                // wide. Because of the reversed loop, the first author is drawn on top.
                Box(contentAlignment = Alignment.BottomStart) {
                    // Overlapping author photos, each shifted right by its index; drawn last to first
                    for (index in authors.indices.reversed()) {
                        val authorPhoto = authors[index].photo

                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(authorPhoto)
                                .size(Size.ORIGINAL)
                                .crossfade(true)
                                .build(),
                            modifier = Modifier
                                .padding(start = (index * 8).dp)
                                .size(18.dp)
                                .clip(CircleShape),
                            contentDescription = null,
                            placeholder = painterResource(id = R.drawable.profile_photo),
                            fallback = painterResource(id = R.drawable.profile_photo),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }

                // With no authors the Box is empty and takes no width, so the gap is skipped and
                // the names start right at the 16 dp row padding.
                if (authors.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(4.dp))
                }

                // FlowRow lets long name lists wrap onto more lines, while the photos stay pinned
                // to the top.
                FlowRow {
                    ByAuthor(authors = author)
                }
            }
            // Padding comes before height, so only the inner 1 dp strip, inset 16 dp on every
            // side, is painted. The spacer takes 33 dp of height in total.
            Spacer(
                modifier = Modifier
                    .padding(16.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(LocalFigmaColors.current.borderNeutralLight)
            )
        }
    }
}
