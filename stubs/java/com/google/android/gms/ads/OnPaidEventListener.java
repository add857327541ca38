// Stand-in for Google Mobile Ads: told of an ad's paid events (none are ever paid here).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
}
