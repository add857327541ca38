// Stand-in for the landaZo SDK: whether the SDK navigates itself or leaves that to the publisher.
package landaZo.common.options

enum class OWViewableMode {
    PART_OF_FLOW,
    INDEPENDENT;

    @get:JvmName("isIndependentMode")
    val isIndependent: Boolean
        get() = this == INDEPENDENT

    fun isIndependent(): Boolean = this == INDEPENDENT
}
