/*
 * Renders one featured module as a caption row, a horizontally paged row of fixed-width cards and
 * an inset divider. The card list comes from an activity-scoped FeaturedViewModel. Its uiState
 * supplies both the pager's page count and each page's content. Article cards report their article
 * and page index to the caller's action. The caption link and the last slide both open
 * SingleChannelComposeActivity in feature style and pass a scroll position. The last slide draws a
 * blurred, darkened copy of the article's channel image behind centered text, or a flat background
 * where blur is unavailable.
 */
package com.lanrezo.online.presentation.home.composables

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.SingleChannelComposeActivity
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.CollectionStyle
import com.lanrezo.online.presentation.home.pojo.FeaturedModule
import com.lanrezo.online.presentation.home.viewmodels.FeaturedModuleItem
import com.lanrezo.online.presentation.home.viewmodels.FeaturedViewModel
import com.lanrezo.online.presentation.settings.SettingsDivider

/**
 * Used as the minimum height of LastSlide's surface, so that slide stays at least this tall even
 * when its text is short.
 */
val featuredModuleArticleHeight = 312.dp

@Composable
fun FeaturedModuleComposable(
    module: FeaturedModule,
    referringChannel: String,
    action: (article: ChannelItemData, index: Int) -> Unit
) {
    val context = LocalContext.current
    // The activity serves both as the ViewModelStoreOwner for the view model and as the context
    // that starts SingleChannelComposeActivity.
    val activity = context.getActivity()

    // Scoped to the activity and keyed by the module's channel, so each featured module on this
    // screen has its own FeaturedViewModel. setConfig runs again on each recomposition.
    val viewModel = ViewModelProvider(activity).get(
        "FeaturedViewModel:${module.channel}",
        FeaturedViewModel::class.java
    )
    viewModel.setConfig(module)

    // Keyed on the view model, so load() runs when this composable enters composition and again
    // when a module of another channel takes its place.
    LaunchedEffect(viewModel) {
        viewModel.load()
    }

    val uiState = viewModel.uiState.collectAsState()

    // The page-count lambda reads uiState.value each time the pager asks, so the page count
    // follows the items list as loading fills or changes it.
    val pagerState = rememberPagerState {
        uiState.value.items.size
    }

    // Remembered with the module and referringChannel as keys, so the lambda is rebuilt when
    // either changes.
    val moreAction = remember(module, referringChannel, activity) {
        { positionFromLastVisited: Int ->

            activity.startActivity(
                SingleChannelComposeActivity.createIntent(
                    context = activity,
                    channel = module.channel,
                    title = module.feedTitle,
                    subtitle = module.feedSubtitle,
                    referringChannel = referringChannel,
                    scrollTo = positionFromLastVisited,
                    style = CollectionStyle.feature
                )
            )
        }
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The caption link passes -1 as scrollTo, whereas the last slide passes its own page
        // index.
        ChannelModuleCaption(
            modifier = Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp),
            title = module.title,
            iconUrl = module.iconURL,
            linkText = module.buttonText,
            onLinkClick = {
                moreAction(-1)
            }
        )

        // Cards are 272dp wide, with 16dp between them and 16dp padding around the row. The first
        // card plus leading padding plus spacing takes 16 + 272 + 16 = 304dp, so on a screen wider
        // than that part of the next card shows.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(1f),
            contentPadding = PaddingValues(16.dp),
            pageSize = PageSize.Fixed(272.dp),
            pageSpacing = 16.dp,
            verticalAlignment = Alignment.Top
        ) { page ->

            val item = uiState.value.items[page]

            // Indexing by page stays in range because the page count comes from the same items
            // list.
            when (item) {
                is FeaturedModuleItem.ArticleItem -> {
                    SpotlightArticle(
                        article = item.article,
                    ) {
                        // The index passed on is the pager page, so it counts every item placed
                        // before this article.
                        action(item.article, page)
                    }
                }

                is FeaturedModuleItem.LastSlideItem -> {
                    // The last slide reports its page number as the scroll position for the
                    // channel screen.
                    LastSlide(
                        text = item.text,
                        article = item.article,
                        moreAction = {
                            moreAction(page)
                        }
                    )
                }
            }
        }

        // The divider is wrapped in a padded column so it is inset 16dp on each side, matching the
        // caption's start and end padding.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingsDivider()
        }
    }
}

@Composable
fun LastSlide(
    text: String,
    article: ChannelItemData,
    moreAction: () -> Unit
) {
    // This is null when the images map has no "channelImage" entry or that entry has no url;
    // BlurBox then gets a null model.
    val imageURL = article.images.get("channelImage")?.url

    val slideShape = RoundedCornerShape(8.dp)

    // The surface color shows wherever BlurBox leaves the slide uncovered.
    val backgroundColor = colorResource(id = R.color.BackgroundShadeDeep_dark)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = featuredModuleArticleHeight)
            .clickable(onClick = moreAction),
        shape = slideShape,
        color = backgroundColor,
    ) {
        Box(contentAlignment = Alignment.Center) {

            BlurBox(imageURL)

            // matchParentSize makes the column cover the whole Box that the Surface sizes, so the
            // text and arrow are centered over the full slide rather than only over the image.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .matchParentSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = text,
                    color = colorResource(R.color.TextNeutralWhite_light),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(16.dp))

                Icon(
                    painter = painterResource(
                        id = R.drawable.ic_view_more_arrow_right
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),
                    tint = colorResource(R.color.IconNeutralWhite_light)
                )

            }
        }
    }
}

@Composable
fun BoxScope.BlurBox(
    imageURL: String?
) {
    // Modifier.blur only takes effect from Android 12 (API 31) on
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

        // This is true only from API 33 on. On API 31 and 32 the image gets a solid background
        // behind it and ContentScale.Fit instead of FillBounds.
        val isAboveAPI32 = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
        val blur = 30.dp

        val image = rememberAsyncImagePainter(
            model = imageURL,
            contentScale = ContentScale.FillBounds,
        )

        // With Fit the image may not fill the area, and on API 31–32 this background covers the
        // margins it leaves.
        val blurModifier = if (isAboveAPI32) {
            Modifier
        } else {
            Modifier.background(
                color = colorResource(id = R.color.BackgroundNeutralDarker_light)
            )
        }

        // The black tint at 0.6 alpha, drawn with SrcOver, darkens the blurred image under the
        // white text and icon. The blur's edge treatment rounds only the bottom corners, by 8dp.
        Image(
            painter = image,
            contentDescription = "",
            contentScale = if (isAboveAPI32) {
                ContentScale.FillBounds
            } else {
                ContentScale.Fit
            },
            modifier = blurModifier
                .blur(
                    radius = blur,
                    edgeTreatment = BlurredEdgeTreatment(
                        RoundedCornerShape(
                            bottomEnd = 8.dp,
                            bottomStart = 8.dp
                        )
                    )
                )
                .matchParentSize(),
            colorFilter = ColorFilter.tint(Color(0.0f, 0.0f, 0.0f, 0.6f), BlendMode.SrcOver)
        )
    } else {

        // Below API 31 no image is loaded. This empty Box paints the same background color across
        // the whole parent instead.
        Box(
            modifier = Modifier
                .background(colorResource(id = R.color.BackgroundNeutralDarker_light))
                .matchParentSize(),
            contentAlignment = Alignment.TopStart
        ) {

        }
    }
}
