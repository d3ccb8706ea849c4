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

import c3.e_2;
import c3.j_2;
import c3.k_2;

import com.norbelor.camerabinoculars.R;

import e3.a_2;

/**
 * Keeps the latest started or resumed activity and calls showAdIfAvailable on each process
 * ON_START. Nothing here unregisters the two callbacks that the constructor registers.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks,LifecycleObserver {



    /**
     * Non-null only from the load callback's b() until the content callback's b(). isAdAvailable()
     * depends on this.
     */
    private a_2 appOpenAd = null;
    private final Pasa_N_Ac application;
    /**
     * Static, so all instances share it. It is set in e() and cleared in b() of the content
     * callback, and no show starts while it is true.
     */
    private static boolean adShowing = false;
    private Activity currentActivity;
    public AppOpenManager(Pasa_N_Ac application) {
        this.application=application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    private e_2 createAdRequest() {
            return new e_2.a_2().c();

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
        a_2.a_3 loadCallback = new a_2.a_3() {
            @Override
            public void b(@NonNull a_2 ad) {
                appOpenAd = ad;
            }

            @Override
            public void a(@NonNull k_2 loadAdError) {
            }
        };
        e_2 request = createAdRequest();
        a_2.a(application, application.getString(R.string.app_open), request, 1, loadCallback);
    }




    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        if (!adShowing&&isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            j_2 fullScreenContentCallback =
                    new j_2() {
                        @Override
                        public void b() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            adShowing = false;
                            loadAd();
                        }

                        @Override
                        public void e() {
                            // Called when fullscreen content is shown.
                            adShowing = true;
                        }

                        @Override
                        public void c(c3.a_2 adError) {
                            // Called when fullscreen content failed to show.
                        }
                    };
            // The callback is attached before c() so its events reach this instance.
            // currentActivity is null if the last lifecycle event was a destroy.
            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(currentActivity);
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
