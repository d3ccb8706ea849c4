/*
 * Checks the permission screen: its allow button requests the camera permission, a denied result
 * keeps the screen open and starts nothing, and a granted result starts MainActivity and finishes
 * the screen.
 */
package com.norbelor.camerabinoculars;

import static com.norbelor.camerabinoculars.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void asksForCameraAndOpensCameraScreenOnlyWhenGranted() {
        _Permissions_Activity screen = launch(_Permissions_Activity.class);
        screen.findViewById(R.id.btnAllow).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        nextStarted(); // the system's permission dialog

        // The result is fed by hand with the request code the screen itself used, so the screen
        // treats it as the answer to its own request.
        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(screen.isFinishing());
        // This is null because the dialog intent was already taken off the queue, and nothing else
        // was started.
        assertNull(nextStarted());

        screen.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
