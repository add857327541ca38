/*
 * Finds the device's country on a background worker thread and stores it, with the location, on
 * the application object. A location comes first from Google Play Services' fused provider, then
 * from the last known location of any enabled system provider. The location is reverse-geocoded to
 * a country code. If no location is found or geocoding fails, the country comes from a network geo
 * lookup instead. That result is saved to device info, and the last saved country is used when the
 * lookup itself fails.
 */
package com.lanrezo.online.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.lanrezo.online.api.pojo.LocationResponse;
import com.lanrezo.online.application.MolApplication;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.device.DeviceInfo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GetLocationService extends IntentService {

    private MolApplication application;
    private DeviceInfo locationStore;
    private GoogleApiClient apiClient;

    public GetLocationService() {
        super(GetLocationService.class.getSimpleName());
    }

    /**
     * The action set here is the only one onHandleIntent acts on, so the two strings must stay
     * identical.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, GetLocationService.class);
        intent.setAction("com.lanrezo.online.accounts.action.BAZ");
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (MolApplication) getApplication();
        locationStore = DeviceInfo.from(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null && "com.lanrezo.online.accounts.action.BAZ".equals(intent.getAction())) {
            updateCountry();
        }
    }

    /**
     * Any exception from here on, including a null location, a geocoder failure or an empty
     * address list making get(0) throw, falls back to the network country. The location is stored
     * before geocoding, so it stays set even when that fallback runs.
     */
    private synchronized void updateCountry() {

        final Location location = getBestLocation();

        try {
            if (location == null) {
                throw new IllegalStateException("Failed to get location.");
            }

            application.setLocation(location);

            final Geocoder geoCoder = new Geocoder(this);
            final List<Address> data = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            application.setCountry(data.get(0).getCountryCode());
        } catch (final Exception e) {
            Timber.d("Geocoder failed to get the country, setting from Akamai or Locale");
            application.setCountry(fetchEdgeCountry());
        }
    }

    /**
     * Blocks the worker thread until the geo API emits or fails. Because doOnNext follows
     * onErrorReturn, the fallback country is also saved back as the last country.
     */
    private String fetchEdgeCountry() {
        final GetLocationService service = this;
        return AppDependencies.getInstance().getApiProvider().getGeoApi().getEdgeLocation()
            .map(LocationResponse::getCountry)
            .onErrorReturn((Throwable throwable) -> service.fallbackCountry(throwable))
            .doOnNext((String country) -> service.saveEdgeCountry(country))
            .toBlocking().first();
    }

    private String fallbackCountry(final Throwable throwable) {
        Timber.d(throwable, "Network Error, Using last known Geo location");
        return locationStore.getLastCountry();
    }

    private void saveEdgeCountry(final String country) {
        locationStore.setLastCountry(country);
        Timber.d("edge geo  %s", country);
    }

    /**
     * The fused result wins whenever it isn't null; otherwise the system providers are tried.
     */
    private Location getBestLocation() {
        final Location location = requestFusedLocation();

        return location == null ? getLastKnownLocation() : location;
    }

    /**
     * Walks the enabled providers in the order returned and stops at the first non-null location.
     * A provider that throws is logged and skipped, and null comes back if none has a location or
     * no permission is granted.
     */
    private Location getLastKnownLocation() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        final Context context = this;
        if (!GetLocationService.hasLocationPermission(context)) {
            return null;
        }

        Location last = null;
        for (String provider : manager.getProviders(true)) {
            try {
                last = manager.getLastKnownLocation(provider);
            } catch (final Exception e) {
                Timber.e("Failed to get location from provider:  %s", provider);
            }

            if (last != null) {
                break;
            }
        }

        return last;
    }

    /**
     * Either fine or coarse permission is enough.
     */
    private static boolean hasLocationPermission(final Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Connects to Play Services for at most three seconds, reads the last fused location and
     * disconnects. On any exception the client is disconnected and cleared. Without permission or
     * on failure, the result is null.
     */
    private synchronized Location requestFusedLocation() {

        Location lastLocation = null;

        try {
            if (!GetLocationService.hasLocationPermission(this)) {
                return null;
            }

            apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();

            apiClient.blockingConnect(3, TimeUnit.SECONDS);
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            apiClient.disconnect();
            apiClient = null;

        } catch (final Exception e) {
            Timber.e(e, "Failed getting location from Google Play Services");

            if (apiClient != null) {
                apiClient.disconnect();
                apiClient = null;
            }
        }

        return lastLocation;
    }
}
