/*
 * Passes HTML through unchanged, serving as the no-op HtmlTransformer.
 */
package com.syritia.adplayer.web.config

internal object EmptyHtmlTransformer : HtmlTransformer {

    override fun transformHtml(html: String): String = html

}
