package tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaActionSound;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Opens, switches and releases the device cameras and hands the open one to the preview view.
 * The camera id is kept in the preferences between runs.
 */
public class CameraController {
    /**
     * Read once, at construction. switchCamera divides by it, so with no cameras a switch throws
     * ArithmeticException.
     */
    public int cameraCount;

    private final Activity activity;
    private final MediaActionSound sound = new MediaActionSound();
    private int cameraId;
    private Camera camera;
    private GPUImageView previewView;
    private boolean recordSoundStarted;

    public CameraController(Activity activity) {
        this.activity = activity;
        cameraCount = Camera.getNumberOfCameras();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setPreviewView(GPUImageView previewView) {
        this.previewView = previewView;
    }

    public void openCamera() {
        // Only one Camera can be held open at a time, so the previous one is released before
        // opening.
        releaseCamera();
        camera = Camera.open(cameraId);

        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // The supported list may be null. The mode is set only when listed, because setParameters
        // rejects unsupported values.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

        // The sensor's mounting angle less the screen's rotation (Surface.ROTATION_0..270 are 0..3);
        // the front camera turns the other way and its picture is mirrored.
        int screenDegrees = 90 * activity.getWindowManager().getDefaultDisplay().getRotation();
        // Java's % keeps the sign, hence the +360. Back camera at 90 with the screen at rotation
        // 1: (90 - 90 + 360) % 360 = 0. Front camera at 270 with rotation 1: (270 + 90) % 360 = 0.
        int degrees = front ? (info.orientation + screenDegrees) % 360
                : (info.orientation - screenDegrees + 360) % 360;
        // setPreviewView must have been called first, or this line throws.
        previewView.setUpCamera(camera, degrees, front, false);
    }

    public void releaseCamera() {
        if (camera != null) {
            // Clearing the field makes a second call do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Moves to the next camera id, wrapping to 0, and opens it.
     */
    public void switchCamera() {
        // With 2 cameras: 0 becomes 1, and 1 wraps to 0.
        cameraId = (cameraId + 1) % cameraCount;
        openCamera();
    }

    public void saveSettings(Context context) {
        PrefsHelper.putInt(context, "cameraId", cameraId);
    }

    public void loadSettings(Context context) {
        cameraId = PrefsHelper.getInt(context, "cameraId", 0);
    }

    public void onCaptureClick() {
        sound.play(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Record clicks alternate between starting and stopping a video, and so do their sounds.
     */
    public void onRecordClick() {
        sound.play(recordSoundStarted ? MediaActionSound.STOP_VIDEO_RECORDING
                : MediaActionSound.START_VIDEO_RECORDING);
        // The flag follows the clicks, not whether a recording is actually running.
        recordSoundStarted = !recordSoundStarted;
    }
}
