// Stand-in for the AdPlayer SDK: the web player page of a tag, and the kind of tag last played.
package com.syritia.adplayer.web

import com.syritia.adplayer.web.config.HtmlTransformer

/**
 * Gives the HTML page a tag's web player runs in.
 */
fun interface HtmlProvider {
    fun getHtml(): String
}

/**
 * Builds each tag's page from the script its config names, passed through the transformer.
 */
internal class PlayerDataProvider(private val transformer: HtmlTransformer) {
    fun htmlFor(scriptUrl: String): HtmlProvider = HtmlProvider {
        transformer.transformHtml("<html><body><script src=\"$scriptUrl\"></script></body></html>")
    }
}

internal val globalPlayerDataProvider = PlayerDataProvider(com.syritia.adplayer.web.config.EmptyHtmlTransformer)

enum class TagType(val value: Int) {
    OUTSTREAM(1), INSTREAM(2);

    companion object {
        var current: TagType = OUTSTREAM
    }
}
