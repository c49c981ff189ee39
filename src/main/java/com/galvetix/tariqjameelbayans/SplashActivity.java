/*
 * Shows a splash screen while two jobs run side by side: loading an interstitial ad and making
 * sure the push token is registered with the server. Callbacks from the ad, from the token
 * requests and from a local broadcast only set the flags `tokenDone` and `adLoaded`, and the
 * counter `retryCount`. A runnable on `handler` polls those flags, first after 2 seconds and then
 * every second. It either shows the ad, with `onAdDismissed` opening `IndexActivity`, or gives up
 * and opens `IndexActivity` directly. The `FROM_NOTIF` extra is carried through from the launch
 * intent.
 */
package com.galvetix.tariqjameelbayans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galvetix.gcmhelper.GcmToServer;
import com.galvetix.gcmhelper.GcmToServer.GcmServerResponseListener;
import com.galvetix.helper.GoogleAds;
import com.galvetix.listener.InterstitialAdListener;
import com.galvetix.sharedPreference.SharedPref;

public class SplashActivity extends BaseActivity implements InterstitialAdListener {

    /**
     * Counts failed ad loads. At 3 the ad is not reloaded and the navigator stops waiting.
     */
    int retryCount = 0;
    /**
     * Both flags must be true before the navigator shows the ad. They are only ever set to true,
     * never reset.
     */
    boolean tokenDone = false, adLoaded = false;    

    /**
     * Copied from the launch intent in `initialize` and forwarded unchanged to `IndexActivity`.
     */
    private boolean fromNotification = false;
    
    final Handler handler = new Handler();
    private Runnable delayedNavigator = new Runnable() {
        @Override
        public void run() {
            // Example: the ad loads at 1.5s and the token finishes at 2.5s. The check at 2s fails,
            // the network is up and `retryCount` is 0, so it reposts. At 3s both flags are true
            // and the ad is shown. With no network it opens `IndexActivity` at once, without the
            // ad.
            if( !tokenDone || !adLoaded ) {
                if( Constants.isNetworkAvailable(context) && retryCount < 3 ) {
                    handler.postDelayed(this, 1000L);
                } else {
                    openIndexActivity();
                }
            } else {
                // Navigation now waits for `onAdDismissed`.
                ads.showAd();
            }            
        }
    };
    
     // Registration tracker
    private BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action counts as finishing the token step,
            // whatever the intent carries.
            tokenDone = true;
        }
    };
    
    /**
     * Every outcome sets `tokenDone`, so a failed request never holds up the splash. Only success
     * stores the token and marks it saved.
     */
    private void registerToken(final String token) {        
        GcmToServer pRegTask = new GcmToServer(this, this);
        pRegTask.register(token, new GcmServerResponseListener() {
            @Override
            public void onRegistrationSuccess() {
                sharedPref.saveToken(true, token);
                sharedPref.setTokenSaved(true);
                tokenDone = true;
            }
            @Override
            public void onRegistrationFailure(int failureStatusCode) {
                sharedPref.setTokenSaved(false);
                tokenDone = true;
            }
            @Override
            public void onRegistrationError(VolleyError anError) {
                sharedPref.setTokenSaved(false);
                tokenDone = true;
            }
        });
    }
    
    /**
     * Sends both the old and the new token. On success the new token replaces the stored one, and
     * every outcome ends the token step.
     */
    private void updateToken(final String oldToken, final String newToken) {
        GcmToServer pRegTask = new GcmToServer(this, this);
        pRegTask.update(oldToken, newToken, new GcmServerResponseListener() {
            @Override
            public void onRegistrationSuccess() {
                sharedPref.saveToken(true, newToken);
                sharedPref.setTokenSaved(true);
                tokenDone = true;
            }
            @Override
            public void onRegistrationFailure(int failureStatusCode) {
                sharedPref.setTokenSaved(false);
                tokenDone = true;
            }
            @Override
            public void onRegistrationError(VolleyError anError) {
                sharedPref.setTokenSaved(false);
                tokenDone = true;
            }
        });
    }
    
    /**
     * Calling `finish` removes the splash, so Back from `IndexActivity` cannot return to it.
     */
    final void openIndexActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_NOTIF", fromNotification);               
        openActivity(IndexActivity.class, bundle);             
        finish();
    }
    
    /**
     * Back is swallowed so the splash cannot be left while it waits.
     */
    @Override
    public void onBackPressed() {}
    
    private boolean checkPlayServices() {
        final GoogleApiAvailability gApiAvailability = GoogleApiAvailability.getInstance();
        final int errorCode = gApiAvailability.isGooglePlayServicesAvailable(this);

        // On error, a resolvable problem shows Google's dialog with request code 9000; otherwise
        // the activity finishes. Both paths return false, and the caller then treats the token
        // step as done.
        if (errorCode != ConnectionResult.SUCCESS) {
            if (gApiAvailability.isUserResolvableError(errorCode)) {
                gApiAvailability.getErrorDialog(this, errorCode, 9000).show();
            } else {
                Log.i("SplashActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAdDismissed() {
        openIndexActivity();
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        context = this;
        sharedPref = new SharedPref(context);
        
        // Guards against a launch with no extras bundle, which leaves `fromNotification` false.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("FROM_NOTIF")) {
            fromNotification = getIntent().getExtras().getBoolean("FROM_NOTIF", false);
        }
    }
    
    @Override
    public void onAdLoaded() {
        adLoaded = true;        
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {        
        // The ad load starts before token handling, so both proceed in parallel.
        ads = new GoogleAds(context);
        ads.setAdUnitId(getString(R.string.ad_interstitial_main_id));
        ads.setAdListener(this);
        ads.loadAd(false);
        
         // Handle push token
        if( checkPlayServices() == false || sharedPref.isTokenGet() ) {
            tokenDone = true;
        } else {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // A null token leaves `tokenDone` false. Then only the `registrationComplete`
            // broadcast can satisfy the navigator's token condition.
            if (refreshedToken != null) {
                Log.e("SplashActivity", "Refreshed token received");
                if( sharedPref.isTokenGet() == false ) {
                    registerToken(refreshedToken);
                } else {
                    String oldToken = sharedPref.getToken();
                    // With an unchanged token, registration is repeated only if an earlier server
                    // save did not succeed. A changed token goes through `updateToken`.
                    if( oldToken.equals(refreshedToken) ) {
                        if( sharedPref.isTokenSaved() == false ) {
                            registerToken(refreshedToken);
                        } else {
                            tokenDone = true;
                        }
                    } else {
                        updateToken(oldToken, refreshedToken);
                    }
                }
            }
        }

        // Analytics for Splash screen view
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Splash Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", bundle);

        // Start splash navigation checker
        handler.removeCallbacks(delayedNavigator);
        // Removing first keeps a single navigator queued. `onResume` does the same, so the two
        // posts never stack.
        handler.postDelayed(delayedNavigator, 2000L);
    }
        
    @Override
    public void onAdFailedToLoad() {
        // Each failed load counts toward the limit of three and starts another load until then.
        retryCount++;
        // Example: the third failure makes `retryCount` 3, so no reload happens. The navigator's
        // `retryCount < 3` test then fails and it opens `IndexActivity` without the ad.
        if( retryCount < 3 ) {
            ads.loadAd(false);
        }
    }   
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }    
    
    @Override
    protected void onPause() {
        // Stops polling and listening while paused, so navigation never fires in the background.
        handler.removeCallbacks(delayedNavigator);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        
        super.onPause();        
    }
    
    @Override
    protected void onResume() {
        // Re-registers the receiver and restarts the 2-second wait on every resume, pairing with
        // `onPause`.
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                new IntentFilter("registrationComplete"));
        handler.removeCallbacks(delayedNavigator);
        handler.postDelayed(delayedNavigator, 2000L);
        super.onResume();
    }
}
