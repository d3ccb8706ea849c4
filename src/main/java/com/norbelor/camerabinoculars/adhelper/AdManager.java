/*
 * Requests and holds Google Mobile Ads content for the application object: an anchored adaptive
 * banner placed into a caller's container, a native ad rendered through a template into a
 * placeholder, and an interstitial that Pasa_N_Ac.showInterstitial reads through
 * getInterstitialAd. The constructor starts SDK initialization, and each load method then sends an
 * asynchronous request whose callback swaps views in or stores the returned ad. The resume and
 * destroy methods act only on stored references and do nothing when those are null. Interstitial
 * loads are skipped unless Wi-Fi or mobile data is active, and interstitialCallback starts a new
 * load after each dismissal.
 */
package com.norbelor.camerabinoculars.adhelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norbelor.camerabinoculars.R;

/**
 * Holds at most one banner view, one native ad and one interstitial. Each load replaces the
 * previous reference.
 */
public class AdManager {
    /**
     * The application, used as the Context for views, resources, system services and every ad
     * request.
     */
    private final Pasa_N_Ac app;
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    public AdManager(final Pasa_N_Ac app) {
        this.app = app;
        // The completion listener ignores the status, so loads issued right after construction are
        // not held back until initialization finishes.
        MobileAds.initialize(this.app, status -> onSdkInitialized(status));
    }
    /**
     * Adds a centered text that fills the container, so the reserved banner area shows a loading
     * message while the request is in flight.
     */
    private void addLoadingView(ViewGroup container) {
        final TextView loadingView = new TextView(this.app);
        loadingView.setText(R.string.ad_loading);
        loadingView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        loadingView.setGravity(Gravity.CENTER);
        container.addView(loadingView);
    }

    /**
     * Sizes the banner to the full default display width in dp, not the container width. For
     * example, 1080 px at density 2.625 gives 411.4, which the cast truncates to 411 dp, and the
     * SDK picks the height for the current orientation.
     */
    private AdSize createAdSize() {
        Display display =
                ((WindowManager) this.app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.app, adWidth);
    }

    private static void onSdkInitialized(InitializationStatus initializationStatus) {
    }


    public void loadBannerAd(final ViewGroup container) {
        try {
            // The listener adds this local banner, so each load callback attaches the AdView
            // created by its own call even if a later call has already replaced bannerView.
            final AdView banner = this.bannerView = new AdView(this.app);
            this.bannerView.setAdUnitId(this.app.getResources().getString(R.string.banner_ad_unit_id));
            AdSize adSize = createAdSize();
            // The container is resized to the ad's dimensions before loading so the layout does
            // not jump when the ad arrives. The container must already have layout params.
            container.getLayoutParams().width = adSize.getWidthInPixels(this.app);
            container.getLayoutParams().height = adSize.getHeightInPixels(this.app);

            // This text stays until onAdLoaded() replaces it with the banner. A failed load
            // leaves the text in place.
            addLoadingView(container);

            bannerView.setAdSize(adSize);

            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Removes the loading text and anything else in the container before adding
                    // the banner.
                    container.removeAllViews();
                    container.addView(banner);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });


            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        } catch (Resources.NotFoundException e) {
            // A missing ad unit string ends the method here, before the container is resized or
            // any request is sent.
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the active network is Wi-Fi or mobile. No active network, a missing
     * ConnectivityManager or any other network type gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr =
                (ConnectivityManager) this.app.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Sends one native ad request. On success populateNativeAd shows the ad; on failure the
     * placeholder and default view are left unchanged.
     */
    public void loadNativeAdvanced(LinearLayout placeHolder,View defaultView) {
        try {
            AdLoader.Builder builder =
                    new AdLoader.Builder(this.app, this.app.getResources().getString(R.string.native_advanced));

            builder
                    .forNativeAd(
                        nativeAd -> populateNativeAd(placeHolder,defaultView,nativeAd))
                    .withAdListener(new AdListener() {
                         @Override
                         public void onAdFailedToLoad(LoadAdError loadAdError) {
                             super.onAdFailedToLoad(loadAdError);
                         }
                     }
                    )
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the ad for destroyNativeAd, inflates a fresh native_ad_layout without a parent, and
     * binds the ad to its template with a style whose only setting is a default ColorDrawable
     * background.
     */
    private void populateNativeAd(LinearLayout placeHolder,View defaultView,NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        final ColorDrawable colorDrawable = new ColorDrawable();

        NativeAdStyle styles = new NativeAdStyle.Builder()
                .setBackgroundColor(colorDrawable)
                .build();

        LinearLayout nativeLayout = (LinearLayout) ((LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_ad_layout, null);
        TemplateView template = nativeLayout.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        // With no placeholder the ad is kept and bound but never shown.
        if(placeHolder==null)
            return;
        placeHolder.removeAllViews();
        placeHolder.addView(nativeLayout);
        placeHolder.setVisibility(View.VISIBLE);
        // The optional fallback view is hidden only after the ad has been placed.
        if(defaultView==null)
            return;
        defaultView.setVisibility(View.GONE);
    }

    public void resumeBannerAd() {
        if(this.bannerView!=null)
            this.bannerView.resume();
    }

    /**
     * Clearing the reference makes a second call, and any later resumeBannerAd call, a no-op.
     */
    public void destroyBannerAd() {
        if(this.bannerView!=null) {
            this.bannerView.destroy();
            this.bannerView=null;
        }
    }

    public void destroyNativeAd() {
        if(this.nativeAd!=null) {
            this.nativeAd.destroy();
            this.nativeAd=null;
        }
    }

    /**
     * After onAdShowedFullScreenContent() clears the reference, showInterstitial requests a new load
     * instead of reusing it. onAdDismissedFullScreenContent() also starts the next load.
     */
    FullScreenContentCallback interstitialCallback =new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            AdManager.this.loadInterstitialAd();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AdManager.this.interstitialAd =null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {

        }
    };
    /**
     * Null before the first successful load, after a failed load, and from the moment an ad is
     * shown.
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Does nothing when offline. A successful load stores the ad and attaches
     * interstitialCallback, whose dismissal handler calls back here, so the next ad is requested
     * after each dismissal.
     */
    public void loadInterstitialAd(){
        if(!isNetworkAvailable())
            return;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.app,this.app.getResources().getString(R.string.interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdManager.this.interstitialAd=null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                AdManager.this.interstitialAd=interstitialAd;
                AdManager.this.interstitialAd.setFullScreenContentCallback(interstitialCallback);
            }
        });
    }
}
