/*
 * Swaps a remote player bridge script tag in an HTML page for an inline script read from local app
 * resources. At initialization the object builds the exact instream and outstream tags from the
 * player API version. transformHtml looks for these tags verbatim, loads the matching local script
 * and substitutes it. Instream takes precedence, and when neither tag is found the page is logged
 * and returned as is.
 */
package com.syritia.adplayer.web.config

import android.content.Context
import androidx.annotation.RawRes
import com.syritia.adplayer.R
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.logLong
import com.syritia.adplayer.platform.loge
import com.syritia.adplayermp.utils.DeviceInformationResolver
import java.io.IOException
import kotlin.concurrent.withLock

object DevHtmlTransformer : HtmlTransformer {
    private val TAG = DevHtmlTransformer::class.simpleName.toString()
    private val contextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val deviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }

    /**
     * Both tags are built once, during object initialization, so the resolver delegate declared
     * above must already exist. The HTML must contain a tag character for character for it to
     * match.
     */
    private val replaceOut = """<script src="https://player.sdkvendor.example/script/inappsdk/${deviceInformationResolver.playerApiVersion}/bridge_outstream_${deviceInformationResolver.playerApiVersion}.js"></script>"""
    private val replaceIn = """<script src="https://player.sdkvendor.example/script/inappsdk/${deviceInformationResolver.playerApiVersion}/bridge_instream_${deviceInformationResolver.playerApiVersion}.js"></script>"""

    /**
     * Any failure, such as a missing asset, becomes null, and the instream replacement is then
     * skipped.
     */
    private fun readAsset(context: Context, asset: String): String? {
        return try {
            context.resources.assets.open(asset).bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Unlike readAsset, this lets read errors propagate to the catch block in transformHtml.
     */
    private fun readRawResource(context: Context, @RawRes resourceId: Int): String {
        return context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() }
    }

    // Inlines the local dev script in place of the matching bridge script tag
    override fun transformHtml(html: String): String {
        try {
            var localHtml = html
            var instream: String? = null
            var outstream: String? = null
            // Only one branch runs, so a page containing both tags gets only the instream tag
            // replaced.
            if (localHtml.contains(replaceIn)) {
                instream = readAsset(contextProvider.context, "dev_script_instream.js")
            } else if (localHtml.contains(replaceOut)) {
                outstream = readRawResource(contextProvider.context, R.raw.dev_script_outstream)
            } else {
                loge(TAG, "transformHtml: unable to find script placeholder!")
                logLong(TAG, localHtml)
            }
            // String.replace swaps every occurrence of the tag, not only the first.
            instream?.let { it -> localHtml = localHtml.replace(replaceIn, "<script>$it</script>") }
            outstream?.let { it -> localHtml = localHtml.replace(replaceOut, "<script>$it</script>") }
            return localHtml
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return html
    }
}
