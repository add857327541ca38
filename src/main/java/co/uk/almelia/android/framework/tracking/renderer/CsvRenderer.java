package co.uk.almelia.android.framework.tracking.renderer;

import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.Renderer;

/**
 * Joins the items into one comma-separated value.
 */
public class CsvRenderer implements Renderer<Object[], String> {

    @Override
    public String render(Object[] items) {
        return TextUtils.join(",", items);
    }
}
