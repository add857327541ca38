// Stand-in for Microsoft QuickAuth: told how a sign-in call ended (a result, or an error).
package com.microsoft.quickauth.signin;

import com.microsoft.quickauth.signin.error.MSQAException;

public interface OnCompleteListener<T> {
    void onComplete(T result, MSQAException error);
}
