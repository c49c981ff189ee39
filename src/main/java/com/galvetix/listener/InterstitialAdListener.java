/*
 * Receives what GoogleAds forwards: the ad loaded, failed to load, or was closed after showing.
 */
package com.galvetix.listener;

public interface InterstitialAdListener {
    void onAdLoaded();
    void onAdFailedToLoad();
    void onAdDismissed();
}
