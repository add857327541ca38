/*
 * Base for tracking strategies that keeps a Context and the caller's latch in protected fields for
 * subclasses to use after init.
 */
package co.uk.almelia.android.framework.tracking.drivers;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackingStrategy;

import java.util.concurrent.CountDownLatch;

public abstract class AbstractTrackingStrategy implements TrackingStrategy {

	protected Context mContext;

	protected CountDownLatch mCountDownLatch;

	@Override
	public void init(Context context, CountDownLatch latch) {
		// The application context is stored, not the given one, so the passed context itself is
		// not retained.
		mContext = context.getApplicationContext();
		mCountDownLatch = latch;
	}

}
