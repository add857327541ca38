package uk.co.almelia.android.command.audit;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import uk.co.almelia.android.command.Command;

/**
 * Command that can be audited through a {@link LocalBroadcastManager}.
 *
 */
public interface AuditCommand extends Command {

	/**
	 * Sets the associated {@link LocalBroadcastManager} to the command. This is needed in order to get notified about
	 * the command internals and manage it.
	 *
	 * @param broadcastManager
	 *            {@link LocalBroadcastManager} to receive the command broadcasts
	 */
	void setBroadcastManager(LocalBroadcastManager broadcastManager);

	/**
	 * Assigns the id of the command. This id will be use for send the messages to the command and should be used for
	 * unregister the command when it finish
	 *
	 * @param id
	 *            Id of this command.
	 */
	void setCommandId(long id);

	/**
	 * Gets the {@link Bundle} with the info related with the command for send it to the destiny command.
	 *
	 * @return {@link Bundle} with the command information.
	 */
	Bundle getBundle();
}
