/*
 * Makes emails, web URLs and 11-digit numbers, which may hold single whitespace between digits,
 * clickable in a TextView, with the numbers opened through the tel: scheme.
 */
package com.lanrezo.online.presentation.utils;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

public class LinkifyUtils {
    public static final Pattern      PHONE_PATTERN = Pattern.compile("\\d(\\d\\s?){9}\\d");
    public static final String PHONE_SCHEME           = "tel:";

    @SuppressWarnings("deprecation")
    public static void linkifyHtml(TextView tv) {
        Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
        Linkify.addLinks(tv, PHONE_PATTERN, PHONE_SCHEME);
    }
}
