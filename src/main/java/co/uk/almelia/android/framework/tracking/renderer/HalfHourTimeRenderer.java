/*
 * Rounds a timestamp down to its half hour in the default time zone.
 */
package co.uk.almelia.android.framework.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.Calendar;

public class HalfHourTimeRenderer implements Renderer<Long, String> {

    @Override
    public String render(Long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Minutes 30 to 59 map to :30, and the hour is unpadded, so 14:29 gives 14:00, 14:30 gives
        // 14:30 and 09:05 gives 9:00.
        if (c.get(Calendar.MINUTE) > 29) {
            return c.get(Calendar.HOUR_OF_DAY) + ":30";
        } else {
            return c.get(Calendar.HOUR_OF_DAY) + ":00";
        }
    }
}
