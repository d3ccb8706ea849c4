/*
 * Sets up consent, ads and image loading when the process starts, and offers static entry points
 * that activities call to show, resume or destroy ads. onCreate stores the instance, creates and
 * starts the consent object, reads the persisted ads-removed flag, and only then creates the app
 * open manager (skipped when the flag is set) and the AdManager. The static helpers read instance,
 * adManager and adsRemoved, so they must run after onCreate. Every ad helper except resumeAds and
 * showPrivacyOptions returns early when adsRemoved is true, and d() writes the flag that
 * loadAdsDisabledFlag reads.
 */
package com.norbelor.camerabinoculars.adhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.norbelor.camerabinoculars.R;

import j2.g_2;
import j2.i_2;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Pasa_N_Ac extends MultiDexApplication  implements Application.ActivityLifecycleCallbacks,g_2.m_2{
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Pasa_N_Ac instance;
    /**
     * Read from preferences only by loadAdsDisabledFlag. d() writes the preference but not this
     * field, so a change takes effect only at the next loadAdsDisabledFlag call.
     */
    private static boolean adsRemoved=false;
    public static g_2 consentManager;
    public static AdManager adManager;
    public static String appPackage="com.norbelor.camerabinoculars";
    public static void resumeBanner(){
        if(Pasa_N_Ac.adsRemoved)
            return;
        Pasa_N_Ac.adManager.resumeBannerAd();
    }

    /**
     * Reads the boolean under key "value", which defaults to false when the file or key is absent.
     */
    public static void loadAdsDisabledFlag(){
        SharedPreferences sharedPreferencesF
                = Pasa_N_Ac.instance.getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE);
        adsRemoved=sharedPreferencesF.getBoolean("value",false);
    }


    /**
     * AppOpenManager's constructor registers the new object for activity callbacks and process
     * lifecycle events, so no reference needs to be kept here.
     */
    public static void initAppOpenAds(){
        if(Pasa_N_Ac.adsRemoved)
            return;
        new AppOpenManager(Pasa_N_Ac.instance);
    }
    public static Context getAppContext() {
        return Pasa_N_Ac.instance;
    }
    @Override
    public void a() {
    }
    @Override
    public void b(int i, Throwable th) {

    }
    @Override
    public void c() {
    }
    /**
     * Persists true under "value" synchronously with commit(); neither parameter is used.
     */
    @Override
    public void d(String cons, i_2 condition) {
        SharedPreferences sharedPreferencesF
                = getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit
                = sharedPreferencesF.edit();
        myEdit.putBoolean("value",true);
        myEdit.commit();
    }
    /**
     * Does nothing when the consent object has not been created yet.
     */
    public static void resumeAds(){
        if(consentManager!=null)
            consentManager.d0();
    }
    public static void showPrivacyOptions(Activity origin){
            consentManager.b0(origin,appPackage);
    }
    public static void loadBanner(FrameLayout placeholder){
        if(Pasa_N_Ac.adsRemoved)
            return;
        Pasa_N_Ac.adManager.loadBannerAd(placeholder);
    }
    public static void destroyBanner(){
        if(Pasa_N_Ac.adsRemoved)
            return;
        Pasa_N_Ac.adManager.destroyBannerAd();
    }
    public static void destroyNativeAd(){
        if(Pasa_N_Ac.adsRemoved)
            return;
        Pasa_N_Ac.adManager.destroyNativeAd();
    }
    public static void loadNativeAd(LinearLayout placeholder,View defaultView){
        if(Pasa_N_Ac.adsRemoved)
            return;
        Pasa_N_Ac.adManager.loadNativeAdvanced(placeholder,defaultView);
    }
    /**
     * Shows the stored interstitial if one is loaded; otherwise it only starts a load. The first
     * call after launch usually shows nothing, and a later call shows the ad once it arrives.
     */
    public static void showInterstitial(Activity from){
        if(Pasa_N_Ac.adsRemoved)
            return;
        if(Pasa_N_Ac.adManager.getInterstitialAd()!=null)
            Pasa_N_Ac.adManager.getInterstitialAd().show(from);
        else
            Pasa_N_Ac.adManager.loadInterstitialAd();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        // The application is passed both as the Context and as the g_2.m_2 listener whose a, b, c
        // and d methods are implemented below.
        consentManager=new g_2(this,"YOUR_LICENSE_KEY",this);
        consentManager.P();

        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });



        // The flag must be loaded before initAppOpenAds checks it, otherwise app open ads would
        // start even when removed.
        loadAdsDisabledFlag();
        initAppOpenAds();

        // Created regardless of the flag; the static helpers check adsRemoved before using it.
        adManager=new AdManager(this);
        AudienceNetworkAds.initialize(getApplicationContext());

        // Caches images in memory and on disk with a 50 × 1024 × 1024 = 52,428,800 byte disk
        // cache, shows the launcher icon while loading, for empty URIs and on failure, and applies
        // EXIF orientation.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.mipmap.ic_launcher)
                        .showImageForEmptyUri(R.mipmap.ic_launcher)
                        .showImageOnFail(R.mipmap.ic_launcher)
                        .considerExifParams(true)
                        .build())
                .diskCacheSize(50 * 1024 * 1024)
                .build());
        registerActivityLifecycleCallbacks(this);
    }



    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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

    }
}
