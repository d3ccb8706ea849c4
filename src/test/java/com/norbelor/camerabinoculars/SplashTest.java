package com.norbelor.camerabinoculars;

import static com.norbelor.camerabinoculars.Host.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;
import com.norbelor.camerabinoculars.adhelper.TemplateView;
import com.norbelor.camerabinoculars.assas.Splash_Ke_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static ViewGroup group(Splash_Ke_Activity splash, int id) {
        return splash.findViewById(id);
    }

    @Test
    public void appStartShowsSplashWithBannerAndNativeAd() {
        assertTrue(app() instanceof Pasa_N_Ac);
        assertTrue(ImageLoader.getInstance().isInited());
        ActivityController<Splash_Ke_Activity> controller = Robolectric.buildActivity(Splash_Ke_Activity.class).setup();
        idle();
        Splash_Ke_Activity splash = controller.get();

        ViewGroup banner = group(splash, R.id.fbbanner);
        // The banner container holds one child, the banner view.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getLayoutParams().height > 0);
        ViewGroup nativeAd = group(splash, R.id.layout_native_ad);
        TemplateView template = nativeAd.findViewById(R.id.my_template);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertNotNull(template.getBackground());

        controller.destroy();
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
    }

    @Test
    public void startOpensPermissionScreenOrCameraAndAsksForInterstitial() {
        Splash_Ke_Activity splash = launch(Splash_Ke_Activity.class);
        splash.findViewById(R.id.startKaro).performClick();
        // The camera permission is not granted yet, so start opens the permission screen.
        assertEquals(_Permissions_Activity.class.getName(), nextStarted().getComponent().getClassName());
        idle();
        assertNotNull(Pasa_N_Ac.adManager.getInterstitialAd());

        // Granting only the camera permission is enough for start to go straight to MainActivity.
        grant(Host.ALL[0]);
        splash.findViewById(R.id.startKaro).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backOpensExitDialogWhoseButtonsCancelOrExit() {
        Splash_Ke_Activity splash = launch(Splash_Ke_Activity.class);
        splash.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog holds one native ad view in its nativeads container.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.nativeads)).getChildCount());

        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog but leaves the splash running, and an interstitial
        // is still asked for.
        assertFalse(splash.isFinishing());
        idle();
        assertNotNull(Pasa_N_Ac.adManager.getInterstitialAd());

        splash.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void removeAdsPurchaseStaysUnpaidUntilHandlerReportsPurchase() {
        Splash_Ke_Activity splash = launch(Splash_Ke_Activity.class);
        splash.findViewById(R.id.inapp).performClick();
        idle();
        // Clicking the in-app button alone leaves the value flag in the HayYaNahe preferences
        // false.
        assertFalse(app().getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE).getBoolean("value", false));

        ((Pasa_N_Ac) app()).d(Pasa_N_Ac.appPackage, null);
        // The next start reads the flag; from then on no ad loads.
        Pasa_N_Ac.loadAdsDisabledFlag();
        Splash_Ke_Activity next = launch(Splash_Ke_Activity.class);
        // With ads turned off, the new splash adds no banner view and no native ad.
        assertEquals(0, group(next, R.id.fbbanner).getChildCount());
        assertEquals(0, group(next, R.id.layout_native_ad).getChildCount());
        grant(Host.ALL[0]);
        next.findViewById(R.id.startKaro).performClick();
        idle();
        // Leaving the splash with ads off asks for no interstitial.
        assertNull(Pasa_N_Ac.adManager.getInterstitialAd());
    }
}
