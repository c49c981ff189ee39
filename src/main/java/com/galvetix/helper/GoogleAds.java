/*
 * Wraps one interstitial ad and forwards its loaded, failed and closed events to a single
 * InterstitialAdListener. setAdListener must be called before loadAd, since each forwarding
 * callback calls the listener without a null check.
 */
package com.galvetix.helper;

import android.content.Context;

import com.galvetix.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAds {

    private final InterstitialAd interstitialAd;
    private InterstitialAdListener listener;
    /**
     * Set by each loadAd call and read in onAdLoaded; true makes the ad show as soon as it has
     * loaded, and false leaves showAd to the caller.
     */
    private boolean showWhenLoaded;

    public GoogleAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                if (showWhenLoaded) {
                    showAd();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad();
            }

            @Override
            public void onAdClosed() {
                listener.onAdDismissed();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        interstitialAd.setAdUnitId(adUnitId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        interstitialAd.show();
    }
}
