// Stand-in for Microsoft QuickAuth: a signed-in account (there is never one here).
package com.microsoft.quickauth.signin;

public abstract class MSQAAccountInfo {
    public abstract String getUserName();
}
