/*
 * Carries out article-screen actions against the held Activity. Video playback goes to the
 * resolver's video provider. In-app article navigation goes through the Navigator passed into each
 * call, and the other actions launch an Intent. Links that carry an article id stay in the app.
 * Other article links open in a custom tab, and browser links open in a chooser that leaves this
 * app out. The gallery is started for a result, so the activity gets REQ_GALLERY back.
 */
package com.lanrezo.online.presentation.article.composableitems.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil
import com.lanrezo.online.presentation.article.AbstractArticleActivity
import com.lanrezo.online.presentation.extensions.getArticleId
import com.lanrezo.online.presentation.home.navigation.Navigator
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.web.CustomTabActivityHelper

class ArticleActionHelperImpl(
    val activity: Activity,
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ArticleActionHelper {
    override fun playVideo(
        channel: String,
        videoSource: String?,
        videoPlayerType: String?,
        videoChannelData: VideoChannelData?,
        shareable: Shareable?
    ) {
        // Every argument is forwarded unchanged, but the provider takes the channel data before
        // the source and player type.
        dependencyResolver.videoProvider.playVideo(
            activity,
            channel,
            videoChannelData,
            videoSource,
            videoPlayerType,
            shareable
        )
    }

    override fun openLinkInBrowser(url: String ) {
        showInBrowserExcludingMolApp (url, activity)
    }

    override fun openArticleLink(uri: Uri, channelCode: String, navigator: Navigator) {
        // A null id means the link is not recognised as an article, so it opens in a custom tab
        // instead of in-app navigation.
        val articleId = uri.getArticleId()
        if (articleId != null) {
            navigator.navigate(ArticleNavKeys.SingleArticle(
                referrer = ReferringSource("article"),
                articleId = articleId.toLong(),
                channel = channelCode,

                ))
        } else {
            CustomTabActivityHelper.launchCustomTabWithUrl(activity, uri.toString())
        }
    }

    override fun openRelatedArticle(articleId: Long, channelCode: String?, navigator: Navigator) {
        navigator.navigate(ArticleNavKeys.SingleArticle(
            referrer = ReferringSource("related_article"),
            articleId = articleId,
            channel = (channelCode ?:""),
        ))
    }

    override fun handleEmailLinkClicked(uri: Uri) {
        // ACTION_SENDTO uses the uri itself as the destination, so only apps that send messages to
        // that kind of uri resolve it.
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        try {
            activity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles mail links, so the tap does nothing.
        }
    }

    override fun openGallery(
        channelCode: String,
        articleId: Long,
        articleChannelCode: String,
        articleChannel: String,
        articleUrl: String?,
        imageIndex: Int,
        isPaywalled: Boolean,
        wasPaywalled: Boolean,
        dfp: HashMap<String, String>
    ) {
        val intent = ScreenRouterImpl.createGalleryIntent(
            activity, channelCode, articleChannelCode, articleId,
            imageIndex, articleUrl, isPaywalled, wasPaywalled, dfp
        )
        // Records the exit as coming from "article" before the gallery is launched.
        TrackingUtil.setExit(activity, "article")
        // The gallery's result returns to the activity under REQ_GALLERY.
        activity.startActivityForResult(intent, AbstractArticleActivity.REQ_GALLERY)
    }


    /**
     * Offers every app that can view the url except this one. Example: if this app, browser A and
     * browser B all resolve, the list becomes [A, B]. A becomes the chooser's target and B is
     * added as an initial intent. With a null url, or with no app other than this one, nothing is
     * launched.
     */
    private fun showInBrowserExcludingMolApp(url: String?, activity: Activity) {
        if (url == null) return
        val target = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Flags 0 does not limit the results to default-category activities.
        val resInfo = activity.packageManager.queryIntentActivities(target, 0)
        // Try to show in other Apps
        val thisPackageName = activity.packageName
        val intentArrayList = ArrayList<android.content.Intent>()
        for (resolveInfo in resInfo) {
            // Get package name of each available app
            val packageName = resolveInfo.activityInfo.packageName
            if (thisPackageName != packageName) {
                val targetIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Pinning the package makes each chooser entry open exactly that app.
                targetIntent.setPackage(packageName)
                intentArrayList.add(targetIntent)
            }
        }
        if (intentArrayList.isNotEmpty()) {
            val chooserIntent =
                Intent.createChooser(intentArrayList.removeAt(0), "Open with:")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                intentArrayList.toTypedArray<Parcelable>()
            )
            activity.startActivity(chooserIntent)
        }
    }
}
