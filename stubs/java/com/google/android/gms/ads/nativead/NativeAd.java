// Stand-in for Google Mobile Ads: a native ad (none is ever served here).
package com.google.android.gms.ads.nativead;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
