/*
 * Command that also exposes its id, its extras bundle and an exception, if any.
 */
package uk.co.almelia.android.command.queue;

import android.os.Bundle;

import uk.co.almelia.android.command.Command;

public interface OrderedCommand extends Command {

    public long getId();
    public Bundle getExtras();
    public Exception getError();
}
