/*
 * Tag lifecycle events passed to TagTracer, timed at construction via
 * SystemClock.elapsedRealtime() and printed as their readable name.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock

sealed class TagEvent(name: String) : TracedEvent(name, SystemClock.elapsedRealtime()) {
  override fun toString(): String = name

  class ConfigReceived : TagEvent("config received")

  class FullscreenRequested : TagEvent("fullscreen requested")

  class WebviewCreated : TagEvent("webview created")

  class PlayerCreated : TagEvent("player created")

  /**
   * The placement id goes only into the message, while the type is also kept as a property.
   */
  class AttachedToPlacement(placementId: String, val placementType: String) :
      TagEvent("attached to placement $placementId of type $placementType")

  class Impression : TagEvent("impression")

  class Inventory : TagEvent("inventory")

  class TagRequested : TagEvent("tag requested")

  class ConfigRequested : TagEvent("config requested")

  class ContentStarted : TagEvent("content started")
}
