// Stand-in for the landaZo SDK: string helpers.
package landaZo.common.lang

fun CharSequence?.isNonEmpty(): Boolean = !isNullOrEmpty()
