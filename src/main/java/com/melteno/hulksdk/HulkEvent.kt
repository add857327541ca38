package com.melteno.hulksdk

/**
 * Hulk event that can be tracked in normal analytics products
 */
enum class HulkEvent {
	/**
	 * These values are emitted only through the toHulkEvent mappings.
	 */
	PermissionImpression,
	PermissionGranted,
	PermissionDenied,
	NotificationImpression,
	NotificationClicked
}
