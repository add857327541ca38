/*
 * Extension properties that wrap a raw string in the matching id type.
 */
package com.syritia.adplayermp

import com.syritia.adplayer.TagId

internal val String.publisherId: PublisherId
    get() = PublisherId(this)

internal val String.placementId: PlacementId
    get() = PlacementId(this)

internal val String.placementScreenId: PlacementScreenId
    get() = PlacementScreenId(this)

internal val String.tagId: TagId
    get() = TagId(this)
