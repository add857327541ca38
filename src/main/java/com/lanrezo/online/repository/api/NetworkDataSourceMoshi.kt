/*
 * Builds channel and article requests for the API exposed by the ApiManager that the injected
 * factory returns, and that factory is invoked again on each call. loadChannel turns the config's
 * channel code into a route, picks a device type and may add a variant taken from a stored user
 * setting. Both loaders attach the same live-posts flag, which is read from remote config each
 * time.
 */
package com.lanrezo.online.repository.api

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.api.dto.ArticleItemResponse
import com.lanrezo.online.repository.api.dto.ChannelResponseDto
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single

class NetworkDataSourceMoshi constructor(
    private val apiManager: () -> ApiManager
) : NetworkDataSource {

    override fun loadChannel(fetchConfig: ChannelFetchConfig): Single<ChannelResponseDto> {
        val channelCode = fetchConfig.resolveChannelCode()
        // A code with a leading slash is used as the route without it, so "/news" becomes "news";
        // any other code is prefixed, so "abc" becomes "channel/abc".
        val requestChannelName = if (channelCode.startsWith("/")) {
            channelCode.substring(1)
        } else {
            "channel/$channelCode"
        }
        val displayType = resolveDeviceType(
            fetchConfig.isTablet,
            fetchConfig.layoutPreference
        )
        // takeIf yields null when the "mobile_feed" setting reads false, so the variant is sent
        // only when the user has enabled it.
        val mobileFeedParam = "mobileFeed".takeIf {
            DependencyResolverImpl.getInstance().settingStore
                .getUserDataSettingBoolean(
                    "mobile_feed", false
                )
        }
        return apiManager.invoke().almeLiaApi.fetchChannel(
            channelRoute = requestChannelName,
            flags = getLivePostsApiFlag(),
            deviceType = displayType,
            variant = mobileFeedParam
        )
    }

    override fun loadArticle(itemId: Long): Single<ArticleItemResponse> {
        return apiManager.invoke().almeLiaApi.fetchArticle(
            articleId = itemId,
            flags = getLivePostsApiFlag()
        )
    }

    private fun resolveDeviceType(
        isTablet: Boolean,
        channelLayout: Profile.DisplayOptions.ChannelLayout
    ): String {
        // Tablets get "tablet2" and every other device gets "phone".
        return if (isTablet) {
            "tablet2"
        } else {
            "phone"
        }
    }

    /**
     * Gives "includeLivePosts" only when the remote string is exactly "enabled"; any other value,
     * empty included, gives null.
     */
    private fun getLivePostsApiFlag(): String? {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val liveBlogsStr = remoteConfig.getString("nativeLiveBlogs")
        return when (liveBlogsStr) {
            "enabled" -> "includeLivePosts"
            else -> null
        }
    }

}
