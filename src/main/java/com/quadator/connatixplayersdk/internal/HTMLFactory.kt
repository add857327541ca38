/*
 * Builds the HTML text for the player page by string templating. formHTMLTag turns one tag type
 * into markup, reading content as inner text, a script body, the player script URL or the render
 * config, depending on the tag. getHTMLCode then wraps an HTMLStruct into a full document, pasting
 * its script string verbatim into the head or at the end of the body. The render script expects
 * the global prefix object and its cmd queue set up by the player script tag, and it reports back
 * through androidSDKInterface.
 */
package com.quadator.connatixplayersdk.internal

import com.quadator.connatixplayersdk.external.EventType
import com.quadator.connatixplayersdk.external.PlayerType

internal object HTMLFactory {
    internal fun formHTMLTag(
        type: TagType,
        src: String,
        content: String,
        playerType: PlayerType
    ): String {
        // Only genericScriptTag uses this; a src of "a.js" gives src="a.js".
        val srcTag: String = "src=\"${src}\""
        val returnString = when (type) {
            TagType.titleTag -> "<title>${content}</title>"
            TagType.h1Tag -> "<h1>${content}</h1>"
            TagType.pTag -> "<p>${content}</p>"
            TagType.divTag -> "<div>${content}</div>"
            TagType.genericScriptTag -> {
                // An empty src gives an inline script; otherwise content goes inside a script tag
                // that also carries the src attribute.
                if (src.count() == 0) {
                    "<script>${content}</script>"
                } else {
                    "<script $srcTag >${content}</script>"
                }
            }
            TagType.playerScriptTag -> {
                // Creates window.<prefix> with an empty cmd array before the external script
                // loads, so the render tag's cmd.push has a queue to use; also zeroes the body
                // margin.
                val prefix = playerType.getPrefix()
                // The player script is loaded from the URL passed as content
                "<script>window.${prefix}={},window.${prefix}.cmd=[]; document.body.style.margin = 0;</script><script type=\"text/javascript\" src=\"${content}\" ></script>"
            }
            TagType.renderScriptTag -> {
                // content becomes the argument of <prefix>(...), so it must be a JavaScript
                // expression such as an object literal; render targets the element with id
                // ConnatixAndroidSDK.
                val prefix = playerType.getPrefix()
                // Stays empty for other player types, so only the rendered notice is sent.
                var dataFn = ""
                if (playerType == PlayerType.ELEMENTS) {
                    dataFn = "window.player.on('videoStarted', function(data) {window.androidSDKInterface.getPlayerEvent('" + EventType.VIDEO_STARTED.getValue() + "', JSON.stringify(data));});"
                } else if (playerType == PlayerType.PLAYSPACE) {
                    // Unlike ELEMENTS, the event data is passed without JSON.stringify.
                    dataFn = "window.player.on('contentStart', function(data) {window.androidSDKInterface.getPlayerEvent('" + EventType.VIDEO_STARTED.getValue() + "', data);});"
                }

                // On error the callback returns before storing the api or notifying; on success it
                // sets window.player, attaches any listener, then calls playerIsRendered.
                val callBackFn =
                    "function(error, api){if(error){return;} window.player = api; ${dataFn}window.androidSDKInterface.playerIsRendered('playerRendered');}"
                "<script id=\"ConnatixAndroidSDK\">${prefix}.cmd.push(function(){${prefix}(${content}).render('ConnatixAndroidSDK', ${callBackFn});});</script>"
            }
        }
        return returnString
    }

    internal fun getHTMLCode(
        html: HTMLStruct
    ): String {
        val head = "<!DOCTYPE html><html>"
        val tail = "</html>"
        val metadata =
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">"
        var body: String? = ""
        var bodyClosePre = ""
        var bodyClose: String = ""
        // scriptInHeader puts the script before the viewport meta; scriptInBody appends it after
        // the body content, just before </body>.
        when (html.mode) {
            Mode.scriptInHeader -> {
                println("header")
                body =
                    "<head>${html.headerContent}${html.script}${metadata}</head><body>${html.bodyContent}"
                bodyClosePre = ""
                bodyClose = "</body>"
            }
            Mode.scriptInBody -> {
                println("body")
                body =
                    "<head>${html.headerContent}${metadata}</head><body>${html.bodyContent}"
                bodyClosePre = html.script
                bodyClose = "</body>"
            }
        }

        return head + body + bodyClosePre + bodyClose + tail
    }
}
