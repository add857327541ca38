// Stand-in for the landaZo SDK: whether the publisher forces a conversation to be read-only.
package landaZo.common.options

enum class ReadOnlyMode { DEFAULT, ENABLE, DISABLE }
