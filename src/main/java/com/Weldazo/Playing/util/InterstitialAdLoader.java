/*
 * Loads and shows one interstitial ad, adding the device's last known location when it can. loadAd
 * connects a location client. Whichever callback then fires, whether connected, suspended or
 * failed, builds the ad request. The ad listener shows the ad once it has loaded and disconnects
 * the client whether loading succeeds or fails. loadAd must run before any callback, since every
 * callback uses the client it creates.
 */
package com.Weldazo.Playing.util;

import android.Manifest;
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

public class InterstitialAdLoader implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    Context mContext;
    GoogleApiClient mGoogleApiClient;

    public InterstitialAdLoader(Context context) {
        this.mContext = context;
    }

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
        // Runs after the disconnect, so the request goes out without a location.
        loadAdInternal();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        loadAdInternal();
    }

    private void loadAdInternal() {
        final InterstitialAd interstitialAd = new InterstitialAd(mContext.getApplicationContext());
        interstitialAd.setAdUnitId(mContext.getString(R.string.ad_interstitial_unit_id));

        // Every request is tagged with the female gender setting.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE);
        // The location can only be read while the client is connected
        if (mGoogleApiClient.isConnected() &&
                (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)) {
            // Reached only while connected and with a location permission granted; the last known
            // fix is passed on as it is.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            adRequestBuilder.setLocation(location);
        }
        interstitialAd.loadAd(adRequestBuilder.build());
        // The listener is set just after the load starts; it shows the ad as soon as it arrives
        // and releases the client either way.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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
