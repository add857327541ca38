// Stand-in for Microsoft QuickAuth: told when the sign-in client has been created.
package com.microsoft.quickauth.signin;

import com.microsoft.quickauth.signin.error.MSQAException;

public interface ClientCreatedListener {
    void onCreated(MSQASignInClient client);

    void onError(MSQAException exception);
}
