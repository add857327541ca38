package com.lanrezo.cmplib.domain.privacy

/**
 * Represents a special feature associated with GDPR.
 * Each special feature is defined by a unique ID.
 *
 * @property Location Represents a special feature related to location. Its ID is 1.
 * @property id The unique identifier of the special feature.
 */
enum class GDPRSpecialFeature(val id: Int) {
    /**
     * Represents a special feature related to location with an ID of 1.
     */
    Location(1)
}
