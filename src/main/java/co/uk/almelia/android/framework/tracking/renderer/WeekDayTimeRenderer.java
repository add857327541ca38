/*
 * Classifies a timestamp as "Weekend" when it falls on Saturday or Sunday in the default time
 * zone, and as "Weekday" otherwise.
 */
package co.uk.almelia.android.framework.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.Calendar;

public class WeekDayTimeRenderer implements Renderer<Long, String> {

    @Override
    public String render(Long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return "Weekend";
        } else {
            return "Weekday";
        }
    }
}
