/*
 * Renders one live-blog post as a Compose card hosted inside a classic Android view.
 * ArticleLivePostView creates a single ComposeView on its first setData and afterwards only swaps
 * its content for LivePostCardComposable. The card is drawn only when the callbacks carry article
 * data; it gets an activity-scoped share view model keyed by the article id, then stacks the
 * timeline row, the title, the body items and a share button inside a shadowed rounded column.
 * LivePostBodyItems picks a renderer for each body component by its runtime type, either a
 * composable or a view-based widget wrapped in AndroidView. Colours come from the theme through
 * getLivePostColors unless the caller passes its own set.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.ui.tooling.preview.Preview
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.LivePostComponent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.articleIItemViews.ArticleParagraph
import com.lanrezo.online.presentation.article.pojo.toArticleInstance
import com.lanrezo.online.presentation.article.video.ArticleItemVideoView
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModel
import com.lanrezo.online.presentation.article.viewmodel.ArticleItemShareViewModelFactory
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.BlockQuoteComponent
import com.lanrezo.online.repository.api.pojo.article.BulletComponent
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.repository.api.pojo.article.LivePostRelatedComponent
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent
import com.lanrezo.online.repository.api.pojo.article.content.BlockQuoteContent
import com.lanrezo.online.repository.api.pojo.article.content.LivePostContent
import com.lanrezo.online.repository.api.pojo.article.content.LivePostIcon
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContent
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import java.util.Date
import timber.log.Timber

/**
 * A FrameLayout host that lets view-based article lists show the Compose live post card; callers
 * must call setData before anything is drawn.
 */
class ArticleLivePostView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), InsetPadding {
    // Null until the first setData, so setInsetPadding called earlier has no effect; after that
    // the same instance is reused for every later bind.
    private var composeView: ComposeView? = null
    var channelSettings: ChannelSettings? = null

    // All four inset arguments are ignored and the compose view padding is forced to zero, so the
    // card fills the frame whatever insets the host list passes.
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        composeView?.setPadding(0, 0, 0, 0)
    }

    // Safe to call repeatedly, for example when a recycled row is rebound: the content is replaced
    // rather than a second ComposeView being added.
    fun setData(
        livePostComponent: LivePostComponent,
        channelSettings: ChannelSettings,
        articleContentCallbacks: ArticleContentCallbacks?
    ) {
        // The null check makes sure only one ComposeView is ever added as a child, no matter how
        // many times the post is rebound.
        if (composeView == null) {
            composeView = ComposeView(context)
            addView(composeView)
        }
        // setContent replaces the previous composition wholesale; AppTheme must wrap the card so
        // that LocalFigmaColors, read by getLivePostColors, resolves.
        composeView?.setContent {
            AppTheme {
                LivePostCardComposable(
                    Modifier.background(LocalFigmaColors.current.backgroundNeutralLighter),
                    livePostComponent,
                    channelSettings,
                    callbacks = articleContentCallbacks
                )
            }
        }
    }
}


/**
 * Fixed data used only by LivePostPreview: a pinned post whose timestamp is given in epoch
 * milliseconds, with a block quote and a related-article component in its body.
 */
private val sampleLivePost = LivePostComponent(
    LivePostContent(
        "AuVLVpgB8uAbdhJQ72Yi",
        "Alex Sample",
        null,
        true,
        false,
        false,
        true,
        Date(1627569060967),
        ParagraphContentImpl(
            "'It gave me goosebumps': How fans celebrated Lionesses' unprecedented success",
            emptyList(), emptyList()
        ),
        listOf(
            BlockQuoteComponent(
                content = BlockQuoteContent(
                    text = "I think if you are a big supporter of them you had to be here.",
                    attribution = "Attribution"
                )
            ),
            previewLivePostRelatedComponent,
        ),
        null
    )
)

/**
 * Must run inside a composition under AppTheme because it reads LocalFigmaColors.current. The
 * arguments are positional, so reordering the LivePostColors constructor parameters would silently
 * swap colours instead of failing to compile.
 */
@Composable
fun getLivePostColors(): LivePostColors =
    LivePostColors(
        LocalFigmaColors.current.iconNeutralDark,
        LocalFigmaColors.current.textNeutralBlack,
        LocalFigmaColors.current.backgroundNeutralLighter,
        LocalFigmaColors.current.backgroundNeutralLightest,
        LocalFigmaColors.current.effectTranslucentLightPale,
        LocalFigmaColors.current.backgroundNeutralLightest,
        LocalFigmaColors.current.iconNeutralDark,
        LocalFigmaColors.current.textNeutralDark,
    )

/**
 * Top-level card for one post. onIntent is only forwarded to bullet paragraphs, and colors
 * defaults to the themed set from getLivePostColors.
 */
@Composable
fun LivePostCardComposable(
    modifier: Modifier = Modifier,
    livePostComponent: LivePostComponent,
    channelSettings: ChannelSettings,
    onIntent: (ArticleIntent) -> Unit = {},
    callbacks: ArticleContentCallbacks? = null,
    colors: LivePostColors = getLivePostColors(),
) {
    val channelColor = Color(channelSettings.channelColour)
    val context = LocalContext.current
    // Everything is drawn inside this let, so with null callbacks (the default) or null
    // articleData the composable emits nothing. The view model is fetched from the activity's
    // store under the article id string, so every post of the same article shares one instance.
    // The context must resolve to an activity that is a ViewModelStoreOwner, or the cast throws.
    callbacks?.articleData?.let { articleData ->
        val articleShareViewModel = ViewModelProvider(
            context.activity as ViewModelStoreOwner,
            ArticleItemShareViewModelFactory(
                DependencyResolverImpl.getInstance(),
                ContextProviderImpl.newInstance(context),
                articleData,
            ),
        ).get(articleData.articleId.toString(), ArticleItemShareViewModel::class.java)

        Box(modifier = modifier) {
            // The outer padding leaves room for the shadow to show, with 20dp at the bottom
            // against 12dp elsewhere. Only pinned posts get a channel-coloured border; unpinned
            // posts draw it transparent.
            RoundedDropShadowColumn(
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 20.dp),
                containerColor = colors.livePostContainerColor,
                shadowColor = colors.livePostShadowColor,
                shadowAmbientColor = colors.livePostShadowAmbientColor,
                borderColor = if (livePostComponent.content.pinned) channelColor else Color.Transparent
            ) {
                // Receives the post's date, pinned flag and icons positionally after the named
                // channelColor, so the order must match LivePostTimeLine's parameter list.
                LivePostTimeLine(modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(), channelColor = channelColor, livePostComponent.content.publishDate, livePostComponent.content.pinned, livePostComponent.content.icons, colors = colors)
                Text(
                    text = livePostComponent.content.title.text,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    style = TextStyle(
                        color = colors.livePostTitleColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = interFontFamily,
                        lineHeight = 25.sp
                    )
                )

                // Fixed 12dp gap between the title and the first body item.
                Spacer(modifier = Modifier.height(12.dp))
                // Body components are rendered in list order directly inside the card column.
                LivePostBodyItems(
                    livePostComponent.content.body,
                    channelSettings,
                    callbacks,
                    onIntent,
                    channelColor,
                    colors
                )


                // Remembering the lambda under the view model and the post keeps its identity
                // stable across recompositions, so the share button is not recomposed just because
                // a new lambda was built.
                val onShareClick = remember(articleShareViewModel, livePostComponent)
                { { articleShareViewModel.shareSelectedLiveBlog(2, livePostComponent.content) } }
                // align(Alignment.End) is available because this runs in the ColumnScope supplied
                // by RoundedDropShadowColumn; it pins the button to the card's bottom-right
                // corner.
                ArticleShareButton(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 16.dp, bottom = 16.dp),
                    onClick = onShareClick
                )
            }
        }
    }
}

/**
 * Maps each body component to its renderer by runtime type. A null list renders nothing, and types
 * with no branch are logged at debug level and skipped, so unknown content never breaks the card.
 */
@Composable
private fun LivePostBodyItems(
    list: List<BaseComponent>?,
    channelSettings: ChannelSettings,
    callbacks: ArticleContentCallbacks?,
    onIntent: (ArticleIntent) -> Unit = {},
    channelColor: Color,
    colors: LivePostColors,
) {
    // The safe call makes a null body a no-op; an empty list also produces no output.
    list?.run {
        list.forEach { items ->
            when (items) {
                is ParagraphComponent -> ArticleParagraph(
                    paragraph = items.content,
                    color = channelColor
                )
                is ImageComponent -> ImageComposable(
                    modifier = Modifier.fillMaxWidth()
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
                    url = items.content.url,
                    caption = items.content.caption ?: ""
                )
                is VideoComponent -> VideoComposable(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(12.dp),
                    channelSettings = channelSettings,
                    videoChannelData = items.content.let {
                        // A video with no article of its own borrows the surrounding article,
                        // converted with toArticleInstance, through a copy. If neither source has
                        // an article, the content is passed through unchanged.
                        if (it.article == null && callbacks?.articleData != null) {
                            it.copy(article = callbacks.articleData?.toArticleInstance())
                        } else {
                            it
                        }
                    }
                )
                is BlockQuoteComponent -> BlockQuoteComposable(
                    modifier = Modifier.padding(12.dp),
                    text = items.content.text,
                    color = colors.blockQuoteTextColor,
                    quoteColor = channelColor,
                    backgroundColor = colors.blockQuoteBackgroundColor
                )
                is BulletComponent -> BulletPointsComposable(
                    list = items.content,
                    color = channelColor,
                    onIntent = onIntent,
                    callbacks = callbacks
                )
                is XPModuleComponent -> {
                    Box() {
                        // Keyed on the component, so a new XP module arriving at this position
                        // resets the flag to true and gets bound.
                        var runbind by remember(items) { mutableStateOf(true) }
                        // Each module is bound once, and a post rebound with another module binds
                        // that one. The web view is destroyed when Compose releases it. Reused
                        // views are re-bound because onReset marks them for binding again.
                        AndroidView(
                            factory = { ArticleWebModuleView(it) },
                            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.grid_3)),
                            onReset = { runbind = true },
                            onRelease = { it.destroy() },
                            update = {
                                if (runbind) {
                                    it.bind(channelSettings, items, null)
                                    // Clearing the flag right after bind means later update calls
                                    // caused by recomposition skip the bind; requestLayout still
                                    // runs on each update so the web view is measured again.
                                    runbind = false
                                }
                                it.requestLayout()
                            })
                    }
                }
                is LivePostRelatedComponent -> ArticleCardComposable(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth(),
                    callbacks = callbacks,
                    relatedComponent = items
                )
                else -> Timber.d("Missing Body Items Component Type")
            }
        }
    }
}

/**
 * Modifier order matters here. The caller's modifier, such as padding, is applied first so the
 * shadow is drawn around the inset area. The shadow uses clip = false so it spreads outside the
 * shape. Background and border then share the same corner radius, so all three outlines line up.
 * With a transparent borderColor the 1.5dp border is simply invisible.
 */
@Composable
fun RoundedDropShadowColumn(
    modifier: Modifier = Modifier,
    containerColor: Color,
    shadowColor: Color,
    shadowAmbientColor: Color,
    borderColor: Color = Color.Transparent,
    cornerRadius: Dp = 8.dp,
    elevation: Dp = 4.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = RoundedCornerShape(cornerRadius),
                clip = false,
                ambientColor = shadowAmbientColor,
                spotColor = shadowColor,
            )
            .background(containerColor, RoundedCornerShape(cornerRadius))
            .border(1.5.dp, borderColor, shape = RoundedCornerShape(cornerRadius))

    ) {
        content()
    }
}

/**
 * Draws each paragraph as a row made of a 12dp bullet, an 8dp gap and the text. The resolver is a
 * parameter so that previews can pass null.
 */
@Composable
private fun BulletPointsComposable(
    modifier: Modifier = Modifier,
    list: List<ParagraphContentImpl>,
    color: Color,
    onIntent: (ArticleIntent) -> Unit = {},
    callbacks: ArticleContentCallbacks?,
    resolver: DependencyResolver? = DependencyResolverImpl.getInstance(),
) {
    // A missing resolver or settingStore falls back to true, the Compose path. With a resolver
    // present, the stored "compose_articles" flag decides, and it defaults to false when unset.
    val composeParagraphs =
        resolver?.settingStore?.getUserDataSettingBoolean("compose_articles", false) ?: true

    // Each item gets its own Row with the same padding, so n items produce n rows stacked in the
    // caller's column.
    list.forEach { item ->
        Row(
            modifier = modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BulletPoint(size = 12.dp, color = color)
            Spacer(modifier = Modifier.width(8.dp))
            if (composeParagraphs) {
                // Wrapping onIntent in remember gives ArticleParagraph a stable callback as long
                // as onIntent itself does not change.
                ArticleParagraph(
                    paragraph = item, color = color, onIntent = remember(onIntent) { { onIntent(it) } }, values = PaddingValues(
                        start = 16.dp,
                        end = 16.dp
                    )
                )
            } else {
                // Legacy path: the paragraph is rendered through the view-based
                // ArticleItemParagraphView wrapper, which takes the callbacks instead of onIntent.
                ParagraphComposable(paragraphContent = item, callbacks = callbacks)
            }
        }
    }

    // The 8dp trailing gap is emitted even when the list is empty.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun BulletPoint(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color
) {
    // With no explicit radius or centre, drawCircle fills the canvas, so the dot's diameter equals
    // size, 12dp for the bullets. The onDraw lambda is remembered per colour.
    Canvas(
        modifier = modifier
            .size(size)
            .clip(CircleShape),
        onDraw = remember(color) { { drawCircle(color = color) } }
    )
}

@Composable
private fun LivePostTimeLine(
    modifier: Modifier = Modifier,
    channelColor: Color,
    date: Date?, pinned: Boolean,
    icons: List<LivePostIcon>?,
    colors: LivePostColors,
) {
    // Recomputed only when the date changes. The date may be null here because the post's
    // publishDate is passed straight through.
    val publishDateText = remember(date) { DateManager.timeFormat(date) }
    // SpaceBetween pushes the time group to the start and the icons and pin to the end of the
    // full-width row.
    Row(modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.live_article_time_ago),
                contentDescription = null,
                modifier = Modifier
                    .width(13.dp)
                    .height(13.dp),
                tint = colors.timeStampIconColor
            )
            Text(
                modifier = Modifier.padding(horizontal = 6.dp),
                text = publishDateText,
                color = colors.timeStampTextColor,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = interFontFamily,
                    lineHeight = 16.sp
                )
            )
        }
        // Pinned posts drop the 12dp end padding, so the 28dp pin icon sits flush against the card
        // edge.
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = if (pinned) 0.dp else 12.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each icon is loaded asynchronously with a crossfade into a 24dp box, using its label
            // as the content description; the icons are spaced 10dp apart.
            icons?.forEach { icon ->
                AsyncImage(
                    model = ImageRequest
                        .Builder(LocalContext.current)
                        .data(icon.url)
                        .crossfade(true)
                        .build(),
                    contentDescription = icon.label,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit
                )
            }
            // The pin is tinted with the channel colour, matching the border that pinned cards
            // get.
            if (pinned) {
                Icon(
                    painter = painterResource(id = R.drawable.keep_pin_24),
                    contentDescription = null,
                    tint = channelColor,
                    modifier = Modifier
                        .size(28.dp),
                )
            }
        }
    }
}

/**
 * FillWidth scales the image to the modifier's width and keeps its aspect ratio for the height.
 * The caption is used only as the accessibility description and is never drawn.
 */
@Composable
fun ImageComposable(
    modifier: Modifier = Modifier,
    url: String,
    caption: String,
) {
    AsyncImage(
        model = ImageRequest
            .Builder(LocalContext.current)
            .data(url)
            .crossfade(true)
            .build(),
        contentDescription = caption,
        modifier = modifier,
        contentScale = ContentScale.FillWidth
    )
}

/**
 * The update lambda is remembered on the settings and the video data, so a changed value yields a
 * new lambda and the video view is rebound. Each run binds the data and then applies 16dp side
 * insets.
 */
@Composable
fun VideoComposable(
    modifier: Modifier = Modifier,
    channelSettings: ChannelSettings,
    videoChannelData: VideoChannelData,
) {
    AndroidView(
        factory = { ArticleItemVideoView(it) },
        modifier = modifier,
        update = remember(channelSettings, videoChannelData) {
            {
                it.bind(channelSettings, videoChannelData, true)
                it.setInsetPadding(16, 0, 16, 0)
            }
        }
    )
}

/**
 * Wraps the view-based paragraph. The view itself is non-selectable and not clickable, while
 * InterceptHyperlink as its movement method keeps links tappable. The update lambda is remembered
 * on the paragraph and callbacks, so these settings are reapplied only when either changes.
 */
@Composable
fun ParagraphComposable(
    modifier: Modifier = Modifier,
    paragraphContent: ParagraphContent,
    callbacks: ArticleContentCallbacks?
) {
    AndroidView(
        factory = { ArticleItemParagraphView(it) },
        modifier = modifier,
        update = remember(paragraphContent, callbacks) {
            {
                it.setParagraph(paragraphContent)
                it.setArticleContentCallbacks(callbacks)
                it.setTextIsSelectable(false)
                it.isClickable = false
                it.movementMethod = InterceptHyperlink.getInstance()
                it.linksClickable = true
            }
        }
    )
}

/**
 * Previews only the timeline row using sampleLivePost, with red standing in for the channel
 * colour.
 */
@Preview
@Composable
fun LivePostPreview() = AppTheme {
    LivePostTimeLine(
        channelColor = Color.Red,
        date = sampleLivePost.content.publishDate,
        pinned = sampleLivePost.content.pinned,
        icons = sampleLivePost.content.icons,
        colors = getLivePostColors(),
    )
}


/**
 * Passes resolver = null, which makes composeParagraphs true, so the preview exercises the
 * ArticleParagraph path without needing the dependency graph.
 */
@Preview
@Composable
private fun BulletPointsComposablePreview() {
    // One paragraph instance is repeated three times to show the bullet spacing between rows.
    val item = ParagraphContentImpl("This is some text")
    BulletPointsComposable(
        list = listOf(item, item, item),
        color = Color.Red, callbacks = null, resolver = null
    )
}
