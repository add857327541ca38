/*
 * Holds the parameters of one ad request (ad unit, position, content URL, ad config, paywall flags
 * and a map of targeting tags) and is only made through its nested Builder. Setters that take the
 * position, content URL, ad config or article data also write matching entries into the tag map.
 * build() then reads the app's IAP store through the dependency resolver and adds subscription and
 * paywall tags before freezing the result. The request's placement is derived from which tag keys
 * are present, and builder() seeds a new Builder from an existing request so it can be changed and
 * rebuilt.
 */
package com.lanrezo.online.domain.ads.gdpr

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdConfig
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.iap.CustomerStatus
import com.lanrezo.online.domain.iap.IAPStore
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.provider.ProfileTrackingProvider
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import timber.log.Timber
import java.util.Collections
import java.util.HashMap

/**
 * Used to pass request params information
 */
class MolAdRequest private constructor(builder: Builder) {
    val adUnit: String? = builder.adUnit
    val pos: String? = builder.pos
    val contentUrl: String? = builder.contentUrl
    /**
     * Collections.unmodifiableMap wraps the builder's own map as a read-only view without copying
     * it, so tags set later through the same Builder also show up here.
     */
    val tags = Collections.unmodifiableMap(builder.tags)
    val adConfig: AdConfig? = builder.adConfig
    val isDisableDirectAds = builder.disableDirectAds
    val isPaywalled = builder.isPaywalled
    val wasPaywalled = builder.wasPaywalled

    /**
     * Decided only by which keys are present, not their values: a "section" key wins over
     * everything, so tags {section, article} give Comments, {article} alone gives Article, and
     * neither gives Channel.
     */
    val placement: Placement get() {
        // if comments key is present, then it should treated as comment for all other cases
        if (tags.containsKey("section")) {
            return Placement.Comments
        }

        // if article key is present, then it should treated as article for all other cases
        return if (tags.containsKey(ARTICLE_ID)) {
            Placement.Article
        } else Placement.Channel

    }

    /**
     * The tags are copied with putAll into the new Builder's map, so changes to it don't reach
     * this request; setPos, setContentUrl and setAdConfig re-add their tags with the same values.
     */
    fun builder(): Builder {
        return Builder()
            .setTags(tags)
            .setContentUrl(contentUrl)
            .setPos(pos)
            .setAdConfig(adConfig)
            .setIsPaywalled(isPaywalled)
            .setWasPaywalled(wasPaywalled)
            .setDisableDirectAds(isDisableDirectAds)
    }

    class Builder {
        var adUnit: String? = null
            private set
        var pos: String? = null
            private set
        var contentUrl: String? = null
            private set
        /**
         * Entries may hold null values, and a null value still counts as a present key for
         * placement.
         */
        var tags: MutableMap<String, String?> = HashMap()
            private set
        var adConfig: AdConfig? = null
            private set
        var isPaywalled: Boolean? = null

        var disableDirectAds: Boolean = false
            private set
        var wasPaywalled: Boolean? = null
            private set

        fun setAdUnit(adUnit: String?): Builder {
            this.adUnit = adUnit
            return this
        }

        /**
         * Keeps the field and the "pos" tag in step; passing null stores the key with a null
         * value.
         */
        fun setPos(pos: String?): Builder {
            this.pos = pos
            setTag(POS, pos)
            return this
        }

        fun setContentUrl(contentUrl: String?): Builder {
            this.contentUrl = contentUrl
            setTag(CONTENT_URL, contentUrl)
            return this
        }

        fun setTag(key: String, value: String?): Builder {
            tags[key] = value
            return this
        }

        fun setIsPaywalled(isPaywalled: Boolean?): Builder {
            this.isPaywalled = isPaywalled
            return this
        }

        fun setWasPaywalled(wasPaywalled: Boolean?): Builder {
            this.wasPaywalled = wasPaywalled
            return this
        }

        /**
         * A null map is ignored; otherwise entries overwrite any existing tags with the same key.
         */
        fun setTags(tags: Map<String, String?>?): Builder {
            if (tags != null) {
                this.tags.putAll(tags)
            }
            return this
        }

        /**
         * toString on a nullable receiver gives the text "null", so a null article still sets the
         * article tag and the request's placement becomes Article. The dfp map is applied last, so
         * its entries override the article, url and contentUrl tags written before it.
         */
        fun setArticleTags(article: ArticleData?): Builder {
            setTag(ARTICLE_ID, article?.articleId.toString())
            setTag(ARTICLE_URL, article?.articleUrl)
            isPaywalled = article?.isPaywall
            wasPaywalled = article?.wasPaywalled
            setContentUrl(article?.articleUrl)
            setTags(article?.dfp)
            return this
        }

        fun setArticleTags(article: ChannelItemData?): Builder {
            setTag(ARTICLE_ID, article?.articleId.toString())
            setTag(ARTICLE_URL, article?.articleUrl)
            isPaywalled = article?.isPaywall
            wasPaywalled = article?.wasPaywalled
            setContentUrl(article?.articleUrl)
            setTags(article?.dfp)
            return this
        }

        fun setArticleTags(article: BaseArticleData): Builder {
            setTag(ARTICLE_ID, article.id.toString())
            setTag(ARTICLE_URL, article.url)
            isPaywalled = article.isPaywalled
            wasPaywalled = article.wasPaywalled
            setContentUrl(article.url)
            setTags(article.dfp)
            return this
        }

        /**
         * The "subarea" tag is written even when the config or its page criteria is null, leaving
         * the key with a null value.
         */
        fun setAdConfig(adConfig: AdConfig?): Builder {
            this.adConfig = adConfig
            setTag("subarea", adConfig?.pageCriteria?.subarea)
            return this
        }

        fun setDisableDirectAds(disableDirectAds: Boolean): Builder {
            this.disableDirectAds = disableDirectAds
            return this
        }

        /**
         * Must be called after the paywall flags are set, since they feed the paywall tag; a
         * missing position only logs a warning and does not stop the build.
         */
        fun build(): MolAdRequest {
            if (pos == null) Timber.w("AD - POS value should be usually set")

            val instance = DependencyResolverImpl.getInstance()
            val store = instance.iapStore

            // Customer and subscription tags are added only for users who are not in the
            // ad-supported state.
            if (store.subscriptionState != SubscriptionState.AdSupported) {
                setTag("paywallCustomerStatus", store.customerStatus.value)
                setTag("paywallSubscriptionStatus", membershipStatus(store))
            }

            // Always written, for example isPaywalled = true with wasPaywalled = null gives
            // "invalid|" followed by the user state.
            setTag(AD_PAYWALL, (instance as DependencyResolver).getAdPaywallStatus(
                isPaywalled,
                wasPaywalled))


            return MolAdRequest(this)
        }

        /**
         * Adds fixed consent tags and skips the IAP store and the paywall tag entirely, so it
         * needs no dependency resolver.
         */
        fun testBuild(): MolAdRequest {
            setTag("npa", "1")
            setTag("consent", "true")
            return MolAdRequest(this)
        }

        /**
         * Maps LimitedAccess to "limitedAccess", Subscribed to "freeTrial" when a trial period is
         * active and the customer is ActiveTrial, otherwise "unlimitedAccess", and any other state
         * to "undecided".
         */
        fun membershipStatus(iapStore: IAPStore): String {
            val subscriptionState = iapStore.subscriptionState
            val customerStatus = iapStore.customerStatus
            return when {
                subscriptionState == SubscriptionState.LimitedAccess -> "limitedAccess"
                subscriptionState == SubscriptionState.Subscribed -> {
                    when {
                        iapStore.trialPeriod()?.active == true && customerStatus == CustomerStatus.ActiveTrial -> "freeTrial"
                        else -> "unlimitedAccess"
                    }
                }
                else -> "undecided"
            }
        }
    }

    companion object {
        private const val POS = "pos"
        const val ARTICLE_ID = "article"
        const val ARTICLE_URL = "url"
        const val PLACEMENT = "pagetype"
        const val CONTENT_URL = "contentUrl"
        const val AD_PAYWALL: String = "paywall"

        /**
         * Joins an article status and the user state with a pipe; the article status is "invalid"
         * when either flag is null, otherwise ArticleDataTracker decides it.
         */
        @JvmStatic
        fun DependencyResolver.getAdPaywallStatus(
            isPaywalled: Boolean?,
            wasPaywalled: Boolean?
        ): String = ProfileTrackingProvider.getUserState(premiumStore, profileStore).let { userStatus ->
                val articleStatus =
                    when {
                        isPaywalled == null || wasPaywalled == null -> "invalid"
                       else -> ArticleDataTracker.articleStatus(isPaywalled, wasPaywalled)
                    }
                "$articleStatus|$userStatus"
            }
    }
}
