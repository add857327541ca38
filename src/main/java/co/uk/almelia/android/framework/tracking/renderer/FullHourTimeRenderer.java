/*
 * Renders the hour of day, 0 to 23, in the default time zone without zero padding, so 09:45 gives
 * "9".
 */
package co.uk.almelia.android.framework.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.Calendar;

public class FullHourTimeRenderer implements Renderer<Long, String> {

    @Override
    public String render(Long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return "" + c.get(Calendar.HOUR_OF_DAY);
    }
}
