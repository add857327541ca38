/*
 * Retrofit interface that fetches in-app purchase data for a country, which is used as the
 * relative path on the configured base URL.
 */
package com.lanrezo.online.api.retrofit;

import com.lanrezo.online.stores.iap.data.IAPData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface InAppPurchasesApi {

    @GET("{country}")
    Observable<IAPData> getInAppPurchases(@Path("country") String country);
}
