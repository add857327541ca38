package uk.co.almelia.android.command.audit;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base implementation of an {@link AuditCommand}.
 *
 */
public abstract class AbstractAuditCommand implements AuditCommand {

	/**
	 * Logger TAG.
	 */
	private static final String TAG = AbstractAuditCommand.class.getName();

	/**
	 * Broadcast manager assigned to this command.
	 */
	private LocalBroadcastManager broadcastManager;

	/**
	 * Information related with the command.
	 */
	private Bundle bundle;

	/**
	 * Id of this command.
	 */
	private long commandId;

	/**
	 * Whether the command is running.
	 */
	private boolean running;

	{
		// Instance initializer, so it runs before any subclass constructor body. A commandId of -1
		// means unassigned, the same value the receiver treats as missing.
		bundle = new Bundle();
		commandId = -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBroadcastManager(final LocalBroadcastManager broadcastManager) {
		this.broadcastManager = broadcastManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCommandId(final long id) {
		this.commandId = id;
	}

	/**
	 * This method initializes a bundle
	 */
	protected void resetBundle() {
		// This replaces the bundle object, so callers holding the old reference from getBundle
		// stop seeing later changes.
		bundle = new Bundle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * Marks the command as not running.
	 */
	public void stop() {
		this.running = false;
	}

}
