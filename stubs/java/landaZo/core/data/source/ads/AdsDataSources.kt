// Stand-in for the landaZo SDK: the ads configuration and A/B test groups, from the server and kept in preferences.
package landaZo.core.data.source.ads

import landaZo.core.data.api.service.AbTestGroupResponse
import landaZo.core.data.api.service.AdsConfigResponse

interface AdsRemoteDataSource {
    suspend fun getAdsConfig(): AdsConfigResponse
}

interface AdsLocalDataSource {
    fun saveAdsConfig(config: AdsConfigResponse)
    fun getAdsConfig(): AdsConfigResponse?
    fun markInterstitialShown(postId: String)
    fun wasInterstitialShown(postId: String): Boolean
    fun clear()
}

interface AbTestGroupContract {
    interface Remote {
        suspend fun getAbTestGroups(): List<AbTestGroupResponse>
    }

    interface Local {
        fun saveAbTestGroups(groups: List<AbTestGroupResponse>)
        fun getAbTestGroups(): List<AbTestGroupResponse>
    }
}
