/*
 * Forwards error-priority Timber logs to Firebase Crashlytics, attaching priority, tag and message
 * as custom keys. A throwable passed with the log is recorded as is. Without one, an exception is
 * built from the message and its leading logging frames are removed, so the report starts at the
 * calling code.
 */
package com.lanrezo.online.dependency;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

import timber.log.Timber;

public class CrashlyticsReportingTree extends Timber.Tree {

    @Override protected void log(int priority, String tag, String message, Throwable throwable) {
        // Only Log.ERROR is reported; every lower priority returns before Crashlytics is touched.
        if (priority != Log.ERROR) {
            return;
        }

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("priority", priority);
        // A null tag becomes an empty string.
        crashlytics.setCustomKey("tag", tag == null ? "" : tag);
        crashlytics.setCustomKey("message", message);

        Throwable exception;
        if (throwable == null) {
            exception = new Exception(message);
            exception = trimmedException(exception);
            crashlytics.recordException(exception);
        } else {
            crashlytics.recordException(throwable);
        }
    }

    // Drops the leading logging frames so the report points at the caller.
    private static Throwable trimmedException(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        int start = 0;
        for (int i = 0; i < stackTrace.length; i++) {
            String className = stackTrace[i].getClassName();
            if (className.contains("Timber") || className.contains("CrashlyticsReportingTree")) {
                continue;
            }
            // The first frame outside the logging classes becomes the new top; if every frame
            // matches, start stays 0 and the full trace is kept.
            start = i;
            break;
        }
        e.setStackTrace(Arrays.copyOfRange(stackTrace, start, stackTrace.length));
        return e;
    }
}
