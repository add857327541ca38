// Stand-in for Microsoft QuickAuth: an access token of the signed-in account (there is never one here).
package com.microsoft.quickauth.signin;

public abstract class MSQATokenResult {
    public abstract String getAccessToken();
}
