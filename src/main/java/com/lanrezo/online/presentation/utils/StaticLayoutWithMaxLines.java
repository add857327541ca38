/*
 * Passes a constructor-style argument list, plus a line cap, to StaticLayout.Builder in one static
 * call.
 */
package com.lanrezo.online.presentation.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Builds a StaticLayout that stops at maxLines, ellipsizing the last line within ellipsisWidth.
 */
public class StaticLayoutWithMaxLines {

    private StaticLayoutWithMaxLines() {
    }

    public static StaticLayout create(CharSequence source, int start, int end, TextPaint paint,
                                      int width, Layout.Alignment align, float spacingMult,
                                      float spacingAdd, boolean includePad,
                                      TextUtils.TruncateAt ellipsize, int ellipsisWidth,
                                      int maxLines) {
        // setLineSpacing takes the added amount before the multiplier, the reverse of this
        // method's parameter order. The ellipsized width is where the last allowed line is cut,
        // and it may differ from the layout width.
        return StaticLayout.Builder.obtain(source, start, end, paint, width)
                .setAlignment(align)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .setEllipsize(ellipsize)
                .setEllipsizedWidth(ellipsisWidth)
                .setMaxLines(maxLines)
                .build();
    }
}
