// Stand-in for the landaZo SDK: told when the pre-conversation view changes height.
package landaZo.common

fun interface SpotLayoutListener {
    fun heightDidChange(height: Int)
}
