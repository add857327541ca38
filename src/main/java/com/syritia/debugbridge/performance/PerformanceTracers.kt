/*
 * Builds the registry keys that keep tag and placement tracer ids apart.
 */
package com.syritia.debugbridge.performance

internal fun getTagTracerId(tagId: String) = "tagLifecycle:$tagId"

internal fun getPlacementTracerId(tagId: String) = "placementLifecycle:$tagId"
