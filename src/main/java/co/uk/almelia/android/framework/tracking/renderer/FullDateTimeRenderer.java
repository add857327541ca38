/*
 * Renders a millisecond timestamp as a two-digit day, two-digit month and four-digit year
 * separated by slashes, in the default time zone.
 */
package co.uk.almelia.android.framework.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FullDateTimeRenderer implements Renderer<Long, String> {

    @Override
    public String render(Long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        String dateFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(time);
    }
}
