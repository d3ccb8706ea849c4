/*
 * Static helpers the tests share for setting what Robolectric's shadows report as the device and
 * for driving the paused main looper. cameraScreenController adds the cameras and grants the
 * permissions before building MainActivity, so both are in place when its lifecycle runs, and then
 * idles so posted work has finished. field and camera read private fields by reflection, so
 * renaming such a field breaks the tests only at run time.
 */
package com.norbelor.camerabinoculars;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import tools.CameraController;

/**
 * What the device gives the app in the tests: cameras, permissions, the main looper's clock.
 */
final class Host {
    /**
     * ALL[0], the camera permission, is the one the splash tests grant on its own.
     */
    static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // idle runs only the tasks due at the current looper time, while idleFor also moves the
        // clock forward so delayed posts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first is the back camera, any other a front one. */
    static void cameras(int count) {
        for (int id = 0; id < count; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // cameras(2) gives a back camera as id 0 and a front camera as id 1; cameras(1) gives
            // only the back one.
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    static <T extends Activity> T launch(Class<T> screen) {
        // setup takes the activity through create, start and resume, and idle then runs what those
        // steps posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** The camera screen on a phone with two cameras and every permission granted. */
    static ActivityController<MainActivity> cameraScreenController() {
        cameras(2);
        grant(ALL);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static MainActivity cameraScreen() {
        return cameraScreenController().get();
    }

    static Camera camera(MainActivity activity) {
        // Reads the private cameraManager field of MainActivity by reflection.
        return ((CameraController) field(activity, "cameraManager")).getCamera();
    }

    static Intent nextStarted() {
        // Removes the intent it returns from the shadow's queue and gives null once the queue is
        // empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    static int imageRes(View view) {
        // Needs an ImageView whose drawable was made from a resource, and gives that resource's
        // id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
