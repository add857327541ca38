/*
 * Declares one handler taking a context, data and result bundles, and flags.
 */
package com.lanrezo.online.tracking.util;

import android.content.Context;
import android.os.Bundle;

/**
 * TrackingScopeHandler
 *
 */
public interface TrackingScopeHandler {
	Object[] handle(Context context, Bundle data, Bundle result, int flags);
}
