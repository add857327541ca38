/*
 * Unchecked base for the tracking exceptions, so callers need not declare them.
 */
package co.uk.almelia.android.framework.tracking.exception;

public class TrackingException extends RuntimeException {

    public TrackingException() {
    }

    public TrackingException(Throwable cause) {
        super(cause);
    }

}
