// Stand-in for Google Mobile Ads: the request a mediated custom event is asked to fill.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
