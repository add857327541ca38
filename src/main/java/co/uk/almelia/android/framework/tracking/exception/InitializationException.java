/*
 * Unchecked tracking exception for setup failures, built either from a message or from a cause.
 */
package co.uk.almelia.android.framework.tracking.exception;

public class InitializationException extends TrackingException {

    private String mInitMessage;

    public InitializationException(String initMessage) {
        mInitMessage = initMessage;
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }

    /**
     * Replaces the inherited message, so an instance built from a cause returns null here because
     * mInitMessage is never assigned on that path.
     */
    @Override
    public String getMessage() {
        return mInitMessage;
    }
}
