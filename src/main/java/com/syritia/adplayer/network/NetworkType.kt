package com.syritia.adplayer.network

/**
 * [NetworkType] represents various types of transport technologies used on the device to connect to the internet.
 */
sealed interface NetworkType {

    /** Numeric value reported for this network type. */
    val ref1Value: Int

    /**
     * Zero is what the provider reports whenever the transport cannot be determined or a query
     * fails.
     */
    object Unknown : NetworkType {
        override val ref1Value: Int = 0
    }

    object Ethernet : NetworkType {
        override val ref1Value: Int = 1
    }

    object WiFi : NetworkType {
        override val ref1Value: Int = 2
    }

    /** Represents a cellular network together with its specific type. */
    data class Cellular(
        val type: CellularNetworkType
    ) : NetworkType {
        /**
         * The number comes from the cellular subtype, so different cellular types report different
         * values.
         */
        override val ref1Value: Int = type.ref1Value
    }
}
