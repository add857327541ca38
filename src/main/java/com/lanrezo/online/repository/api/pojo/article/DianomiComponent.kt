/*
 * Carries a numeric context id and turns it, on request, into a complete HTML page for a web view.
 * The page loads an external script and places a div whose data attribute holds the id. It also
 * defines JavaScript that sizes the iframe inside that div and reports the page height to an
 * object named extents when one is defined.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

/**
 * Contains a context-id that can be used to display Dianomi content.
 */
@JsonClass(generateAdapter = true)
class DianomiComponent(val contextId: Int) : BaseComponent(type = "dianomi") {

    /**
     * Builds the page by interpolating contextId into the div's data attribute, the only part that
     * varies. In the script, setTheme(theme) posts the theme string to the first iframe inside the
     * div unless the string is empty. It then copies that iframe's body scrollHeight into the
     * iframe height and posts the document's scrollHeight to extents. resize() repeats those
     * height steps every 500 ms through setInterval, and the page sets
     * window.resizeHandledByModule to true.
     */
    fun dianomiHtmlTemplate(): String {
        return """<!DOCTYPE html>
                         <html lang="en">
                         <head>
                         <meta name="viewport" content="width=device-width, initial-scale=1, minimum-scale=1, maximum-scale=1">
                         <script type="text/javascript" id="dianomi_context_script" src="https://www.dianomi.com/js/contextfeed.js"></script>
                         </head><body>
                         <div class="dianomi_context" data-dianomi-context-id="$contextId"></div>
                        
                         <script>
                         function setTheme(theme) {
                          var dianomiframe = document.getElementsByClassName("dianomi_context")[0].getElementsByTagName('iframe')[0];
                          const dianomi = {
                           theme: theme,
                           setTheme: function () {
                           return this.theme;
                          }
                          }
                          var message = dianomi.setTheme();
                          if (message !== "") {
                           dianomiframe.contentWindow.postMessage(message, "*");
                          }
                          dianomiframe.height = dianomiframe.contentWindow.document.body.scrollHeight;
                          //document.body.height = dianomiframe.contentWindow.document.body.scrollHeight;
                          if (extents) {
                           extents.postMessage(document.body.scrollHeight);
                          }
                         }
                        
                         function resize(){
                          var dianomiframe = document.getElementsByClassName("dianomi_context")[0].getElementsByTagName('iframe')[0];
                          dianomiframe.height = dianomiframe.contentWindow.document.body.scrollHeight;
                          if (extents) {
                           extents.postMessage(document.body.scrollHeight);
                          }
                         }
                         setInterval(resize, 500);
                         window.resizeHandledByModule = true;
                         </script>
                       
        </body></html>"""
    }

}
