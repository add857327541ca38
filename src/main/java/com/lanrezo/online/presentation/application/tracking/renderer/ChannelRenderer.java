/*
 * Turns a channel or topic path into a lowercase tracking path that starts with a slash and keeps
 * only ASCII letters, digits and slashes.
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.Locale;

public class ChannelRenderer implements Renderer<String, String> {

    @Override
    public String render(String data) {

        // Example: "News/topic/Big%20Story!" becomes "News/BigStory" here, then gains a leading
        // slash and lowercases to "/news/bigstory".
        data = considerRecentCase(data);

        //Ensures that the first character is a '/'
        if (!data.isEmpty() && !data.startsWith("/")) {
            data = "/" + data;
        }
        return data.toLowerCase(Locale.ENGLISH);
    }

    //Because we have topic/............
    private String considerRecentCase(String channel){
        channel = channel.replaceAll("/channel/", "/");
        channel = channel.replaceAll("/topic/", "/");
        // This must run before the character filter, which would otherwise drop only the % and
        // leave "20" behind.
        channel = channel.replaceAll("%20","");
        channel = channel.replaceAll("[^a-zA-Z0-9/]","");
        return channel;
    }
}
