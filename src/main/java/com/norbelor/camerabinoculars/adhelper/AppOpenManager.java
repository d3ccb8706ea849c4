package com.norbelor.camerabinoculars.adhelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.norbelor.camerabinoculars.R;

/**
 * Keeps the latest started or resumed activity and calls showAdIfAvailable on each process
 * ON_START. Nothing here unregisters the two callbacks that the constructor registers.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks,LifecycleObserver {



    /**
     * Non-null only from the load callback's onAdLoaded() until onAdDismissedFullScreenContent().
     * isAdAvailable() depends on this.
     */
    private AppOpenAd appOpenAd = null;
    private final Pasa_N_Ac application;
    /**
     * Static, so all instances share it. It is set in onAdShowedFullScreenContent() and cleared in
     * onAdDismissedFullScreenContent(), and no show starts while it is true.
     */
    private static boolean adShowing = false;
    private Activity currentActivity;
    public AppOpenManager(Pasa_N_Ac application) {
        this.application=application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    private AdRequest createAdRequest() {
            return new AdRequest.Builder().build();

    }
    /**
     * Does nothing while an ad is held. A failed load leaves appOpenAd null, so the next loadAd or
     * showAdIfAvailable call tries again.
     */
    public void loadAd() {
        // Do not load an ad if an unused one is already available.
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(application, application.getString(R.string.app_open), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }




    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        if (!adShowing&&isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            adShowing = false;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            adShowing = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                        }
                    };
            // The callback is attached before show() so its events reach this instance.
            // currentActivity is null if the last lifecycle event was a destroy.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Reached when nothing is held or one is showing. In the latter case loadAd returns at
            // once because appOpenAd is still set.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity,@Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity =activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity=activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, not only the one stored.
        currentActivity=null;
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts after all had stopped,
     * so this runs on every return to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
