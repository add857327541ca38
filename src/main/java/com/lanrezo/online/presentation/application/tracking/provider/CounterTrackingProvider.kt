/*
 * Copies the values of four counters from the resolver's counter set into the tracking data under
 * launch and article-view keys. With a null providerData nothing is written, though the counters
 * are still read.
 */
package com.lanrezo.online.presentation.application.tracking.provider

import android.content.Context
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider
import co.uk.almelia.android.framework.tracking.provider.ProviderData
import com.lanrezo.online.dependency.DependencyResolverImpl

class CounterTrackingProvider : DynamicTrackingProvider() {

    override fun createNew(context: Context?, providerData: ProviderData?) {
        val stats = DependencyResolverImpl.getInstance().counters
        providerData?.with("launchNumber", stats.launchCounter.value)
        providerData?.with("appVerLaunchNumber", stats.versionLaunchCounter.value)
        providerData?.with("articleViewedMonthly", stats.articleCounter.value)
        providerData?.with("appVerArticleViewedMonthly", stats.versionArticleCounter.value)
    }
}
