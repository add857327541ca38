// Stand-in for Microsoft QuickAuth: the client's configuration (a raw resource id).
package com.microsoft.quickauth.signin;

public class MSQASignInOptions {
    private MSQASignInOptions() {
    }

    public static class Builder {
        public Builder setConfigResourceId(int configResourceId) {
            return this;
        }

        public MSQASignInOptions build() {
            return new MSQASignInOptions();
        }
    }
}
