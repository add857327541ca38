/*
 * Renders a millisecond timestamp as the full weekday name in the default locale and time zone.
 */
package co.uk.almelia.android.framework.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayOfWeekTimeRenderer implements Renderer<Long, String> {

    @Override
    public String render(Long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        // format receives the Long itself, which DateFormat accepts as a millisecond Number.
        return sdf.format(time);
    }
}
