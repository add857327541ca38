// Stand-in for the Outbrain SDK: the error its setup calls throw.
package com.outbrain.OBSDK;

public class OutbrainException extends Exception {
    public OutbrainException(String message) {
        super(message);
    }
}
