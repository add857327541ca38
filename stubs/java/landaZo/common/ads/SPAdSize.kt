// Stand-in for the landaZo SDK: a banner size asked of the publisher's ad provider.
package landaZo.common.ads

data class SPAdSize(val width: Int, val height: Int)
