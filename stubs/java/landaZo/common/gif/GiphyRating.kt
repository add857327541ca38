// Stand-in for the landaZo SDK: the content rating a GIF picker is opened with.
package landaZo.common.gif

enum class GiphyRating { Y, G, PG, PG13, R }
