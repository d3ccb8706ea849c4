/*
 * Drives the camera screen under Robolectric by feeding it clicks, touch drags, sensor events and
 * permission results. The asserts read back text, drawables, camera parameters, saved captures and
 * preferences. Private fields such as scale, exposure, elapsedSeconds and recordingFile are read
 * or set by reflection, so renaming them breaks these tests. Work on the focus timer's own thread
 * is waited for by polling; the rest runs on the main looper.
 */
package com.norbelor.camerabinoculars;

import static com.norbelor.camerabinoculars.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaActionSound;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norbelor.camerabinoculars.widgets.KhansollerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import tools.CaptureManager;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    private static String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * obtain takes down time, event time, action, x, y and meta state; both times are 0 and y is
     * fixed at 10.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    /**
     * A fresh down at 0 and then a move to dx, so each call drags exactly dx from a new start; no
     * ACTION_UP is sent.
     */
    private static void drag(View dial, float dx) {
        touch(dial, MotionEvent.ACTION_DOWN, 0);
        touch(dial, MotionEvent.ACTION_MOVE, dx);
    }

    /**
     * Each test adds its sensor before creating the screen, so the sensor is already in the
     * SensorManager when the screen starts.
     */
    private static Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /**
     * Values reach the listeners in the order given, such as x, y, z for the accelerometer; the
     * timestamp is fixed at 1.
     */
    private static void send(Sensor sensor, float... values) {
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    /** The focus timer runs on its own thread against the wall clock. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds of 100 ms, about 5 s, before the final assert may fail.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The field must hold a Float, or the cast fails.
     */
    private static float floatField(Object owner, String name) {
        return (Float) field(owner, name);
    }

    @Test
    public void opensCameraBehindControlsAndKeepsSettingsAcrossPause() {
        // Two cameras, and the screen is launched before any permission is granted, so it hands
        // off to the permission screen and finishes.
        cameras(2);
        MainActivity refused = launch(MainActivity.class);
        assertEquals(_Permissions_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(refused.isFinishing());

        ActivityController<MainActivity> controller = cameraScreenController();
        MainActivity screen = controller.get();
        assertTrue(shadowOf(camera(screen)).isPreviewing());
        assertTrue(((ViewGroup) screen.findViewById(R.id.layRoot)).getChildAt(0) instanceof GPUImageView);

        // Every change here must return on the next launch: zoom 1 + 250/100 = 3.5, two effect
        // clicks from standard through red to green, exposure 50, motion focus off, compass hidden
        // and camera 1.
        drag(screen.findViewById(R.id.roll), 250);
        screen.findViewById(R.id.btnEffect).performClick();
        screen.findViewById(R.id.btnEffect).performClick();
        ((SeekBar) screen.findViewById(R.id.exposureSeekBar)).setProgress(50);
        screen.findViewById(R.id.focusButton).performClick();
        screen.findViewById(R.id.compassButton).performClick();
        screen.findViewById(R.id.btnSwitchCamera).performClick();
        idleFor(1000);
        controller.pause().stop();
        // Pause and stop must release the camera.
        assertNull(camera(screen));

        MainActivity next = launch(MainActivity.class);
        // The new screen reopens camera 1, the id saved before the stop.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("3.500", text(next, R.id.txtZoom));
        assertEquals(R.drawable.green_light_on, imageRes(next.findViewById(R.id.greenLight)));
        assertEquals(R.drawable.standard_light_off, imageRes(next.findViewById(R.id.standardLight)));
        assertEquals(50, ((SeekBar) next.findViewById(R.id.exposureSeekBar)).getProgress());
        assertFalse(((ToggleButton) next.findViewById(R.id.focusButton)).isChecked());
        assertEquals(View.GONE, next.findViewById(R.id.compassLayout).getVisibility());
    }

    @Test
    public void dialZoomsByOneEveryHundredPixelsWithinOneToFortyFive() {
        MainActivity screen = cameraScreen();
        KhansollerView dial = screen.findViewById(R.id.roll);
        // Zoom starts at 1 and rises by one per 100 px, so 250 px gives 1 + 2.5 = 3.5, shown with
        // three decimals.
        drag(dial, 250);
        assertEquals("3.500", text(screen, R.id.txtZoom));
        assertEquals(250f, dial.getStep(), 0);
        // A half-pixel drag must leave 3.500; counted in full it would read 3.505.
        drag(dial, 0.5f);
        assertEquals("3.500", text(screen, R.id.txtZoom));
        // Dragging far past either end holds the zoom at 1 or 45, and getStep still reads 250.
        drag(dial, -10000);
        assertEquals("1.000", text(screen, R.id.txtZoom));
        assertEquals(250f, dial.getStep(), 0);
        drag(dial, 10000);
        assertEquals("45.000", text(screen, R.id.txtZoom));
        // scale, the field the next test splits against hardware zoom, holds the full 45 here.
        assertEquals(45f, floatField(screen, "scale"), 0);
    }

    @Test
    public void hardwareZoomTakesTheLowerBracketingRatioAndTheMatrixTheRest() {
        MainActivity screen = cameraScreen();
        Camera camera = camera(screen);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "3");
        // Zoom ratios are in hundredths: 1x, 1.5x, 2x and 4x at indices 0 to 3, and max-zoom 3 is
        // the last index.
        parameters.set("zoom-ratios", "100,150,200,400");
        camera.setParameters(parameters);

        // Each case is the requested zoom, the expected hardware index and the expected scale. 10
        // takes index 3 (4x) and leaves 10 / 4 = 2.5. 60 is first held to 45, giving 45 / 4 =
        // 11.25. 0.2 is held to 1 and stays at index 0 with scale 1.
        float[][] cases = {{1.5f, 0, 1}, {1.8f, 1, 1}, {2f, 1, 1}, {10f, 3, 2.5f}, {60f, 3, 11.25f}, {0.2f, 0, 1}};
        for (float[] c : cases) {
            screen.setZoom(c[0]);
            assertEquals("zoom " + c[0], (int) c[1], camera.getParameters().getZoom());
            assertEquals("zoom " + c[0], c[2], floatField(screen, "scale"), 1e-6);
        }
    }

    @Test
    public void exposureBarMapsZeroToHundredOntoMinusTwoToFive() {
        MainActivity screen = cameraScreen();
        SeekBar bar = screen.findViewById(R.id.exposureSeekBar);
        // The mapping is linear, exposure = -2 + progress * 7 / 100, so 100 gives 5, 0 gives -2
        // and 50 gives 1.5.
        int[] progress = {100, 0, 50};
        float[] exposure = {5f, -2f, 1.5f};
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            // Read from the filter object rather than the screen, so the value must have reached
            // the filter.
            assertEquals(exposure[i], floatField(field(screen, "exposureFilter"), "exposure"), 1e-6);
        }
        // setExposure holds values to the same range: 9 gives 5 and -7 gives -2.
        screen.setExposure(9);
        assertEquals(5f, floatField(screen, "exposure"), 0);
        screen.setExposure(-7);
        assertEquals(-2f, floatField(screen, "exposure"), 0);
    }

    @Test
    public void effectButtonCyclesTintsWithLightsButNotWhileRecording() {
        MainActivity screen = cameraScreen();
        int[] lights = {R.id.standardLight, R.id.redLight, R.id.greenLight, R.id.yellowLight};
        int[] on = {R.drawable.standard_light_on, R.drawable.red_light_on, R.drawable.green_light_on,
                R.drawable.yellow_light_on};
        // Clicks 1 to 4 light red, green, yellow and then standard again (index i % 4), and each
        // click builds a new transformFilter object.
        for (int i = 1; i <= 4; i++) {
            Object chain = field(screen, "transformFilter");
            screen.findViewById(R.id.btnEffect).performClick();
            assertEquals(on[i % 4], imageRes(screen.findViewById(lights[i % 4])));
            assertNotSame(chain, field(screen, "transformFilter"));
        }
        // The loop ended on standard; while recording, one more click must leave it there instead
        // of moving to red.
        screen.findViewById(R.id.btnRecord).performClick();
        screen.findViewById(R.id.btnEffect).performClick();
        assertEquals(R.drawable.standard_light_on, imageRes(screen.findViewById(R.id.standardLight)));
    }

    @Test
    public void motionThenStillnessFocusesAndTapFocusesWhenMotionFocusIsOff() throws Exception {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        MainActivity screen = cameraScreen();
        Camera camera = camera(screen);
        View busy = screen.findViewById(R.id.processingLayout);
        // Gravity alone on z counts as still; a change of 2 on x counts as motion and shows the
        // busy layout.
        send(accelerometer, 0, 0, 9.8f);
        assertEquals(View.INVISIBLE, busy.getVisibility());
        send(accelerometer, 2, 0, 9.8f);
        assertEquals(View.VISIBLE, busy.getVisibility());
        // Autofocus is requested from the focus timer's thread, so the test polls for it; the
        // success callback then hides the busy layout and shows the focused icon.
        waitFor(() -> shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(View.INVISIBLE, busy.getVisibility());
        assertEquals(R.drawable.common_google_signin_btn_icon_light_focused, imageRes(screen.findViewById(R.id.imgFocus)));

        // With motion focus off, even a change of 9 on x and y must not show the busy layout.
        screen.findViewById(R.id.focusButton).performClick();
        assertFalse(((ToggleButton) screen.findViewById(R.id.focusButton)).isChecked());
        send(accelerometer, 9, 9, 0);
        assertEquals(View.INVISIBLE, busy.getVisibility());

        View preview = ((ViewGroup) screen.findViewById(R.id.layRoot)).getChildAt(0);
        // A tap on the preview sets one focus area and starts autofocus; a failed result switches
        // the indicator's icon, and the indicator is gone after 1000.
        touch(preview, MotionEvent.ACTION_DOWN, 100);
        View indicator = screen.findViewById(R.id.imgFocus);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(R.drawable.focus, imageRes(indicator));
        assertEquals(1, camera.getParameters().getFocusAreas().size());
        assertEquals(View.VISIBLE, busy.getVisibility());
        waitFor(() -> shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals(R.drawable.common_google_signin_btn_icon_light, imageRes(indicator));
        idleFor(1000);
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void torchTogglesWhereThereIsAFlashElseSaysSo() {
        MainActivity noFlash = cameraScreen();
        // No flash feature is set yet, so the tap only shows the toast.
        noFlash.findViewById(R.id.txtFlash).performClick();
        assertEquals("Sorry, your device doesn't support flash light!", ShadowToast.getTextOfLatestToast());

        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The feature is set first and a second screen launched; only that screen is tested with a
        // torch.
        MainActivity screen = launch(MainActivity.class);
        View torch = screen.findViewById(R.id.txtFlash);
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(screen).getParameters().getFlashMode());
        assertTrue(torch.isSelected());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(screen).getParameters().getFlashMode());
        assertFalse(torch.isSelected());
    }

    @Test
    public void photoIsSavedRegisteredAndShownAsGalleryThumbnail() {
        MainActivity screen = cameraScreen();
        View thumbnail = screen.findViewById(R.id.imgGallery);
        assertEquals(R.drawable.capture_button_background, imageRes(thumbnail));
        int shutter = ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK);
        // One mode click shows the capture button, as the mode test below checks; the capture
        // autofocuses first, the success callback takes the photo, and the photo is saved once the
        // queued work runs.
        screen.findViewById(R.id.modeSwitch).performClick();
        screen.findViewById(R.id.btnCapture).performClick();
        Camera camera = camera(screen);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();
        String last = CaptureManager.getInstance().getLastFilePath();
        assertTrue(last, last.startsWith("file://") && last.endsWith(".jpg"));
        assertTrue(new File(last.substring("file://".length())).length() > 0);
        assertNotEquals(R.drawable.capture_button_background, imageRes(thumbnail));
        assertEquals(shutter + 1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(last.substring("file://".length())));
    }

    @Test
    public void videoRecordsWithRunningDurationAndIsRegisteredOnStopOrPause() throws Exception {
        ActivityController<MainActivity> controller = cameraScreenController();
        MainActivity screen = controller.get();
        View record = screen.findViewById(R.id.btnRecord);
        record.performClick();
        File video = field(screen, "recordingFile");
        assertTrue(video.exists());
        assertFalse(screen.findViewById(R.id.imgGallery).isEnabled());

        // The next timer tick adds one second: 64 becomes 65 s, shown as 00:01:05, and 3724
        // becomes 3725 s, shown as 01:02:05 in hours, minutes and seconds.
        ReflectionHelpers.setField(screen, "elapsedSeconds", 64L);
        waitFor(() -> text(screen, R.id.txtDuration).equals("00:01:05"));
        ReflectionHelpers.setField(screen, "elapsedSeconds", 3724L);
        waitFor(() -> text(screen, R.id.txtDuration).equals("01:02:05"));

        record.performClick();
        assertEquals("file://" + video.getAbsolutePath(), CaptureManager.getInstance().getLastFilePath());
        assertEquals("00:00:00", text(screen, R.id.txtDuration));
        assertTrue(screen.findViewById(R.id.imgGallery).isEnabled());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.START_VIDEO_RECORDING));
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.STOP_VIDEO_RECORDING));

        // Recording again and then pausing must stop the recording and add exactly one capture.
        record.performClick();
        int count = CaptureManager.getInstance().getCount();
        controller.pause();
        assertEquals(count + 1, CaptureManager.getInstance().getCount());
        assertTrue(screen.findViewById(R.id.imgGallery).isEnabled());
    }

    @Test
    public void switchCameraOpensTheNextOneAndIsHiddenWithOneCamera() {
        // With one camera the switch button is hidden; the switching case uses the screen from
        // cameraScreen.
        cameras(1);
        grant(ALL);
        assertEquals(View.INVISIBLE, launch(MainActivity.class).findViewById(R.id.btnSwitchCamera).getVisibility());

        MainActivity screen = cameraScreen();
        // Zoom 3 is set before the switch and must still read 3.000 on the new camera.
        screen.setZoom(3);
        screen.findViewById(R.id.btnSwitchCamera).performClick();
        idleFor(1000);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(screen)).isPreviewing());
        assertEquals("3.000", text(screen, R.id.txtZoom));
    }

    @Test
    public void modeSwitchAlternatesPhotoAndVideoAndIsKept() {
        MainActivity screen = cameraScreen();
        View capture = screen.findViewById(R.id.btnCapture);
        screen.findViewById(R.id.modeSwitch).performClick();
        assertEquals(View.VISIBLE, capture.getVisibility());
        assertEquals(R.drawable.picture_mode, imageRes(screen.findViewById(R.id.modeSwitch)));
        // The default given to getBoolean is the opposite of the expected value, so a key that was
        // never written fails the assert.
        assertFalse(app().getSharedPreferences("RingTone", 0).getBoolean("value", true));
        screen.findViewById(R.id.modeSwitch).performClick();
        assertEquals(View.GONE, capture.getVisibility());
        assertEquals(R.drawable.video_mode, imageRes(screen.findViewById(R.id.modeSwitch)));
        assertTrue(app().getSharedPreferences("RingTone", 0).getBoolean("value", false));
    }

    @Test
    public void compassShowsHeadingAndToggles() {
        Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
        MainActivity screen = cameraScreen();
        send(orientation, 123.7f, 0, 0);
        // 123.7 shows as 123, so the heading is cut to an integer, not rounded.
        assertEquals("123°", text(screen, R.id.txtHeading));
        View compass = screen.findViewById(R.id.compassLayout);
        screen.findViewById(R.id.compassButton).performClick();
        assertEquals(View.GONE, compass.getVisibility());
        screen.findViewById(R.id.compassButton).performClick();
        assertEquals(View.VISIBLE, compass.getVisibility());
    }

    @Test
    public void refusedPermissionsShowThePanelAndGrantedOnesRetry() {
        // Only the camera is granted, so a photo capture asks for storage with request code 100.
        cameras(1);
        grant(Manifest.permission.CAMERA);
        MainActivity screen = launch(MainActivity.class);
        View panel = screen.findViewById(R.id.layInfo);
        screen.findViewById(R.id.modeSwitch).performClick();
        screen.findViewById(R.id.btnCapture).performClick();
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        nextStarted();

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial under 100 shows the panel; back then hides the panel instead of closing the
        // screen.
        screen.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, panel.getVisibility());
        screen.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(screen.isFinishing());

        // A denial under 200 puts the s3 text in the panel, and the panel's second child opens
        // this app's details in the system settings.
        screen.onRequestPermissionsResult(200, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.s3), text(screen, R.id.txtInfo));
        ((ViewGroup) panel).getChildAt(1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage is granted, a result for 100 runs the capture again: autofocus is
        // requested, and a success writes a jpg.
        screen.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(1000);
        Camera camera = camera(screen);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle();
        assertTrue(CaptureManager.getInstance().getLastFilePath().endsWith(".jpg"));
    }
}
