/*
 * Loads and shows an interstitial ad, adding the device's last location to the request when
 * possible. loadAd builds a Play services client with the location API and connects it. A
 * connection that succeeds, is suspended or fails leads to loadAdInternal, which builds and sends
 * the request. The ad listener shows the ad once it loads and disconnects the client on either
 * outcome. The client field is shared by these callbacks and is replaced on each loadAd call.
 */
package com.Quanera.English.util;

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
     * Used to build the client, to read the ad unit id and to check the location permissions.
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
        // The client was just disconnected, so this request carries no location.
        loadAdInternal();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // The client never connected, so the request goes out without a location.
        loadAdInternal();

    }

    private void loadAdInternal() {
        // The ad holds the application context, while mContext still supplies the resources and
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
            // Either the fine or the coarse location grant is enough to read the last location.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            adRequestBuilder.setLocation(lastLocation);
        }
        interstitialAd.loadAd(adRequestBuilder.build());
        // The ad is shown once loaded; the client is disconnected after that, or on a failed load.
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
