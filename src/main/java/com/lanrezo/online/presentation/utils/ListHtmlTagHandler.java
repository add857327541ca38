package com.lanrezo.online.presentation.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handles the list tags that Html leaves to a TagHandler (an ordered list): each list starts and
 * ends on a line of its own, so its items don't run into the text around it.
 */
public class ListHtmlTagHandler implements Html.TagHandler {

    private static final ListHtmlTagHandler DEFAULT = new ListHtmlTagHandler();

    public static ListHtmlTagHandler getDefault() {
        return DEFAULT;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ol".equalsIgnoreCase(tag) || "ul".equalsIgnoreCase(tag)) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        }
    }
}
