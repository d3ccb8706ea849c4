/*
 * Shows the start screen with a banner container and a native ad slot, and sends the start button
 * to MainActivity or to _Permissions_Activity depending on whether camera permission is granted.
 * Back presses open a reusable exit dialog built from a layout inflated once in onCreate. Its
 * positive button closes the activities of the task, and its negative button dismisses the dialog
 * and calls Pasa_N_Ac.showInterstitial. The banner and native ad views are handed to Pasa_N_Ac,
 * and its destroy calls run in onDestroy.
 */
package com.norbelor.camerabinoculars.assas;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import com.norbelor.camerabinoculars.MainActivity;
import com.norbelor.camerabinoculars.R;
import com.norbelor.camerabinoculars._Permissions_Activity;
import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;

public class Splash_Ke_Activity extends BaseActivity {

    Button startButton;
    FrameLayout bannerLayout;
    Button inAppButton;
    /**
     * Inflated once in onCreate and reused by every showExitDialog call, so onCreate must run
     * before the dialog can be shown.
     */
    View dialogView;
    /**
     * Container inside dialogView, looked up once; each showExitDialog call loads into it again
     * before the dialog appears.
     */
    LinearLayout nativeAdLayout;

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        // the dialog view is reused, so detach it from a previous dialog first
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        Pasa_N_Ac.loadNativeAd(nativeAdLayout, null);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();


        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView btnCancel = dialogView.findViewById(R.id.btn_negative);
        TextView btnExit = dialogView.findViewById(R.id.btn_positive);

        // Listeners are set on every show because they capture the newly created dialog, replacing
        // the ones bound to an earlier dialog.
        btnExit.setOnClickListener(view -> {
            exitApplication(dialog, view);

        });
        btnCancel.setOnClickListener(view -> {
            dismissAndOpenAd(dialog, view);
        });

        // Touches outside the dialog do not close it; cancelling with back is not turned off here.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    private void exitApplication(AlertDialog dialog, View view) {
        dialog.dismiss();
        dialog.cancel();
        // Finishes this activity and the activities below it in the task that share its affinity.
        finishAffinity();
    }

    private void dismissAndOpenAd(AlertDialog dialog, View view) {
        dialog.dismiss();
        dialog.cancel();
        Pasa_N_Ac.showInterstitial(this);
    }

    private void openNextScreen() {

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The camera permission picks the target. Granted goes straight to MainActivity, and
        // anything else goes to _Permissions_Activity. This activity is not finished in either
        // case.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, _Permissions_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly; leaving
        // goes through the dialog's exit button.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature above must run before setContentView, or the framework throws.
        setContentView(R.layout.activity_splash);

        // Inflated with no parent so it can later be attached to a dialog; showExitDialog detaches
        // it from any earlier dialog before reuse.
        dialogView = getLayoutInflater().inflate(R.layout.alertdiloglayoutpremium, null);

        nativeAdLayout = dialogView.findViewById(R.id.nativeads);

        bannerLayout = findViewById(R.id.fbbanner);

        Pasa_N_Ac.loadBanner(bannerLayout);
        startButton = findViewById(R.id.startKaro);
        inAppButton = findViewById(R.id.inapp);

        // native ad
        Pasa_N_Ac.loadNativeAd(findViewById(R.id.layout_native_ad), null);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is started before the interstitial call, so a single tap does both.
                openNextScreen();
                Pasa_N_Ac.showInterstitial(Splash_Ke_Activity.this);
            }
        });
        inAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pasa_N_Ac.showPrivacyOptions(Splash_Ke_Activity.this);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown for the banner and native ads loaded in onCreate and showExitDialog.
        Pasa_N_Ac.destroyBanner();
        Pasa_N_Ac.destroyNativeAd();
    }
}
