// Stand-in for the landaZo SDK: a web ad slot of the pre-conversation (not filled here).
package landaZo.core.domain.model.config

data class AdsWebViewData(val url: String, val height: Int)
