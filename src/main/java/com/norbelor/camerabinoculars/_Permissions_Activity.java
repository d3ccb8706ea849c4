package com.norbelor.camerabinoculars;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import base.BaseActivity;

/**
 * Explains why the camera is needed and asks for it; once granted the camera screen opens.
 */
public class _Permissions_Activity extends BaseActivity {
    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        findViewById(R.id.btnAllow).setOnClickListener(view -> ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST));
    }

    /**
     * A refusal leaves this screen open, so the user can ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a refusal. Only the first entry is read, which is the
        // camera, the one permission asked for.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes this screen, so Back from the camera screen does not come back
            // here.
            finish();
        }
    }
}
