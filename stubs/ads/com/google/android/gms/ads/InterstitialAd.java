/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which is not served here. There is no network:
 * loadAd posts onAdLoaded to the main looper, and show writes one log line under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest adRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loading always succeeds in this stub, with no network fetch, while the real SDK can fail and
     * call onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        String gender = adRequest.gender == AdRequest.GENDER_FEMALE ? "female" : String.valueOf(adRequest.gender);
        Log.i("Ads", "Interstitial shown: unit " + adUnitId + ", gender " + gender
                + ", location " + adRequest.location);
    }
}
