// Stand-in for Microsoft QuickAuth: why a sign-in call did not succeed.
package com.microsoft.quickauth.signin.error;

public class MSQAException extends Exception {
    public MSQAException(String message) {
        super(message);
    }
}
