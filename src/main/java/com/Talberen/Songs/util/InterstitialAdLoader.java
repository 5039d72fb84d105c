/*
 * Loads and shows an interstitial ad, adding the last known location to the request when possible.
 * loadAd creates a Play services client with the location API and starts connecting. A success, a
 * suspension or a failure of that connection leads to loadAdInternal, which builds and sends the
 * request. The ad listener shows the ad once it loads, and the client is disconnected on either
 * outcome. These callbacks share the client field, which each loadAd call replaces.
 */
package com.Talberen.Songs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.Quanera.English.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class InterstitialAdLoader implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Supplies the context for the client, the ad unit id string and the permission checks.
     */
    Context mContext;
    GoogleApiClient mGoogleApiClient;

    public InterstitialAdLoader(Context context) {
        this.mContext = context;
    }

    public void loadAd() {

        // Callbacks are registered before connect, which returns at once; the outcome arrives
        // later through this object's callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        loadAdInternal();

    }

    @Override
    public void onConnectionSuspended(int i) {

        // Disconnecting ends the automatic reconnect, which would request a second ad.
        mGoogleApiClient.disconnect();
        // The client was disconnected just before, so this request has no location.
        loadAdInternal();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // The connection did not succeed, so no location is added to this request.
        loadAdInternal();

    }

    private void loadAdInternal() {
        // The ad gets the application context, while mContext is still used for the resources and
        // permission checks.
        final InterstitialAd interstitialAd = new InterstitialAd(mContext.getApplicationContext());
        interstitialAd.setAdUnitId(mContext.getString(R.string.ad_interstitial_unit_id));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE);
        // the last location can only be read while the client is connected
        if (mGoogleApiClient.isConnected()
                && (mContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                mContext.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {
            // Either the fine or the coarse location grant allows the last location to be read.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            adRequestBuilder.setLocation(lastLocation);
        }
        interstitialAd.loadAd(adRequestBuilder.build());
        // The ad is shown once it loads; the client is disconnected then, or on a failed load.
        interstitialAd.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                        mGoogleApiClient.disconnect();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mGoogleApiClient.disconnect();
                    }
                }
        );
    }
}
