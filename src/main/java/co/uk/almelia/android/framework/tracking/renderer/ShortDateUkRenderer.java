/*
 * Renders a timestamp as year-month-day joined by hyphens, always taken in GMT with the UK locale.
 */
package co.uk.almelia.android.framework.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ShortDateUkRenderer implements Renderer<Long, String> {

    private static final String UK_DATE_FORMAT = "yyyy-MM-dd";

    @Override
    public String render(Long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        SimpleDateFormat sdf = new SimpleDateFormat(UK_DATE_FORMAT, Locale.UK);
        // Fixing GMT makes the date independent of the device zone, so near midnight it can differ
        // from the local calendar day.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(c.getTime());
    }
}
