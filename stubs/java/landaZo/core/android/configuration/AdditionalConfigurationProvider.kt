// Stand-in for the landaZo SDK: extra switches a publisher's build may set.
package landaZo.core.android.configuration

class AdditionalConfigurationProvider {
    fun shouldSuppressFinmbFilter(): Boolean = false
}
