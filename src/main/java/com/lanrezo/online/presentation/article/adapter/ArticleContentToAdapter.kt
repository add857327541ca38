/*
 * Turns an article's component list into the ordered list of view holders an adapter draws, adding
 * page breaks, ad slots, callout frames and a closing footer where needed. evaluateDataSet builds
 * the ArticleMetaData, attaches an empty list to it and hands both to processArticleText. That
 * function walks the components in order, maps each type string to a ViewType and records counters
 * and first positions on the shared metadata. Callouts recurse through processCallout back into
 * processArticleText with inCallout set, so their items land between a title and a footer while
 * advertCount and imageCount keep counting across the nesting.
 */
package com.lanrezo.online.presentation.article.adapter

import android.text.TextUtils
import com.lanrezo.online.constants.ArticleConstants.ViewType
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent
import com.lanrezo.online.repository.api.pojo.article.ImageGroupComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import com.lanrezo.online.repository.toEntity
import kotlin.math.min
import timber.log.Timber

/** Builds the adapter's view holder list from the article components,
 * ending with the copyright footer */
fun evaluateDataSet(
    channel: String,
    articleData: ArticleData?,
    articleWidthDp: Int,
    collapseArticle: Boolean,
    collapseImages: Boolean,
    paywallCollapse: Boolean
): ArticleDetailAdapter.ArticleMetaData? {
    if (articleData == null) {
        return null
    }
    val articleText = articleData.articleText ?: return null
    val articleMetaData = ArticleDetailAdapter.ArticleMetaData(
        channel,
        articleData,
        articleWidthDp,
        collapseImages,
        collapseArticle,
        paywallCollapse
    )
    // The capacity is only a hint from the top-level count; callouts, page breaks and ad slots can
    // push the list past it.
    val viewHolders: MutableList<ArticleDetailAdapter.ViewHolder> = ArrayList(articleText.size)
    // The list is attached before processing, so every holder appended below is already visible
    // through the metadata.
    articleMetaData.viewHolders = viewHolders
    // Top-level components start outside any callout; nested ones get inCallout set by
    // processCallout.
    processArticleText(articleMetaData, articleText, viewHolders, false, collapseImages)
    // Adding at the current size appends, so the footer is always last, even when the article
    // collapsed early.
    viewHolders.add(viewHolders.size, ArticleDetailAdapter.ViewHolder(ViewType.COPYRIGHT))
    return articleMetaData
}

/**
 * Appends holders for one component list and updates the shared metadata. The collapse, page-break
 * and pending-ad flags are local to each call, so a callout starts fresh and a collapse inside it
 * only skips the callout's remaining items. A null list returns with nothing changed.
 */
fun processArticleText(
    articleMetaData: ArticleDetailAdapter.ArticleMetaData,
    articleText: List<BaseComponent>?,
    viewHolders: MutableList<ArticleDetailAdapter.ViewHolder>,
    inCallout: Boolean,
    collapseImages: Boolean
) {
    if (articleText == null) {
        return
    }
    val dependencyResolver = DependencyResolverImpl.getInstance()
    val settingsStore = dependencyResolver.settingStore
    val outbrainEnabled = dependencyResolver.isOutbrainEnabled
    val dianomiEnabled = dependencyResolver.isDianomiEnabled
    val adsSettings = dependencyResolver.adsSettings
    val channel = articleMetaData.channel
    // Only the expandable flag of the first inline ad position is used, and it applies to the
    // whole list; a null channel is looked up as an empty string.
    val inlineArticleAdConfig =
        adsSettings.getAdsConfig(
            channel.orEmpty(),
            Placement.Article,
            Pos.InlineArticleAd.numbered(1)
        )
    val expandableImageAds = inlineArticleAdConfig.expandable
    var collapsed = false
    // Only the first addComment, bottomShare or topics component gets a page break before it.
    // Example: paragraph, topics, outbrain gives HTML, PAGE_BREAK, TOPICS, PAGE_BREAK, OUTBRAIN.
    var pageBreakNeeded = true
    // Set when an image preview adds its own expandable ad; the next advert component is then
    // dropped without being counted.
    var expandableImageAdPending = false
    for (i in articleText.indices) {
        val component = articleText[i]
        val type = component.type
        if (collapsed && type != "outbrain") {
            continue // once collapsed, only outbrain components are still shown
        }
        when (type) {
            "addComment" -> {
                if (pageBreakNeeded) {
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PAGE_BREAK))
                    pageBreakNeeded = false
                }
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.READER_COMMENTS, component))
            }

            "articleNavigation" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.ARTICLE_NAVIGATION))
            "advert" -> {
                val subscriptionState = dependencyResolver.iapStore
                val premiumStore = dependencyResolver.premiumStore
                // Inline ads are built only for users who are neither subscribed nor holding an
                // active ad-free subscription.
                if (subscriptionState.subscriptionState != SubscriptionState.Subscribed && !premiumStore.hasActiveAdFreeSubscription()) {
                    val mvtManager = dependencyResolver.mvtManager
                    if (articleMetaData.articleData.isPaywall && articleMetaData.advertCount == 0 && mvtManager.isPremiumEnabled) {
                        // The first advert of a paywalled article is not shown but still counted,
                        // so later advert positions stay the same
                        articleMetaData.advertCount++
                    }
                    else if (expandableImageAds && expandableImageAdPending) {
                        expandableImageAdPending = false
                    }
                    else {
                        // Pre-increment numbers slots from 1. In a premium paywalled article with
                        // three adverts, the first is suppressed and the others get 2 and 3.
                        viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.MID_ARTICLE_ADVIEW, ++articleMetaData.advertCount, inCallout))
                    }
                }
            }

            "author" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.AUTHOR, component))
            "bottomShare" -> {
                if (pageBreakNeeded) {
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PAGE_BREAK))
                    pageBreakNeeded = false
                }
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.SHARE_BOTTOM, component))
            }

            "bullets" -> {
                // Indices only grow as holders are appended, so min keeps the index of the first
                // bullet seen.
                articleMetaData.firstBulletPosition = min(viewHolders.size, articleMetaData.firstBulletPosition)
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.BULLET, component, inCallout, true))
            }

            "callout" -> processCallout(articleMetaData, component as CalloutComponent, viewHolders, collapseImages)
            "columns" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.COLUMNS, component, inCallout))
            "commentCta" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.COMMENT_CTA, component))
            "created" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.CREATED, component))
            "dianomi" -> if (dianomiEnabled) {
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.DIANOMI, component))
            }

            "headline" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.HTML, component, inCallout))
            "hero" ->
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.VIDEO_PREVIEW, component, inCallout))

            "html" -> {
                // Html and paragraph components share firstHtmlPosition; headlines also render as
                // HTML but do not update it.
                articleMetaData.firstHtmlPosition = min(viewHolders.size, articleMetaData.firstHtmlPosition)
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.HTML, component, inCallout))
            }

            "image" -> if (!collapseImages) run {
                val holder = ArticleDetailAdapter.ViewHolder(ViewType.IMAGE, component, inCallout)
                // Post-increment: with imageCount 2, this image gets position 2 and the count
                // becomes 3.
                holder.imagePosition = articleMetaData.imageCount++
                viewHolders.add(holder)
            }

            "imageGroup" -> if (!collapseImages) {
                val holder = ArticleDetailAdapter.ViewHolder(ViewType.IMAGE_GROUP, component)
                holder.imagePosition = articleMetaData.imageCount
                // A group of three images at count 2 takes position 2 and moves the count to 5, so
                // the next image starts at 5.
                articleMetaData.imageCount += (component as ImageGroupComponent).content.images.size
                viewHolders.add(holder)
            }

            "imagePreview" -> {
                val holder = ArticleDetailAdapter.ViewHolder(ViewType.IMAGE_PREVIEW, component)
                // Unlike plain images, previews are counted and shown even when images are
                // collapsed.
                holder.imagePosition = articleMetaData.imageCount++
                viewHolders.add(holder)
                if (expandableImageAds) {
                    // The expandable ad takes the next advert number, so it shifts the numbers of
                    // later inline ads.
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.EXPANDABLE_AD, ++articleMetaData.advertCount, inCallout))
                    expandableImageAdPending = true
                }
            }

            "imagesGrid" -> if (collapseImages) {
                // The grids appear only when images are collapsed, the reverse of the other image
                // types.
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.RELATED_IMAGE_GRID))
                if (settingsStore.globalSettings.checkFeatureStatus("articleVideosEnabled")) {
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.RELATED_VIDEO_GRID))
                }
            }

            "liveKeyUpdate" -> {
                // Key updates and live posts share one first-position marker.
                articleMetaData.firstLivePost = min(viewHolders.size, articleMetaData.firstLivePost)
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.LIVE_KEY_UPDATE, component))
            }

            "livePost" -> {
                articleMetaData.firstLivePost = min(viewHolders.size, articleMetaData.firstLivePost)
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.LIVE_POST, component))
            }

            "newsletter" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.NEWSLETTER, component))
            "outbrain" -> {
                // The page break comes only after one was already inserted for comments, share or
                // topics, and pageBreakNeeded is left unchanged.
                if (!pageBreakNeeded) {
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PAGE_BREAK))
                }
                // This checks only the store subscription state, not the ad-free subscription used
                // for inline adverts.
                if (dependencyResolver.iapStore.subscriptionState != SubscriptionState.Subscribed) {
                    if (outbrainEnabled) {
                        viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.OUTBRAIN, component))
                    }
                }
            }

            "paragraph" -> {
                articleMetaData.firstHtmlPosition = min(viewHolders.size, articleMetaData.firstHtmlPosition)
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.HTML, component, inCallout))
            }

            "paywall" -> if (articleMetaData.paywallCollapse) {
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PREMIUM_PAYWALL))
                // Without paywallCollapse a paywall component produces nothing and the article
                // keeps going.
                collapsed = true
            }

            "podcast" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PODCAST, component))
            "product" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PRODUCT, component))
            "related", "relatedTop" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.RELATED_ARTICLES, component))
            "relatedFactbox" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.RELATED_FACTBOX, component))
            "share" -> {
                // Records the index the share holder is about to take.
                articleMetaData.headers.add(viewHolders.size)
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.SHARE, component))
            }

            "slidingImage" -> if (!collapseImages) {
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.SLIDING_IMAGE, component))
            }

            "sponsor" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.SPONSOR, component))
            "quote" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.QUOTE, component))
            "topics" -> {
                if (pageBreakNeeded) {
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PAGE_BREAK))
                    pageBreakNeeded = false
                }
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.TOPICS, component))
            }

            "video" -> if (!collapseImages) {
                if (checkVideoAvailability(component as VideoComponent)) {
                    // An available video raises imageCount but stores no imagePosition;
                    // unavailable videos are skipped without counting.
                    articleMetaData.imageCount++
                    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.VIDEO, component, inCallout))
                }
            }

            "videoOriginals" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.VIDEO_ORIGINALS, component))
            "videoPreview" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.VIDEO_PREVIEW, component, inCallout))
            "viewMore" -> if (articleMetaData.collapseArticle) {
                viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.VIEW_MORE))
                // Collapsing here hides everything after it except outbrain components.
                collapsed = true
            }

            "webModule", "xpModule" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.WEB_MODULE, component))
            "pageBreak" -> viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.PAGE_BREAK))

            else -> Timber.d("Not implemented article component:  %s", type)
        }
    }
    // A nested callout writes this too, but the outer call runs last and overwrites it with its
    // own value.
    articleMetaData.collapsed = collapsed
}

/**
 * Wraps a callout's nested components between an optional title and a footer that is always added,
 * even when the nested list is null or empty. The title appears only when the caption text is
 * non-empty, and both frame holders are marked as inside a callout.
 */
private fun processCallout(
    articleMetaData: ArticleDetailAdapter.ArticleMetaData,
    callout: CalloutComponent,
    viewHolders: MutableList<ArticleDetailAdapter.ViewHolder>,
    collapseImages: Boolean
) {
    val caption = callout.content.caption
    val headline = caption?.text ?: ""
    if (!TextUtils.isEmpty(headline)) {
        viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.CALLOUT_TITLE, callout, true))
    }
    // Recursion shares the metadata and list, so nested holders sit inline in reading order.
    processArticleText(articleMetaData, callout.content.content, viewHolders, true, collapseImages)
    viewHolders.add(ArticleDetailAdapter.ViewHolder(ViewType.CALLOUT_FOOTER, callout, true))
}

/**
 * Returns false when article videos are turned off in the global settings or the component is
 * null; otherwise it returns the geoblock filter's answer for the converted geoblock.
 */
private fun checkVideoAvailability(videoComponent: VideoComponent?): Boolean {
    val dependencyResolver = DependencyResolverImpl.getInstance()
    val settingsStore = dependencyResolver.globalSettings
    if (!settingsStore.checkFeatureStatus("articleVideosEnabled")) {
        return false
    }
    if (videoComponent == null) {
        return false
    }
    val geoblock = videoComponent.content.geoblock
    return dependencyResolver.geoblockFilter.isResourceAvailable(geoblock.toEntity())
}
