/*
 * Lists the script, sync script and style entries of a module's head; each list is null when the
 * JSON leaves it out.
 */
package com.lanrezo.online.api.pojo.article.xpmodule;

import java.util.List;

public class XPModuleHead {

    @SuppressWarnings("unused")
    private List<String> scripts;
    @SuppressWarnings("unused")
    private List<String> syncScripts;
    @SuppressWarnings("unused")
    private List<String> styles;

    public List<String> getScripts() {
        return scripts;
    }

    public List<String> getSyncScripts() {
        return syncScripts;
    }

    public List<String> getStyles() {
        return styles;
    }
}
