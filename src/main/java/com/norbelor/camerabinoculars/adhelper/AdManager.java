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

import c3.e_2;
import c3.f_2;
import c3.h_2;
import c3.j_2;
import c3.k_2;
import c3.n_2;

import com.norbelor.camerabinoculars.R;

import i3.b_2;

/**
 * Holds at most one banner view, one native ad and one interstitial. Each load replaces the
 * previous reference.
 */
public class AdManager {
    private final Pasa_N_Ac app;
    private h_2 bannerView;
    private n3.a_2 interstitialAd;
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    public AdManager(final Pasa_N_Ac app) {
        this.app = app;
        n_2.a(this.app, status -> onSdkInitialized(status));
    }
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

    private f_2 createAdSize() {
        Display display =
                ((WindowManager) this.app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels to dp, truncated by the cast. For example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);
        return f_2.a(this.app, adWidth);
    }

    private static void onSdkInitialized(b_2 initializationStatus) {
    }


    public void loadBannerAd(final ViewGroup container) {
        try {
            // A new view on every call. resumeBannerAd only acts on the most recent one.
            final h_2 banner = this.bannerView = new h_2(this.app);
            this.bannerView.setAdUnitId(this.app.getResources().getString(R.string.banner_ad_unit_id));
            f_2 adSize = createAdSize();
            // The container must already have layout params. It is sized from adSize before
            // anything is added.
            container.getLayoutParams().width = adSize.e(this.app);
            container.getLayoutParams().height = adSize.c(this.app);

            // This text stays until k() replaces it with the banner. A failed load through g()
            // leaves the text in place.
            addLoadingView(container);

            bannerView.setAdSize(adSize);

            bannerView.setAdListener(new c3.b_2() {
                @Override
                public void k() {
                    container.removeAllViews();
                    container.addView(banner);
                }

                @Override
                public void e() {
                }

                @Override
                public void g(k_2 loadAdError) {
                    super.g(loadAdError);
                }
            });


            e_2 adRequest = new e_2.a_2().c();
            bannerView.b(adRequest);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only Wi-Fi and mobile count. Any other active network type, or none, returns false.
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
    public void loadNativeAdvanced(LinearLayout placeHolder,View defaultView) {
        try {
            c3.d_2.a_2 builder =
                    new c3.d_2.a_2(this.app, this.app.getResources().getString(R.string.native_advanced));

            builder
                    .c(
                        nativeAd -> populateNativeAd(placeHolder,defaultView,nativeAd))
                    .e(new c3.b_2() {
                         @Override
                         public void g(k_2 loadAdError) {
                             super.g(loadAdError);
                         }
                     }
                    )
                    .a()
                    .a(new e_2.a_2().c());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    private void populateNativeAd(LinearLayout placeHolder,View defaultView,com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        final ColorDrawable colorDrawable = new ColorDrawable();

        // Only the background is set. Every other style field keeps its Java default of 0 or null.
        NativeAdStyle styles = new NativeAdStyle.Builder()
                .setBackgroundColor(colorDrawable)
                .build();

        // Inflated and styled even when placeHolder is null, and then discarded.
        LinearLayout nativeLayout = (LinearLayout) ((LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_ad_layout, null);
        TemplateView template = nativeLayout.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        if(placeHolder==null)
            return;
        placeHolder.removeAllViews();
        placeHolder.addView(nativeLayout);
        placeHolder.setVisibility(View.VISIBLE);
        // defaultView is hidden only after the ad layout has been attached and made visible.
        if(defaultView==null)
            return;
        defaultView.setVisibility(View.GONE);
    }

    public void resumeBannerAd() {
        if(this.bannerView!=null)
            this.bannerView.a();
    }

    public void destroyBannerAd() {
        if(this.bannerView!=null) {
            this.bannerView.c();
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
     * After e() clears the reference, showInterstitial requests a new load instead of reusing it.
     * b() also starts the next load.
     */
    j_2 interstitialCallback =new j_2() {
        @Override
        public void b() {
            AdManager.this.loadInterstitialAd();
        }

        @Override
        public void e() {
            AdManager.this.interstitialAd =null;
        }

        @Override
        public void c(c3.a_2 adError) {

        }
    };
    public n3.a_2 getInterstitialAd() {
        return interstitialAd;
    }

    public void loadInterstitialAd(){
        // Without Wi-Fi or mobile, no request is made and any held ad is kept.
        if(!isNetworkAvailable())
            return;
        e_2 adRequest = new e_2.a_2().c();
        n3.a_2.a(this.app,this.app.getResources().getString(R.string.interstitial_id), adRequest, new n3.b_2() {
            @Override
            public void a(@NonNull k_2 loadAdError) {
                // A failed load also drops an ad held from an earlier load.
                AdManager.this.interstitialAd=null;
            }

            @Override
            public void b(@NonNull n3.a_2 adActivity) {
                AdManager.this.interstitialAd=adActivity;
                // Attached on arrival, so every held interstitial reports to interstitialCallback.
                AdManager.this.interstitialAd.b(interstitialCallback);
            }
        });
    }
}
