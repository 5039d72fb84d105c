/*
 * Requests and shows an interstitial ad, first connecting a Play services client with the location
 * API so that a last known location can go into the request. loadAd builds and connects the
 * client. Each of the three connection outcomes (connected, suspended or failed) then calls
 * loadAdInternal. Its ad listener shows the ad once it loads and disconnects the client kept in
 * mGoogleApiClient.
 */
package com.Calritia.Songs.util;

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

    Context mContext;
    /**
     * Set only by loadAd, and read by the callbacks and the ad listener, so loadAd must run before
     * any of them.
     */
    GoogleApiClient mGoogleApiClient;

    public InterstitialAdLoader(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds a new client and replaces the one held before.
     */
    public void loadAd() {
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
        loadAdInternal();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        loadAdInternal();
    }

    private void loadAdInternal() {
        // The ad uses the application context, while the unit id string and the permission checks
        // still go through mContext.
        final InterstitialAd interstitialAd = new InterstitialAd(mContext.getApplicationContext());
        interstitialAd.setAdUnitId(mContext.getString(R.string.ad_interstitial_unit_id));
        // Every request carries the same fixed gender value.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE);

        // A grant of either fine or coarse location is enough to add the location; with neither,
        // the request goes out without it.
        if (mContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                mContext.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            // Reads from the client that loadAd built, and passes the result to the builder
            // unchanged.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            adRequestBuilder.setLocation(lastLocation);
        }

        interstitialAd.loadAd(adRequestBuilder.build());
        // Showing the ad, or failing to load it, ends the client connection that loadAd opened.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, with no further call from the caller.
                interstitialAd.show();
                mGoogleApiClient.disconnect();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mGoogleApiClient.disconnect();
            }
        });
    }
}
