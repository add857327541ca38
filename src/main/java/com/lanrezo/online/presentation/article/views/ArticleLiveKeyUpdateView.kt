package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.content.LiveKeyUpdateContent
import com.lanrezo.online.ui.theme.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.views.article.DottedLineComposable
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors
import java.util.Date

class ArticleLiveKeyUpdateView @JvmOverloads constructor(
   context: Context,
   attrs: AttributeSet? = null,
   defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), InsetPadding {
   private var composeView: ComposeView? = null

   var onKeyUpdateClick: (String) -> Unit = {}

   /**
    * Ignores the given insets: horizontal padding is forced to zero while the view's current top
    * and bottom padding are kept.
    */
   override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
      composeView?.setPadding(
         0,
         composeView?.paddingTop ?: 0,
         0,
         composeView?.paddingBottom ?: 0
      )
   }

   fun setData(liveBlogData: List<LiveKeyUpdateContent>) {
      // Created only on the first call; later calls reuse the same child, and setContent replaces
      // the previous composition.
      if (composeView == null) {
         composeView = ComposeView(context)
         addView(composeView)
      }
      composeView?.setContent {
         AppTheme {
            LiveKeyUpdateComposable(liveBlogData, onKeyUpdateClick)
         }
      }
   }
}


/**
 * A composable that displays a horizontal list of live blog key updates
 * with timeline indicators and dotted separators.
 *
 * @param liveBlogData List of key update data to display
 * @param onKeyUpdateClick Callback when a key update is clicked
 * @param backgroundColor Background color for the component (STYLE VARIABLE)
 * @param timelineIconColor Color for the timeline clock icon (STYLE VARIABLE)
 * @param headerColor Color for the timeline text and title (STYLE VARIABLE)
 * @param textColor Color for the key update text (STYLE VARIABLE)
 * @param dottedColor Color for the dotted separator line (STYLE VARIABLE)
 */
@Composable
fun LiveKeyUpdateComposable(
    liveBlogData: List<LiveKeyUpdateContent>,
    onKeyUpdateClick: (String) -> Unit,
    backgroundColor: Color = LocalFigmaColors.current.backgroundHomeBlueSubtlest, // STYLE VARIABLE: Main background color
    timelineIconColor: Color = LocalFigmaColors.current.iconNeutralDarker,      // STYLE VARIABLE: Clock icon color
    headerColor: Color = LocalFigmaColors.current.textNeutralDarker,             // STYLE VARIABLE: Timeline text and title color
    textColor: Color = LocalFigmaColors.current.textNeutralDark,                // STYLE VARIABLE: Key update text color
    dottedColor: Color = LocalFigmaColors.current.borderNeutralGreyDark        // STYLE VARIABLE: Dotted line color
) {
    // The background is applied to the full-width column, so it also shows behind the horizontal
    // content padding of the row.
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title section
        Text(
            text = stringResource(id = R.string.live_blog_key_updates_title),
            modifier = Modifier.padding(
                // STYLE VARIABLE: Title padding (option to change)
                start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp
            ),
            color = headerColor,
            fontWeight = FontWeight.Bold,
            style = TextStyle(
                fontSize = 16.sp, // STYLE VARIABLE: Hardcoded font size (option to change)
                lineHeight = 21.sp, // STYLE VARIABLE: Hardcoded line height (option to change)
                fontFamily = interFontFamily,
                fontWeight = FontWeight.Bold // STYLE VARIABLE: Hardcoded font weight (option to change)
            )
        )

        // This returns null for every entry, so all items share one content type and any composed
        // item can be reused for any other.
        fun getContentType(content: LiveKeyUpdateContent): Any? {
            return null // No specific content type for key updates
        }

        // Horizontal list of key updates
        LazyRow(
            contentPadding = PaddingValues(
                horizontal = 12.dp, // STYLE VARIABLE: Start content padding (option to change)
                vertical = 0.dp // STYLE VARIABLE: Vertical content padding (option to change)
            ),
            horizontalArrangement = Arrangement.spacedBy(
                space = 0.dp // STYLE VARIABLE: Spacing between items (option to change)
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With key = null, items are identified by position only. If the list is reordered or
            // an entry is inserted, composed item state stays with the index rather than following
            // the update it was built for.
            items(
                count = liveBlogData.size,
                key = null,
                contentType = { index -> getContentType(liveBlogData[index]) }
            ) { index ->
                val content = liveBlogData[index]
                // Colours are passed down explicitly rather than read from LocalFigmaColors inside
                // the item, so overrides given to LiveKeyUpdateComposable reach every card.
                LiveKeyUpdateItem(
                    content = content,
                    onKeyUpdateClick = onKeyUpdateClick,
                    timelineIconColor = timelineIconColor,
                    textColor = textColor,
                    headerColor = headerColor,
                    dottedColor = dottedColor
                )
            }
        }
    }
}

/**
 * Individual key update item with timeline and content
 */
@Composable
private fun LiveKeyUpdateItem(
    content: LiveKeyUpdateContent,
    onKeyUpdateClick: (String) -> Unit,
    timelineIconColor: Color,
    textColor: Color,
    headerColor: Color,
    dottedColor: Color
) {
    // The width comes from a dimension resource, so every item in the row is the same width.
    // Together with the title fixed at exactly four lines, this keeps all cards the same size.
    // Shorter titles are padded out to four lines, and longer ones are cut at the fourth.
    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen.live_blog_key_update_width)) // STYLE VARIABLE: Fixed width (option to change)
            .padding(bottom = 16.dp), // STYLE VARIABLE: Bottom padding (option to change)
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Timeline section (only shown when a publish date is present)
        content.publishDate?.let { publishDate ->
            KeyUpdateTimeLine(
                showPostTime = content.showPostTime,
                date = publishDate,
                iconColor = timelineIconColor,
                headerColor = headerColor,
                dottedColor = dottedColor
            )
        }

        // Padding is applied before clickable, so the 4dp above and 16dp after the text are
        // outside the touch target. Moving clickable ahead of padding would make the whole padded
        // box respond to taps.
        val cardModifier = Modifier
            .padding(
                start = 0.dp, // STYLE VARIABLE: Start padding (option to change)
                top = 4.dp, // STYLE VARIABLE: Top padding (option to change)
                end = 16.dp, // STYLE VARIABLE: End padding (option to change)
                bottom = 0.dp // STYLE VARIABLE: Bottom padding (option to change)
            )
            .clickable {
                // The card stays clickable and still reacts to taps when id is null, but the
                // callback is only invoked with a non-null id.
                content.id?.let { onKeyUpdateClick(it) }
            }
        // Key update text
        Text(
            text = content.title.text,
            modifier = cardModifier,
            color = textColor,
            maxLines = 4,
            minLines = 4,
            style = TextStyle(
                color = textColor,
                fontSize = 15.sp, // STYLE VARIABLE: Hardcoded font size (option to change)
                lineHeight = 20.sp, // STYLE VARIABLE: Hardcoded line height (option to change)
                fontFamily = interFontFamily,
                fontWeight = FontWeight.SemiBold // STYLE VARIABLE: Hardcoded font weight (option to change)
            )
        )
    }
}

/**
 * Timeline component with clock icon, time text, and dotted line
 */
@Composable
private fun KeyUpdateTimeLine(
    showPostTime: Boolean,
    date: Date,
    iconColor: Color,
    headerColor: Color,
    dottedColor: Color
) {

    // Keyed on date, so the string is rebuilt only when a different date arrives for this slot. It
    // is also computed when showPostTime is false, even though the text is then never shown.
    val formattedDate = remember(date) {
        DateManager.timeFormat(date)
    }

    // The whole timeline is skipped by the caller when publishDate is null, so items without a
    // date have no dotted line and start directly with the title text.
    Row(
        modifier = Modifier
            .padding(
                start = 0.dp, // STYLE VARIABLE: Start padding (option to change)
                top = 4.dp, // STYLE VARIABLE: Top padding (option to change)
                end = 4.dp, // STYLE VARIABLE: End padding (option to change)
                bottom = 4.dp // STYLE VARIABLE: Bottom padding (option to change)
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon and time text depend on showPostTime. The dotted line below is drawn
        // either way, and when they are hidden it starts at the row's start edge.
        if (showPostTime) {
            // Clock icon
            Icon(
                painter = painterResource(id = R.drawable.live_article_time_ago),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp) // STYLE VARIABLE: Time icon size (option to change)
                    .offset(y = 1.5.dp), // STYLE VARIABLE: Icon vertical offset (option to change)
                tint = iconColor
            )
            // Time text
            Text(
                text = formattedDate,
                modifier = Modifier.padding(
                    start = 4.dp, // STYLE VARIABLE: Start padding (option to change)
                    end = 4.dp, // STYLE VARIABLE: End padding (option to change)
                    top = 4.dp
                ),
                color = headerColor,
                fontWeight = FontWeight.Bold,
                style = TextStyle(
                    fontSize = 12.sp, // STYLE VARIABLE: Hardcoded font size (option to change)
                    lineHeight = 16.sp, // STYLE VARIABLE: Hardcoded line height (option to change)
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.SemiBold // STYLE VARIABLE: Hardcoded font weight (option to change)
                )
            )
        }
        // weight(1f) makes the line take whatever width is left after the icon and time. With the
        // row at fillMaxWidth inside a fixed-width column, it always ends at the column's edge.
        DottedLineComposable(
            modifier = Modifier.weight(1f)
                .padding(top = 2.dp),
            color = dottedColor
        )
    }
}

/**
 * Preview function for Android Studio preview functionality
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewArticleLiveKeyUpdateView() {
    // Test data with hardcoded key updates
    val testLiveKeyUpdates = listOf(
        LiveKeyUpdateContent(
            id = "news_001",
            showPostTime = true,
            publishDate = Date(125, 7, 4, 14, 30), // 2:30 PM
            title = ParagraphContentImpl(text = "Global Climate Summit Reaches Historic Agreement on Emissions", formatting = emptyList(), hyperlinks = emptyList())
        ),
        LiveKeyUpdateContent(
            id = "news_002",
            showPostTime = false,
            publishDate = Date(125, 7, 3, 9, 0), // 09:00 AM
            title = ParagraphContentImpl(text = "New AI Breakthrough Enhances Medical Diagnostics", formatting = emptyList(), hyperlinks = emptyList())
        ),
        LiveKeyUpdateContent(
            id = "news_003",
            showPostTime = true,
            publishDate = Date(125, 7, 2, 17, 15), // 5:15 PM
            title = ParagraphContentImpl(text = "Mars Rover Discovers Evidence of Ancient Water Source", formatting = emptyList(), hyperlinks = emptyList())
        ),
        LiveKeyUpdateContent(
            id = "news_004",
            showPostTime = false,
            publishDate = Date(125, 7, 1, 11, 45), // 11:45 AM
            title = ParagraphContentImpl(text = "Stock Markets Rally After Strong Economic Data Release", formatting = emptyList(), hyperlinks = emptyList())
        )
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The composable reads interFontFamily and theme values, so it is wrapped in AppTheme as
        // it would be in the app.
        AppTheme {
            // All five colours are supplied here, so none of the LocalFigmaColors defaults are
            // evaluated in this preview.
            LiveKeyUpdateComposable(
                liveBlogData = testLiveKeyUpdates,
                onKeyUpdateClick = { },
                // You can customize these values for preview testing
                backgroundColor = Color.LightGray, // Override background for testing
                timelineIconColor = Color.Black,
                textColor = Color.DarkGray,
                headerColor = Color.Black,
                dottedColor = Color.Gray
            )
        }
    }

}
