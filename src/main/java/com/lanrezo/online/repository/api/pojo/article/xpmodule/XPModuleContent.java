/*
 * Extends the web module content with HTML, script, style and sync-script template strings, plus a
 * name, an id, a focus flag and an XPModuleHead. Each template has a raw getter and a decoded
 * getter. The decoded getters all go through the inherited getDecoded, so whether a template is
 * Base64-decoded depends on the contentType set in the parent class, not on the template itself.
 */
package com.lanrezo.online.repository.api.pojo.article.xpmodule;

import com.lanrezo.online.repository.api.dto.XPModuleHead;
import com.lanrezo.online.repository.api.pojo.article.webmodule.WebModuleContent;

public class XPModuleContent extends WebModuleContent {

    private String htmlTemplate;
    private String scriptTemplate;
    private String styleTemplate;
    private String syncScriptTemplate;
    private String name;
    private String id;
    /**
     * Boxed, so it stays null when never set.
     */
    private Boolean focusEnabled;
    private XPModuleHead head;

    /**
     * Per-template caches filled on the first decoded read; once non-null they are returned
     * unchanged, so later setter calls on the raw templates or on contentType do not reach them.
     */
    private String decodedHtmlTemplate;
    private String decodedScriptTemplate;
    private String decodedStyleTemplate;
    private String decodedSyncScriptTemplate;

    public String getDecodedHtmlTemplate() {
        // A null template with a non-base64 type decodes to null, so this check passes again and
        // getDecoded runs on every call.
        if (decodedHtmlTemplate == null) {
            decodedHtmlTemplate = getDecoded(htmlTemplate);
        }
        return decodedHtmlTemplate;
    }

    public String getDecodedScriptTemplate() {
        if (decodedScriptTemplate == null) {
            decodedScriptTemplate = getDecoded(scriptTemplate);
        }
        return decodedScriptTemplate;
    }

    public String getDecodedStyleTemplate() {
        if (decodedStyleTemplate == null) {
            decodedStyleTemplate = getDecoded(styleTemplate);
        }

        return decodedStyleTemplate;
    }

    public String getDecodedSyncScriptTemplate() {
        if (decodedSyncScriptTemplate == null) {
            decodedSyncScriptTemplate = getDecoded(syncScriptTemplate);
        }

        return decodedSyncScriptTemplate;
    }

    public Boolean getFocusEnabled() {
        return focusEnabled;
    }

    public XPModuleHead getHead() {
        return head;
    }

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScriptTemplate() {
        return scriptTemplate;
    }

    public String getStyleTemplate() {
        return styleTemplate;
    }

    public String getSyncScriptTemplate() {
        return syncScriptTemplate;
    }

    public void setFocusEnabled(Boolean value) {
        focusEnabled = value;
    }

    public void setHead(XPModuleHead value) {
        head = value;
    }

    public void setHtmlTemplate(String value) {
        htmlTemplate = value;
    }

    public void setId(String value) {
        id = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setScriptTemplate(String value) {
        scriptTemplate = value;
    }

    public void setStyleTemplate(String value) {
        styleTemplate = value;
    }

    public void setSyncScriptTemplate(String value) {
        syncScriptTemplate = value;
    }
}
