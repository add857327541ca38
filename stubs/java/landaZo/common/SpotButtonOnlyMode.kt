// Stand-in for the landaZo SDK: the deprecated button-only mode of the pre-conversation.
package landaZo.common

enum class SpotButtonOnlyMode {
    DISABLE,
    WITH_TITLE,
    WITHOUT_TITLE
}
