/*
 * Checks the ad helpers under Robolectric. It covers the app-open manager's load-then-show cycle
 * across foreground changes, the interstitial's reload and how it keeps its ad without a network,
 * and the banner and native views. Results are read from logs under the AppOpenManager tag, from
 * the ad objects the helpers hold and from the view trees they fill.
 */
package com.norbelor.camerabinoculars;

import static com.norbelor.camerabinoculars.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.norbelor.camerabinoculars.adhelper.AdManager;
import com.norbelor.camerabinoculars.adhelper.AppOpenManager;
import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;
import com.norbelor.camerabinoculars.assas.Splash_Ke_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Set only by the first test; JUnit makes a new instance per test, so for the other tests this
     * stays null and the teardown does nothing.
     */
    private ActivityController<Splash_Ke_Activity> foreground;

    /** ProcessLifecycleOwner outlives each test: leave the app in the background. */
    @After
    public void leaveForeground() {
        if (foreground != null) {
            foreground.pause().stop().destroy();
            // 1000 is longer than the 700 ms that ProcessLifecycleOwner waits after the last stop
            // before it reports the app as stopped.
            idleFor(1000);
        }
    }

    private static boolean logged(String message) {
        // Matches the whole message, not a part of it.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void appOpenAdLoadsOnFirstStartAndShowsOnReturnToForeground() {
        // Starts ProcessLifecycleOwner, so the activity's start and stop count as the app entering
        // and leaving the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        foreground = Robolectric.buildActivity(Splash_Ke_Activity.class).setup();
        idle();
        assertTrue(logged("Can not show ad."));
        foreground.pause().stop();
        idleFor(1000);
        // Once the logs are cleared, the next assert sees only what was logged on the return.
        ShadowLog.clear();
        foreground.start().resume();
        idle();
        assertTrue(logged("Will show ad."));
    }

    @Test
    public void appOpenManagerLoadsWhenNothingIsHeldAndShowsWhatItHolds() {
        AppOpenManager manager = new AppOpenManager((Pasa_N_Ac) app());
        // Showing with nothing held starts a load; the ad is held only after the queued work runs.
        manager.showAdIfAvailable();
        assertFalse(manager.isAdAvailable());
        idle();
        assertTrue(manager.isAdAvailable());
        manager.showAdIfAvailable();
        // Runs a single queued task, so the assert sees the state after the show and before the
        // following idle reloads.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(manager.isAdAvailable());
        idle();
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void interstitialLoadsThenShowsAndLoadsTheNextOnlyWithANetwork() {
        Splash_Ke_Activity splash = launch(Splash_Ke_Activity.class);
        AdManager ads = Pasa_N_Ac.adManager;
        assertNull(ads.getInterstitialAd());
        Pasa_N_Ac.showInterstitial(splash);
        idle();
        Object first = ads.getInterstitialAd();
        assertNotNull(first);
        Pasa_N_Ac.showInterstitial(splash);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(ads.getInterstitialAd());
        idle();
        Object next = ads.getInterstitialAd();
        assertNotSame(first, next);

        // Without an active network the load is skipped, so the held ad stays the very same
        // object.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ads.isNetworkAvailable());
        ads.loadInterstitialAd();
        idle();
        assertSame(next, ads.getInterstitialAd());
    }

    @Test
    public void bannersShowLoadingTextUntilLoadedAndNativeAdReplacesTheDefaultView() {
        FrameLayout banner = new FrameLayout(app());
        // Zero-size params mean the positive width asserted below can only come from loadBanner.
        banner.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        FrameLayout second = new FrameLayout(app());
        second.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        Pasa_N_Ac.loadBanner(banner);
        Pasa_N_Ac.loadBanner(second);
        assertEquals(app().getString(R.string.ad_loading), ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(banner.getLayoutParams().width > 0);
        idle();
        assertFalse(banner.getChildAt(0) instanceof TextView);
        assertFalse(second.getChildAt(0) instanceof TextView);
        assertNotSame(banner.getChildAt(0), second.getChildAt(0));

        LinearLayout holder = new LinearLayout(app());
        // The holder starts hidden; the load must show it with one child and hide the default
        // view.
        holder.setVisibility(View.GONE);
        View defaultView = new View(app());
        Pasa_N_Ac.loadNativeAd(holder, defaultView);
        idle();
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        assertEquals(View.GONE, defaultView.getVisibility());
    }
}
