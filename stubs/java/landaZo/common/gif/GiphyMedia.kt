// Stand-in for the landaZo SDK: a GIF picked for a comment.
package landaZo.common.gif

data class GiphyMedia(val original: GiphyImage?, val preview: GiphyImage?) {
    data class GiphyImage(val url: String?, val webPUrl: String?, val width: Int?, val height: Int?)
}
