// Stand-in for the landaZo SDK: the device's advertising identity (none is read here).
package landaZo.core.android.ads

interface AdProvider {
    fun getAdvertisingId(): String?
}

/**
 * No ad SDK is bundled, so there is no advertising id.
 */
class NoAdProvider : AdProvider {
    override fun getAdvertisingId(): String? = null
}
