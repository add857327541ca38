/*
 * Options passed to a source's loadAd: the geoEdgeEnabled flag, an optional publisher id and extra
 * key-value pairs.
 */
package com.github.landazo.display

import com.github.landazo.services.PublisherProvidedId

class DisplayAdLoadInfo(
    val geoEdgeEnabled: Boolean,
    val publisherProvidedId: PublisherProvidedId?,
    val additionalKeyValues: Map<String, String>,
)
