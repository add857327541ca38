// Stand-in for the Ogury Choice Manager: the consent handed over is accepted and kept nowhere.
package com.ogury.cm;

import android.content.Context;

public final class OguryChoiceManagerExternal {
    private OguryChoiceManagerExternal() {
    }

    public static final class TcfV2 {
        private TcfV2() {
        }

        public static void setConsent(Context context, String assetKey, String tcfString, Integer[] nonTcfPurposes) {
        }
    }
}
