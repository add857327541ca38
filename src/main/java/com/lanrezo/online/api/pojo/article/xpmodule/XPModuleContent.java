/*
 * Extends the web module with an id, a head of script and style lists, and four templates: script,
 * sync script, style and HTML. Each template is decoded lazily through the inherited getDecoded,
 * so one contentType governs all of them along with the base content. Each decoded result is
 * cached in its own field after the first call.
 */
package com.lanrezo.online.api.pojo.article.xpmodule;

import com.lanrezo.online.api.pojo.article.webmodule.WebModuleContent;

public class XPModuleContent extends WebModuleContent {

    @SuppressWarnings("unused")
    private String id;
    @SuppressWarnings("unused")
    private String scriptTemplate;
    @SuppressWarnings("unused")
    private String syncScriptTemplate;
    @SuppressWarnings("unused")
    private String styleTemplate;
    @SuppressWarnings("unused")
    private String htmlTemplate;
    @SuppressWarnings("unused")
    private XPModuleHead head;

    /**
     * The four caches below start null and are set by the matching getters on first call.
     */
    private String decodedScriptTemplate;
    private String decodedSyncScriptTemplate;
    private String decodedStyleTemplate;
    private String decodedHtmlTemplate;

    public XPModuleContent(){
        super();
    }

    public String getId() {
        return id;
    }

    /**
     * Like the other template getters, a null decode result is not cached and is recomputed each
     * time.
     */
    public String getDecodedScriptTemplate(){
        if (decodedScriptTemplate == null) {
            decodedScriptTemplate = getDecoded(scriptTemplate);
        }
        return decodedScriptTemplate;
    }

    public String getDecodedSyncScriptTemplate(){
        if (decodedSyncScriptTemplate == null) {
            decodedSyncScriptTemplate = getDecoded(syncScriptTemplate);
        }
        return decodedSyncScriptTemplate;
    }

    public String getDecodedStyleTemplate(){
        if (decodedStyleTemplate == null) {
            decodedStyleTemplate = getDecoded(styleTemplate);
        }
        return decodedStyleTemplate;
    }

    public String getDecodedHtmlTemplate(){
        if (decodedHtmlTemplate == null) {
            decodedHtmlTemplate = getDecoded(htmlTemplate);
        }
        return decodedHtmlTemplate;
    }

    public XPModuleHead getHead() {
        return head;
    }
}
