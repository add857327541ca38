// Stand-in for Microsoft QuickAuth: a sign-in client that is always signed out; sign-in ends cancelled.
package com.microsoft.quickauth.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.quickauth.signin.error.MSQAException;

public class MSQASignInClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MSQASignInClient() {
    }

    public static void create(Context context, MSQASignInOptions options, ClientCreatedListener listener) {
        MAIN.post(() -> listener.onCreated(new MSQASignInClient()));
    }

    /** There is no signed-in account. */
    public void getCurrentAccount(OnCompleteListener<MSQAAccountInfo> listener) {
        MAIN.post(() -> listener.onComplete(null, null));
    }

    public void signOut(OnCompleteListener<Boolean> listener) {
        MAIN.post(() -> listener.onComplete(true, null));
    }

    public void acquireTokenSilent(String[] scopes, OnCompleteListener<MSQATokenResult> listener) {
        MAIN.post(() -> listener.onComplete(null, new MSQAException("No account is signed in")));
    }

    /** The interactive sign-in: the user never completes it, so it ends cancelled. */
    public void signIn(Activity activity, OnCompleteListener<MSQAAccountInfo> listener) {
        MAIN.post(() -> listener.onComplete(null, new MSQAException("Sign-in was cancelled")));
    }
}
