/*
 * Renders ad debug text onto a Canvas. One of the createDebugTags overloads stores the ad unit and
 * lays out the request's targeting tags as lines of text, and draw later paints part of the ad
 * unit with that layout below it. The two companion flags pick which overload builds the layout,
 * and draw needs DEBUG_OVERLAY set. If draw runs before any createDebugTags, it paints nothing,
 * because the ad unit is still empty.
 */
package com.lanrezo.online.presentation.ads

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint

import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.utils.ViewUtils
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import kotlin.math.min

class MolAdDebugOverlay(val context: Context) {
    private var adUnit = ""
    private var debugTagsLayout: StaticLayout? = null
    private val debugPaint: TextPaint = TextPaint()

    /**
     * Builds only when DEBUG_OVERLAY is on and the bidding overlay is off. Each tag becomes a "key
     * = value" line with the value cut to 70 characters, so a 100-character value shows its first
     * 70. A null value shows as empty.
     */
    fun createDebugTags(adUnit: String, molAdRequest: MolAdRequest) {
        if (DEBUG_OVERLAY && !DEBUG_BIDDING_OVERLAY) {
            this.adUnit = adUnit
            val sb = StringBuilder()
            val tags = molAdRequest.tags
            for (key in tags.keys) {
                val tagValue = tags[key]
                sb.append(key).append(" = ").append(
                    tagValue?.substring(
                        0,
                        min(70, tagValue.length)
                    ) ?: ""
                ).append("\n")
            }

            debugTagsLayout = StaticLayout.Builder.obtain(
                sb.toString(),
                0,
                sb.length,
                debugPaint,
                ViewUtils.getPxFromDp(context, 300)
            ).build()
        }
    }

    /**
     * Builds the same kind of layout from the Ad Manager request's custom targeting bundle, but
     * only when DEBUG_BIDDING_OVERLAY is on.
     */
    fun createDebugTags(adUnit: String, molAdRequest: AdManagerAdRequest) {
        if (!DEBUG_BIDDING_OVERLAY) return

        this.adUnit = adUnit

        val sb = StringBuilder()
        for (key in molAdRequest.customTargeting.keySet()) {
            val tagValue = molAdRequest.customTargeting.getString(key)
            sb.append(key).append(" = ").append(
                tagValue?.substring(
                    0,
                    min(70, tagValue.length)
                ) ?: ""
            ).append("\n")
        }

        debugTagsLayout = StaticLayout.Builder.obtain(
            sb.toString(),
            0,
            sb.length,
            debugPaint,
            ViewUtils.getPxFromDp(context, 300)
        ).build()
    }

    fun draw(canvas: Canvas) {
        // The index must be above zero, so a unit that lacks ".app/" or starts with it is skipped.
        // For example, "x.app/news" draws "....app/news" on the first line, then the tag layout
        // shifted down by one text size.
        if (adUnit.indexOf(".app/") > 0) {
            if (DEBUG_OVERLAY) {
                val sectionRef = adUnit.substring(adUnit.indexOf(".app/"))
                canvas.drawText("..." + sectionRef, 0f, debugPaint.textSize, debugPaint)
                debugTagsLayout?.let {
                    val save = canvas.save()
                    canvas.translate(0f, debugPaint.textSize)
                    debugTagsLayout?.draw(canvas)
                    canvas.restoreToCount(save)
                }
            }
        }
    }

    companion object {
        @JvmField
        var DEBUG_OVERLAY: Boolean = false
        private const val debugBiddingOverlay: Boolean = false
        val DEBUG_BIDDING_OVERLAY: Boolean
            get() = debugBiddingOverlay
    }
}
