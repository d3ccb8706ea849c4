/*
 * Runs a full-screen camera preview that renders through a GPU filter chain for digital zoom,
 * exposure and an optional color tint, and saves photos and videos from the filtered output. The
 * activity lifecycle drives the rest. onCreate binds views and restores saved settings. onResume
 * builds a fresh preview view, opens the camera, and starts sensors and timers. onPause tears
 * these down and saves the settings. Zoom is split between the camera's hardware zoom steps and a
 * scale matrix in the transform filter for anything past them. Focus is driven by shared flags:
 * taps or device movement mark focus as pending, and a half-second poller starts autofocus once
 * the request is over a second old.
 */
package com.norbelor.camerabinoculars;

import filters.ExposureFilter;
import filters.FilterStage;
import filters.TransformFilter;
import filters.VideoRecorder;

import base.BaseActivity;

import tools.CameraController;
import tools.CaptureManager;
import tools.ColorFilter;
import tools.PrefsHelper;

import fonts.FontLoader;

import android.Manifest;
import android.animation.Animator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;
import com.norbelor.camerabinoculars.assas._Gallery_Activity;
import com.norbelor.camerabinoculars.widgets.KhansollerView;
import com.norbelor.camerabinoculars.widgets.khans_ProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Listens to its own SeekBar callbacks, button clicks and accelerometer events. The SeekBar
 * callbacks implemented here are empty, because the exposure bar gets its own listener in
 * onCreate.
 */
public class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener, SensorEventListener {

	private RelativeLayout rootLayout;

	private GPUImageView gpuView;

	private boolean hasFlash;

	/**
	 * Exposure value fed to the exposure filter, clamped to -2..5 by setExposure and mapped onto
	 * the 0..100 seek bar.
	 */
	private float exposure = 0;

	private ImageView focusImage;

	private TransformFilter transformFilter;

	private  OrientationEventListener orientationListener;

	private int deviceOrientation;

	private ExposureFilter exposureFilter;

	private CameraController cameraManager;

	private SeekBar exposureSeekBar;

	private int screenWidth, screenHeight;

	/**
	 * zoom is the user's magnification, clamped to 1..45. scale is the part of it that the
	 * transform filter applies digitally; applyZoom sets it to 1 below the top hardware step and
	 * to the remainder at the top step.
	 */
	private float scale = 1.0f, zoom = 1;

	private TextView zoomText;
	private TextView infoText;
	private TextView processingText;
	private TextView pleaseWaitText;
	private ToggleButton focusToggle;
	private View effectButton;

	private ToggleButton compassToggle;
	private View compassLayout;

	/**
	 * When true, device movement schedules autofocus; when false, taps on the preview focus on the
	 * touched area instead.
	 */
	private boolean autoFocusEnabled;

	private View permissionLayout;

	private boolean compassEnabled;

	private View processingLayout;

	private TextView durationText;
	private View animView;

	/**
	 * Seconds of the current recording, incremented on the timer thread and reset by
	 * stopDurationTimer.
	 */
	private long elapsedSeconds = 0;

	private Handler handler = new Handler();

	private boolean recording;

	/**
	 * focusTimer exists only while focus polling runs, from onResume to onPause. durationTimer
	 * lives from onCreate to onDestroy and carries one recording task at a time.
	 */
	private Timer focusTimer, durationTimer;

	private khans_ProgressBar progressBar;

	/**
	 * Time in milliseconds of the latest focus request; the poller waits until more than a second
	 * has passed since it.
	 */
	private long lastTapTime;

	/**
	 * Set by beginProcessing and cleared only once autofocus is actually started, so a request
	 * survives until the camera is in a mode that supports it.
	 */
	private boolean focusPending;

	private TextView flashText;
	private ImageView captureButton, recordButton, galleryButton, animImage;
	/**
	 * Blocks repeated switch taps from the click until the camera has been switched after the
	 * animation.
	 */
	private boolean switchingCamera;

	/**
	 * Index 0..3 of the color effect: none, red, green, yellow. It matches applyEffect and the
	 * effectLights arrays.
	 */
	private int effectMode;

	private ImageView[] effectLights = new ImageView[4];
	/**
	 * Previous accelerometer readings, compared with each new event to detect movement.
	 */
	private float lastAccelX = 0.0f;
	private float lastAccelY = 0.0f;
	private float lastAccelZ = 0.0f;
	private int[] offLightResIds = new int[4];
	private int[] onLightResIds = new int[4];
	/**
	 * False until the first accelerometer event, which seeds the previous readings so that event
	 * never counts as movement.
	 */
	private boolean sensorInitialized;
	private TimerTask durationTask;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor orientationSensor;
	private SensorEventListener compassListener;
	private VideoRecorder recorder;
	private boolean flashOn;
	private float lastTouchX;
	private ImageView switchCameraButton;
	private ImageView modeSwitch;
	/**
	 * Output of the recording in progress; stopRecording hands it to the capture list and the
	 * media store.
	 */
	private File recordingFile;

	/**
	 * Registers a saved file with the media store by inserting values into the given table. Only
	 * when the insert throws does it fall back to asking the media scanner to scan the file, and
	 * the scan's completion callback ignores the result. A null return from insert counts as
	 * success.
	 */
	private void registerMedia(Uri table, File currentFile, ContentValues values){
		boolean imageInserted = false;

		try{
			ContentResolver resolver = getContentResolver();

			resolver.insert(table, values);
			imageInserted = true;
		}catch (Exception e){}

		if(!imageInserted){
			try {
				MediaScannerConnection.scanFile(this, new String[]{currentFile.getAbsolutePath()}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Starts an autofocus cycle only when the camera is in auto or macro mode. The callback hides
	 * the progress overlay, shows a focused or plain focus icon depending on the result, and hides
	 * the icon a second later. In any other mode, or if the camera throws, the overlay is hidden
	 * but focusPending stays set, so the poller tries again on its next tick.
	 */
	private void runAutoFocus() {
		if (getCamera() != null) {
			try {
				Camera.Parameters parameters = getCamera().getParameters();

				String focusMode = parameters.getFocusMode();

				if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
						|| focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
					getCamera()
							.autoFocus(
									new Camera.AutoFocusCallback() {
										@Override
										public void onAutoFocus(boolean success,
																Camera camera) {
											processingLayout
													.setVisibility(View.INVISIBLE);
											progressBar.stopProgress();

											focusImage
													.setImageResource(success ? R.drawable.common_google_signin_btn_icon_light_focused
															: R.drawable.common_google_signin_btn_icon_light);

											handler.postDelayed(hideFocusRunnable, 1000);
										}
									});

					// Cleared right after the request is issued, not in the callback, so the
					// poller does not start a second cycle while this one runs.
					focusPending = false;
				} else {
					processingLayout.setVisibility(View.INVISIBLE);
					progressBar.stopProgress();
				}
			} catch (Exception e) {
				processingLayout.setVisibility(View.INVISIBLE);
				progressBar.stopProgress();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs storage permission. Without it, a request with code 100 is issued, and
	 * onRequestPermissionsResult repeats the capture a second after the permission is granted.
	 */
	private void capturePhoto() {
		if (!hasStoragePermission() || getCamera() == null) {
			return;
		}

		// During recording the shot is taken at once, without an autofocus cycle.
		if(recording){
			takePictureNow();
			return;
		}

		try {
			Camera.Parameters params = getCamera().getParameters();

			String focusMode = params.getFocusMode();

			// Continuous focus keeps the image sharp, so capture right away
			if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				takePictureNow();
			} else {
				// The picture is taken when focusing ends, whether or not it succeeded. If reading
				// parameters or starting autofocus throws, the picture is taken without focusing.
				getCamera().autoFocus(
						new Camera.AutoFocusCallback() {
							@Override
							public void onAutoFocus(boolean success,
													Camera camera) {
								takePictureNow();
							}
						});
			}
		} catch (Exception ex) {
			takePictureNow();
		}
	}

	/**
	 * Returns true only if storage write is already granted. Otherwise it fires an asynchronous
	 * request with code 100 and returns false, so the caller gives up for now.
	 */
	private boolean hasStoragePermission() {
		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			return false;
		}
		return true;
	}

	/**
	 * Same pattern for recording, which needs both storage and microphone. The request uses code
	 * 200, which onRequestPermissionsResult answers by toggling recording.
	 */
	private boolean hasRecordPermissions() {
		int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
		if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 200);
			return false;
		}
		return true;
	}

	/**
	 * Shows the latest captured file as the gallery button image, or the placeholder when the
	 * capture list has none. With animation on, the overlay view fades to full opacity over 200 ms
	 * and is reset to transparent when the fade ends, giving a shutter flash.
	 */
	private void updateGalleryThumb(boolean animation){

		String imagePath = CaptureManager.getInstance().getLastFilePath();
		if(imagePath == null) {
			galleryButton.setImageResource(R.drawable.capture_button_background);
		}
		else {
			ImageLoader.getInstance().displayImage(imagePath, galleryButton);
		}

		if(animation)
			animView.animate().alpha(1).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
																														  @Override
																														  public void onAnimationStart(Animator animator) {

																														  }

																														  @Override
																														  public void onAnimationEnd(Animator animator) {
																															  animView.setAlpha(0.0f);
																														  }

																														  @Override
																														  public void onAnimationCancel(Animator animator) {

																														  }

																														  @Override
																														  public void onAnimationRepeat(Animator animator) {

																														  }
																													  }
			).start();
	}

	private Camera getCamera() {
		return cameraManager.getCamera();
	}

	/**
	 * Hides the focus indicator. It is posted with a one-second delay after focusing and removed
	 * when a new tap starts, so an old hide cannot cut a new indicator short.
	 */
	private Runnable hideFocusRunnable = new Runnable() {
		@Override
		public void run() {
			focusImage.setVisibility(View.GONE);
		}
	};

	/**
	 * Builds a path in the app-named folder under the public Pictures directory, creating the
	 * folder if needed. Returns null when the folder can't be created or when type is neither 1
	 * (image) nor 2 (video). A nonzero counter is appended to the timestamp: type 1 with counter 3
	 * gives IMG_<yyyyMMdd_HHmmss>3.jpg, and type 2 with counter 0 gives VID_<yyyyMMdd_HHmmss>.mp4.
	 * Two calls within the same second with the same counter give the same name.
	 */
	private File createOutputFile(int type,int counter) {

		File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),getString(R.string.app_name));

		if(!file.exists()){
			if (!file.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

		String suffix = "";

		if(counter!=0){
			suffix = String.valueOf(counter);
		}


		if (type == 1) {
			return new File(file.getPath() + File.separator + "IMG_" + timeStamp+suffix + ".jpg");
		} else if (type == 2) {
			return new File(file.getPath() + File.separator + "VID_" + timeStamp+suffix + ".mp4");
		} else {
			return null;
		}
	}

	/**
	 * Marks focus as pending and restarts its one-second quiet period. Each call pushes
	 * lastTapTime forward, so continuous movement keeps autofocus waiting until the device
	 * settles.
	 */
	private void beginProcessing() {
		focusPending = true;

		processingLayout.setVisibility(View.VISIBLE);
		progressBar.startProgress();

		lastTapTime = new Date().getTime();
	}

	/**
	 * Persists the values that onCreate restores, then lets the camera controller save its own
	 * settings.
	 */
	private void savePreferences() {
		PrefsHelper.putFloat(this, "currentZoom", zoom);
		PrefsHelper.putFloat(this, "currentScale", scale);
		PrefsHelper.putBoolean(this, "autoFocusEnabled", autoFocusEnabled);
		PrefsHelper.putBoolean(this, "compassEnabled", compassEnabled);
		PrefsHelper.putInt(this, "currentEffect", effectMode);
		PrefsHelper.putFloat(this, "currentExp", exposure);

		cameraManager.saveSettings(this);
	}

	/**
	 * Rebuilds the filter chain in this order: transform (zoom matrix), exposure, a tint given as
	 * RGBA in 0..1, then the recorder last so recorded video carries every stage above it. New
	 * transform, exposure and recorder instances replace the fields, so setZoom and setExposure
	 * must run afterwards to push the current values into them.
	 */
	private void applyGreenFilter(){
		final LinkedList<FilterStage> filterStages = new LinkedList<FilterStage>();
		filterStages.add(transformFilter = new TransformFilter());
		filterStages.add(exposureFilter = new ExposureFilter(0.0f));

		filterStages.add(new ColorFilter(1.0f,new float[]{101.0f / 255f, 255f / 255f, 0.0f / 255f, 1.0f}));

		filterStages.add(recorder = new VideoRecorder());
		gpuView.setFilter(new GPUImageFilterGroup(filterStages));

		setZoom(zoom);
		setExposure(exposure);
	}

	/**
	 * Same chain with a pure red tint.
	 */
	private void applyRedFilter(){
		final LinkedList<FilterStage> filterStages = new LinkedList<FilterStage>();
		filterStages.add(transformFilter = new TransformFilter());
		filterStages.add(exposureFilter = new ExposureFilter(0.0f));

		filterStages.add(new ColorFilter(1.0f,new float[]{255f / 255f, 0.0f / 255f, 0.0f / 255f, 1.0f}));

		filterStages.add(recorder = new VideoRecorder());
		gpuView.setFilter(new GPUImageFilterGroup(filterStages));

		setZoom(zoom);
		setExposure(exposure);
	}

	/**
	 * Same chain without a tint stage.
	 */
	private void applyNoColorFilter(){
		final LinkedList<FilterStage> filterStages = new LinkedList<FilterStage>();
		filterStages.add(transformFilter = new TransformFilter());
		filterStages.add(exposureFilter = new ExposureFilter(0.0f));
		filterStages.add(recorder = new VideoRecorder());
		gpuView.setFilter(new GPUImageFilterGroup(filterStages));

		setZoom(zoom);
		setExposure(exposure);
	}

	/**
	 * Same chain with a yellow tint.
	 */
	private void applyYellowFilter(){
		final LinkedList<FilterStage> filterStages = new LinkedList<FilterStage>();
		filterStages.add(transformFilter = new TransformFilter());
		filterStages.add(exposureFilter = new ExposureFilter(0.0f));
		filterStages.add(new ColorFilter(1.0f,new float[]{255f / 255f, 210.0f / 255f, 0.0f / 255f, 1.0f}));

		filterStages.add(recorder = new VideoRecorder());
		gpuView.setFilter(new GPUImageFilterGroup(filterStages));

		setZoom(zoom);
		setExposure(exposure);
	}

	/**
	 * Order matters. Permissions are checked first, and a request with code 200 comes back here
	 * through toggleRecording. An existing recording or a missing camera then stops it. Only a
	 * created file sets recording and starts the recorder at the screen's pixel size. Gallery and
	 * camera switch stay disabled until stopRecording.
	 */
	private void startRecording() {
		if (!hasRecordPermissions()) {
			return;
		}
		if (recording || getCamera() == null) {
			return;
		}
		recordingFile = createOutputFile(2,0);
		if (recordingFile == null) {
			Toast.makeText(this, "Unable to start recording. Could not create a file.", Toast.LENGTH_LONG).show();
			return;
		}
		recording = true;
		recorder.startRecording(recordingFile.getAbsolutePath(), screenWidth, screenHeight);

		galleryButton.setEnabled(false);
		switchCameraButton.setEnabled(false);

		startDurationTimer();
	}

	/**
	 * Starts a 500 ms timer, if none runs, that checks on the UI thread whether focus is pending
	 * and over a second old, and then runs autofocus. Example: a tap at 0 ms is acted on at the
	 * first tick after 1000 ms, so between 1000 and 1500 ms.
	 */
	private void startProgressPolling() {
		if (focusTimer == null) {
			focusTimer = new Timer();

			focusTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							long now = new Date().getTime();

							if (focusPending && now - lastTapTime > 1000) {
								runAutoFocus();
							}
						}
					});
				}
			}, 0, 500);
		}
	}

	/**
	 * Returns at once when not recording, so the second call in onPause does nothing. Stopping
	 * adds the file to the capture list and refreshes the thumbnail with a flash now, then again
	 * without one after a second. It also resets the duration timer, re-enables the buttons and
	 * registers the video with the media store.
	 */
	private void stopRecording() {
		if (!recording)
			return;
		recording = false;
		recorder.stopRecording();

		CaptureManager.getInstance().addVideoFile(recordingFile);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				updateGalleryThumb(false);
			}
		}, 1000);

		updateGalleryThumb(true);

		stopDurationTimer();

		galleryButton.setEnabled(true);
		switchCameraButton.setEnabled(true);

		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, getString(R.string.bottom_sheet_behavior));
		values.put(MediaStore.Video.Media.DESCRIPTION, getString(R.string.bottom_sheet_behavior));
		values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
		// The bucket id is the hash of the lower-cased full path, and the display name is the
		// lower-cased file name.
		values.put(MediaStore.Video.Media.BUCKET_ID, recordingFile.toString().toLowerCase(Locale.US).hashCode());
		values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, recordingFile.getName().toLowerCase(Locale.US));
		values.put("_data", recordingFile.getAbsolutePath());

		registerMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, recordingFile,values);
	}

	/**
	 * Stops focus polling and hides the progress overlay; does nothing when polling is not
	 * running.
	 */
	private void cancelProgressPolling() {
		if (focusTimer != null) {
			focusTimer.cancel();
			focusTimer = null;

			processingLayout.setVisibility(View.INVISIBLE);
			progressBar.stopProgress();
		}
	}

	/**
	 * Saves the currently rendered, filtered frame at the preview's size into the app's pictures
	 * folder as <milliseconds>.jpg. The callback turns the returned content uri into a file path,
	 * adds it to the capture list, flashes the thumbnail and registers the image. An exception
	 * anywhere in the callback, including one from a null path, ends in a toast.
	 */
	private void takePictureNow() {
		gpuView.saveToPictures(getString(R.string.app_name),
				System.currentTimeMillis() + ".jpg",
				gpuView.getWidth(),
				gpuView.getHeight(),
				new GPUImageView.OnPictureSavedListener() {
					@Override
					public void onPictureSaved(Uri uri) {

						try	 {
							String path = getPathFromUri(MainActivity.this,uri);
							CaptureManager.getInstance().addImagePath(path);

							updateGalleryThumb(true);

							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, getString(R.string.app_name));
							values.put(MediaStore.Images.Media.DESCRIPTION, "quch be");
							values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
							values.put(MediaStore.Images.Media.BUCKET_ID, new File(path).toString().toLowerCase(Locale.US).hashCode());
							values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new File(path).getName().toLowerCase(Locale.US));
							values.put("_data", new File(path).getAbsolutePath());

							registerMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(path),values);

						} catch (Exception ex) {
							Toast.makeText(MainActivity.this, "Unable to add the picture to the gallery.", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private void updateFlashIcon() {
		flashText.setSelected(flashOn);
	}

	private void toggleRecording() {
		if (recording)
			stopRecording();
		else
			startRecording();
	}

	/**
	 * Manual tap-to-focus. Converts the touched rectangle from view pixels into camera focus-area
	 * coordinates, switches to auto focus with that single area, and moves the indicator to the
	 * touch point. beginProcessing runs at the end in every case, so the poller starts the
	 * autofocus cycle about a second later.
	 */
	private void focusAt(Rect touchRect, Point touchPoint) {
		if(getCamera() == null)
			return;

		try {

			// Cancels any pending hide so the new indicator stays visible.
			handler.removeCallbacks(hideFocusRunnable);
			focusImage.setImageResource(R.drawable.focus);

			Camera.Parameters parameters = getCamera().getParameters();

			// Only set a focus area when the camera supports one.
			if (parameters.getMaxNumFocusAreas() != 0) {
				List<Camera.Area> focusAreas = null;

				// On a 1080-pixel-wide view, a left edge of 270 maps to 270*2000/1080-1000 = -500
				// and the center 540 maps to 0; the integer division truncates.
				Rect targetFocusRect = new Rect();

				// Map the touch rectangle to the driver's -1000..1000 coordinate space.
				targetFocusRect.set(touchRect.left * 2000 / gpuView.getWidth() - 1000,
						touchRect.top * 2000 / gpuView.getHeight() - 1000,
						touchRect.right * 2000 / gpuView.getWidth() - 1000,
						touchRect.bottom * 2000 / gpuView.getHeight() - 1000);
				// Clamps a touch rectangle that reaches past the view edge into -1000..1000.
				targetFocusRect.intersect(-1000, -1000, 1000, 1000);

				focusAreas = new ArrayList<Camera.Area>();
				// Weight 1000 is the top of the camera API's 1..1000 range; with a single area it
				// only has to be valid.
				focusAreas.add(new Camera.Area(targetFocusRect, 1000));

				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

				parameters.setFocusAreas(focusAreas);

				getCamera().setParameters(parameters);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// The margins offset the indicator by half its size so its center lands on the raw
				// screen touch point.
				lp.setMargins(
						touchPoint.x - focusImage.getWidth() / 2,
						touchPoint.y - focusImage.getHeight() / 2, 0, 0);

				focusImage.setVisibility(View.VISIBLE);
				focusImage.setLayoutParams(lp);
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			// On failure the indicator shows the failed icon and hides after a second.
			focusImage.setImageResource(R.drawable.focus_failed);

			handler.postDelayed(hideFocusRunnable, 1000);
		}

		beginProcessing();
	}

	/**
	 * Acts only when flashOn is set. flashOn changes only after the camera accepts the parameters,
	 * so a failure leaves the state and icon unchanged.
	 */
	private void turnOffFlash() {
		if (flashOn) {
			try {
				Camera.Parameters params = getCamera()
						.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				getCamera().setParameters(params);

				flashOn = false;

				updateFlashIcon();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Uses torch mode so the light stays on continuously during the preview, not just at capture.
	 */
	private void turnOnFlash() {
		if (!flashOn) {
			try {
				Camera.Parameters params = getCamera()
						.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				getCamera().setParameters(params);
				flashOn = true;

				updateFlashIcon();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Values outside 0..3 leave the current chain in place.
	 */
	private void applyEffect() {
		switch (effectMode) {
			case 0:
				applyNoColorFilter();
				break;

			case 1:
				applyRedFilter();
				break;

			case 2:
				applyGreenFilter();
				break;

			case 3:
				applyYellowFilter();
				break;
		}
	}

	/**
	 * Maps exposure from -2..5 to seek bar progress 0..100: exposure 0 gives (0+2)/7 = 0.2857, so
	 * progress 28. Setting progress fires the bar's listener, which maps 28 back to -2+0.28*7 =
	 * -0.04 and stores that. Exposure therefore snaps to the bar's 1/100 steps.
	 */
	private void updateExposureBar() {
		float exposureMin = -2.0f, exposureMax = 5.0f;

		float normalized = (exposure - exposureMin) / Math.abs(exposureMax - exposureMin);

		exposureSeekBar.setProgress((int) (normalized * 100));
	}

	/**
	 * Lights the one indicator whose index equals effectMode and dims the other three.
	 */
	private void updateEffectLights() {
		for (int index = 0; index < 4; ++index) {
			if (effectMode == index) {
				effectLights[index].setImageResource(onLightResIds[index]);
			} else {
				effectLights[index].setImageResource(offLightResIds[index]);
			}
		}
	}

	/**
	 * Finds the hardware zoom step for zoom, with ratios in hundredths (100 = 1x). Returns the
	 * first index i with ratio[i]/100 <= zoom <= ratio[i+1]/100, or the last index when none
	 * matches. Example with ratios 100, 150, 200: zoom 1.7 gives 1 and zoom 3 gives 2. A
	 * single-entry list gives index 0.
	 */
	private int findZoomIndex(List<Integer> zoomRatios) {
		for (int index = 0; index < zoomRatios.size() - 1; ++index) {
			int ratioNext = zoomRatios.get(index + 1);
			int ratioCurrent = zoomRatios.get(index);

			double next = ratioNext / 100.0;
			double current = ratioCurrent / 100.0;

			if (current <= zoom && zoom <= next) {
				return index;
			}
		}

		return zoomRatios.size() - 1;
	}

	/**
	 * Picks the hardware zoom step, sets it only if it differs from the current one, and derives
	 * the digital remainder. Below the top step scale is 1, so zoom 1.7 with ratios 100, 150, 200
	 * shows the 1.5x step. At the top step scale is zoom over the top ratio, so zoom 3 with a top
	 * of 200 gives 1.5. If zoom is unsupported or the camera throws, scale keeps the caller's
	 * value, which equals zoom, so the whole zoom is digital.
	 */
	private void applyZoom() {
		try {
			Camera.Parameters params = getCamera().getParameters();

			if (params.isZoomSupported()) {
				int index;

				List<Integer> zoomRatios = params.getZoomRatios();

				// A missing or empty ratio list is treated as a single 1x step.
				if (zoomRatios == null || zoomRatios.size() == 0) {
					zoomRatios = new ArrayList<Integer>();
					zoomRatios.add(100);
				}

				index = findZoomIndex(zoomRatios);

				if (params.getZoom() != index) {
					params.setZoom(index);
					getCamera().setParameters(params);
				}

				scale = (index < zoomRatios.size() - 1) ? 1.0f : (zoom / (zoomRatios.get(index) / 100.0f));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Uniform scale matrix handed to the transform filter; scale 1 is the identity.
		float[] matrix = new float[16];

		Matrix.setIdentityM(matrix, 0);
		Matrix.scaleM(matrix, 0, scale, scale, scale);

		transformFilter.setMatrix(matrix);

		zoomText.setText(String.format(Locale.US, "%.3f", zoom));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	/**
	 * Adds a drag distance in pixels divided by 100, so a 50-pixel drag raises zoom by 0.5. The
	 * result is clamped to 1..45, and scale is reset to zoom before applyZoom splits it.
	 */
	public void changeZoomBy(float amount){
		zoom += amount / 100.0f;

		if (zoom > 45)
			zoom = 45;
		else if (zoom < 1)
			zoom = 1;

		scale = zoom;

		applyZoom();
	}

	/**
	 * Same clamp and split for an absolute value; used after every filter rebuild to reapply the
	 * saved zoom.
	 */
	public void setZoom(float value){
		zoom = value;

		if (zoom > 45)
			zoom = 45;
		else if (zoom < 1)
			zoom = 1;

		scale = zoom;

		applyZoom();
	}

	/**
	 * Clamps to -2..5, the same range the seek bar covers, before passing the value to the current
	 * exposure filter, which the apply methods create.
	 */
	public void setExposure(float value){
		exposure = value;

		if(exposure> 5) {
			exposure = 5;
		}else if(exposure < -2){
			exposure = -2;
		}

		exposureFilter.setExposure(exposure);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Reads the file path column for a content uri. Exceptions, such as from a null cursor or a
	 * missing column, propagate to the caller. The cursor is closed whenever it was opened.
	 */
	public String getPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri,  proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Handles every registered button with one switch on the view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imgGallery:{
				startActivity(new Intent(this, _Gallery_Activity.class));

				Pasa_N_Ac.showInterstitial(this);
			}break;

			case R.id.focusButton:{
				autoFocusEnabled = !autoFocusEnabled;

				focusToggle.setChecked(autoFocusEnabled);
			}break;

			// Cycling is blocked while recording because each filter rebuild replaces the recorder
			// stage that is writing the video. The index wraps from 3 back to 0.
			case R.id.btnEffect:{
				if(recording)
					break;

				effectMode = (effectMode + 1) % 4;

				updateEffectLights();

				applyEffect();
			}break;

			case R.id.compassButton:{
				compassEnabled = !compassEnabled;

				compassToggle.setChecked(compassEnabled);

				updateCompassButton();
			}break;

			case R.id.txtFlash:{
				// Without a flash feature, a toast is shown and the handler returns.
				if (hasFlash == false) {
					Toast.makeText(Pasa_N_Ac.getAppContext(), "Sorry, your device doesn't support flash light!", Toast.LENGTH_SHORT).show();
					return;
				}

				if (flashOn) {
					turnOffFlash();
				} else {
					turnOnFlash();
				}
			}break;

			case R.id.btnCapture:{
				cameraManager.onCaptureClick();

				capturePhoto();
			}break;

			case R.id.btnRecord:{
				cameraManager.onRecordClick();

				toggleRecording();
			}break;

			// The flag stays set from this tap until 100 ms after the rotate animation ends, when
			// the camera has been switched. The torch is turned off first so that flashOn is false
			// for the new camera.
			case R.id.btnSwitchCamera:{
				if(switchingCamera == true || getCamera() == null)
					break;

				switchingCamera = true;

				if(flashOn) {
					turnOffFlash();
				}

				Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_animation);

				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						switchCameraButton.postDelayed(new Runnable() {
							@Override
							public void run() {
								cameraManager.switchCamera();

								// Zoom is reapplied because the new camera has its own zoom steps,
								// and the bar is refreshed from the kept exposure.
								applyZoom();

								updateExposureBar();
									switchingCamera = false;
							}
						},100);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

				switchCameraButton.startAnimation(rotateAnimation);
			}break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets, per a boolean resource, are locked to landscape.
		if (getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		this.modeSwitch = findViewById(R.id.modeSwitch);

		loadScreenMetrics();

		permissionLayout = findViewById(R.id.layInfo);
		infoText = findViewById(R.id.txtInfo);
		zoomText = findViewById(R.id.txtZoom);
		processingText = findViewById(R.id.imageProcessingTextView);
		pleaseWaitText = findViewById(R.id.pleaseWaitTextView);
		focusToggle = findViewById(R.id.focusButton);
		effectButton = findViewById(R.id.btnEffect);
		compassToggle = findViewById(R.id.compassButton);
		compassLayout = findViewById(R.id.compassLayout);
		durationText = findViewById(R.id.txtDuration);
		animView = findViewById(R.id.viewAnim);
		rootLayout = findViewById(R.id.layRoot);
		focusImage = findViewById(R.id.imgFocus);
		flashText = findViewById(R.id.txtFlash);
		captureButton = findViewById(R.id.btnCapture);
		recordButton = findViewById(R.id.btnRecord);
		galleryButton = findViewById(R.id.imgGallery);
		animImage = findViewById(R.id.imgAnim);
		processingLayout = findViewById(R.id.processingLayout);
		progressBar = findViewById(R.id.myProgressBar);
		// The four lights and their on and off drawables are indexed by effectMode.
		effectLights[0] = findViewById(R.id.standardLight);
		effectLights[1] = findViewById(R.id.redLight);
		effectLights[2] = findViewById(R.id.greenLight);
		effectLights[3] = findViewById(R.id.yellowLight);
		offLightResIds[0] = R.drawable.standard_light_off;
		offLightResIds[1] = R.drawable.red_light_off;
		offLightResIds[2] = R.drawable.green_light_off;
		offLightResIds[3] = R.drawable.yellow_light_off;
		onLightResIds[0] = R.drawable.standard_light_on;
		onLightResIds[1] = R.drawable.red_light_on;
		onLightResIds[2] = R.drawable.green_light_on;
		onLightResIds[3] = R.drawable.yellow_light_on;

		processingText.setTypeface(FontLoader.load(this,"digital.ttf"));
		pleaseWaitText.setTypeface(FontLoader.load(this,"digital.ttf"));

		focusToggle.setOnClickListener(this);
		effectButton.setOnClickListener(this);
		compassToggle.setOnClickListener(this);
		flashText.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		cameraManager = new CameraController(this);

		switchCameraButton = findViewById(R.id.btnSwitchCamera);
		switchCameraButton.setOnClickListener(this);

		// With fewer than two cameras there is nothing to switch to, so the button is hidden.
		if(cameraManager.cameraCount < 2)
			switchCameraButton.setVisibility(View.INVISIBLE);

		// Buckets the sensor angle into deviceOrientation: 45..134 gives 90, 225..314 gives 270,
		// and everything else, 135..224 included, gives 0. An angle of -1 means the angle is
		// unknown and keeps the previous value.
		orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL){
			@Override
			public void onOrientationChanged(int orientation) {
				if(orientation == -1) return;

				if (orientation < 315 && orientation >= 45) {
					if (orientation >= 45 && orientation < 135) {
						deviceOrientation = 90;
					} else if (orientation >= 135 && orientation < 225) {
						deviceOrientation = 0;
					} else if (orientation >= 225 && orientation < 315) {
						deviceOrientation = 270;
					}
				} else {
					deviceOrientation = 0;
				}
			}
		};

		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		// Below API 18 the record button is hidden.
		if(Build.VERSION.SDK_INT < 18){
			recordButton.setVisibility(View.GONE);
		}

		durationTimer = new Timer();

		KhansollerView roll = findViewById(R.id.roll);

		// Horizontal drags on the roll control change zoom by the pixel distance since the last
		// event. Moves under 1 pixel return false without zooming, and because lastTouchX is
		// updated first, such small moves are dropped rather than added up. The roll animates only
		// while zoom is strictly inside 1..45, so it stops turning at the limits.
		roll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				final float xPos = e.getX();
				final float EPSILON=1f;
				try{
					if (e.getAction() == MotionEvent.ACTION_DOWN)
					{
						lastTouchX = xPos;
					}
					else if(e.getAction() == MotionEvent.ACTION_MOVE)
					{
						float stepZ = xPos - lastTouchX;
						lastTouchX = xPos;
						if(Math.abs(stepZ)<EPSILON) {
							return false;
						}
						changeZoomBy(stepZ);

						if(zoom > 1 && zoom < 45)
						{
							roll.setStep(stepZ);
							roll.invalidate();
						}
					}


				}catch(Exception ex){
					ex.printStackTrace();
				}

				return true;
			}
		});

		exposureSeekBar = findViewById(R.id.exposureSeekBar);

		exposureSeekBar.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// The filter is null until the first applyEffect, so earlier progress
						// changes are ignored. Progress 50 maps to -2 + 0.5 * 7 = 1.5.
						if (exposureFilter != null) {
							float exposureMin = -2.0f, exposureMax = 5.0f;
							float normalized = progress / 100.0f;
							float value = exposureMin + normalized * Math.abs(exposureMax - exposureMin);

							exposure = value;

							setExposure(exposure);
						}
					}
				}
		);

		// Restored values take effect in onResume, where applyEffect rebuilds the chain and
		// reapplies zoom and exposure.
		zoom = PrefsHelper.getFloat(this, "currentZoom", 1);
		scale = PrefsHelper.getFloat(this, "currentScale", 1);
		autoFocusEnabled = PrefsHelper.getBoolean(this, "autoFocusEnabled", true);
		compassEnabled = PrefsHelper.getBoolean(this, "compassEnabled", true);
		effectMode = PrefsHelper.getInt(this, "currentEffect", 0);
		exposure = PrefsHelper.getFloat(this, "currentExp", 0.0f);

		focusToggle.setChecked(autoFocusEnabled);
		compassToggle.setChecked(compassEnabled);

		updateCompassButton();
		updateEffectLights();
		// Must run before onResume, which registers compassListener for orientationSensor.
		initCompass();

		// Toggles between the two capture modes with a flag in the RingTone preferences under the
		// key value, defaulting to true. When the flag is true, a click shows the capture button,
		// hides record and stores false; when it is false, the click does the reverse and stores
		// true.
		this.modeSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences prefMode= getSharedPreferences("RingTone",MODE_PRIVATE);


				boolean videoMode=prefMode.getBoolean("value",true);

				if(videoMode){

					recordButton.setVisibility(View.GONE);
					captureButton.setVisibility(View.VISIBLE);
					modeSwitch.setImageResource(R.drawable.picture_mode);
					SharedPreferences.Editor editor = prefMode.edit();
					editor.putBoolean("value",false);
					editor.commit();
				}
				else{
					recordButton.setVisibility(View.VISIBLE);
					captureButton.setVisibility(View.GONE);
					modeSwitch.setImageResource(R.drawable.video_mode);

					SharedPreferences.Editor editor = prefMode.edit();
					editor.putBoolean("value",true);
					editor.commit();


				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The duration timer is created in onCreate, so it is cancelled only here, not in onPause.
		durationTimer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Runs before the camera is released, so the torch goes off and recording stops while the
		// camera and filter chain still exist.
		turnOffFlash();

		if (recording) {
			stopRecording();
		}

		// Unregisters both the accelerometer listener (this activity) and the compass listener.
		sensorManager.unregisterListener(this);
		sensorManager.unregisterListener(compassListener);

		cancelProgressPolling();
		stopRecording();

		cameraManager.releaseCamera();

		// The preview view is removed because onResume creates and inserts a new one each time.
		if (gpuView != null) {
			gpuView.onPause();

			rootLayout.removeView(gpuView);
		}

		orientationListener.disable();

		savePreferences();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty grantResults array leaves allGranted true.
		boolean allGranted = true;

		for (int value: grantResults) {
			if (value != PackageManager.PERMISSION_GRANTED) {
				allGranted = false;
				break;
			}
		}

		switch (requestCode) {
			case 100:   // write storage
				if (allGranted) {
					// The retry waits a second and runs only if a preview exists; a denial shows
					// the permission overlay instead.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (gpuView != null) {
								capturePhoto();
							}
						}
					}, 1000);
				} else {
					infoText.setText("Sample Studio");

					permissionLayout.setVisibility(View.VISIBLE);
				}

				break;

			case 200:   // write storage & record audio
				if (allGranted) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (gpuView != null) {
								toggleRecording();
							}
						}
					}, 1000);
				} else {
					infoText.setText(getString(R.string.s3));

					permissionLayout.setVisibility(View.VISIBLE);
				}

				break;
		}
	}

	/**
	 * Camera settings load first. Without camera permission, the activity opens the permissions
	 * screen and finishes. Otherwise the preview view is created before the camera opens, and the
	 * filter chain is rebuilt with the saved zoom and exposure. Sensors, focus polling and the
	 * thumbnail then start. Any exception skips the remaining steps and only shows a toast.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.loadSettings(this);

		focusImage.setVisibility(View.GONE);

		// Without camera access the activity hands over and finishes before touching the camera.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){

			startActivity(new Intent(this, _Permissions_Activity.class));

			finish();

			return;
		}

		try{
			setupPreview();

			cameraManager.openCamera();

			updateExposureBar();

			applyEffect();

			if(orientationListener.canDetectOrientation()){
				orientationListener.enable();
			}

			startProgressPolling();

			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(compassListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);

			updateGalleryThumb(false);

			CaptureManager.getInstance().refresh();
		}
		catch(Exception e){
			Toast.makeText(this, "Failed to open the camera", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates a new preview view at child index 0 so it sits beneath the controls, and connects it
	 * to the camera controller. Taps focus manually only while autofocus is off. The touch
	 * ellipse's major and minor axes give a rectangle around the point in view coordinates, while
	 * the raw screen coordinates place the indicator. Returning false leaves the event unconsumed.
	 */
	void setupPreview(){

		gpuView = new GPUImageView(this);
		rootLayout.addView(gpuView, 0, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		cameraManager.setPreviewView(gpuView);

		gpuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && autoFocusEnabled == false) {
					float x = event.getRawX(), y = event.getRawY();
					float viewX = event.getX(), viewY = event.getY();
					float touchMajor = event.getTouchMajor(), touchMinor = event.getTouchMinor();
					float xDiff = touchMajor / 2.0f, yDiff = touchMinor / 2.0f;

					focusAt(new Rect(
									(int) (viewX - xDiff),
									(int) (viewY - yDiff),
									(int) (viewX + xDiff),
									(int) (viewY + yDiff)
							),
							new Point(
									(int) x,
									(int) y
							)
					);
				}

				return false;
			}
		});
	}

	/**
	 * Screen size in pixels, later used as the recording size.
	 */
	public void loadScreenMetrics(){
		DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * The heading comes from the orientation sensor, whose first value is the azimuth in degrees.
	 */
	private void initCompass(){
		// The value is shown as whole degrees, truncated, so 123.9 shows as 123°.
		final TextView headingText = compassLayout.findViewById(R.id.txtHeading);

		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		compassListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				headingText.setText(String.format(Locale.US, "%d°", (int) event.values[0]));
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	}

	private void updateCompassButton(){
		compassLayout.setVisibility(compassEnabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Receives accelerometer events only. With autofocus on, a change over 0.5 on any axis since
	 * the previous event counts as movement and calls beginProcessing. Autofocus then waits until
	 * no such change has occurred for over a second. Example: x moving from 0.2 to 0.9 differs by
	 * 0.7 and triggers; 0.2 to 0.6 does not.
	 */
	@Override
	public void onSensorChanged(SensorEvent event){
		float[] values = event.values;

		// Movement
		float x = values[0];
		float y = values[1];
		float z = values[2];

		if (!sensorInitialized) {
			lastAccelX = x;
			lastAccelY = y;
			lastAccelZ = z;
			sensorInitialized = true;
		}

		float deltaX = Math.abs(lastAccelX - x);
		float deltaY = Math.abs(lastAccelY - y);
		float deltaZ = Math.abs(lastAccelZ - z);

		if (autoFocusEnabled) {
			if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
				beginProcessing();
			}
		}

		lastAccelX = x;
		lastAccelY = y;
		lastAccelZ = z;
	}

	/**
	 * Hides the permission overlay and opens the system settings page for this app, where
	 * permissions can be granted.
	 */
	public void btnTurnOn_Click(View view){
		permissionLayout.setVisibility(View.GONE);

		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", this.getPackageName(), null));
		this.startActivity(intent);
	}

	/**
	 * Replaces any running task with one that fires every second after a one-second delay. Each
	 * tick increments the counter on the timer thread, then formats it on the UI thread and
	 * toggles the blinking recording marker. Example: 3725 seconds gives 1 hour, 2 minutes and 5
	 * seconds, shown as 01:02:05; the hour is prefixed with a single 0.
	 */
	void startDurationTimer(){
		if(durationTask != null)
			durationTask.cancel();

		durationTask = new TimerTask() {
			@Override
			public void run() {
				elapsedSeconds += 1;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						long hours = elapsedSeconds / 3600;
						long minutes = (elapsedSeconds - (3600 * hours)) / 60;
						long seconds = elapsedSeconds - ((3600 * hours) + (60 * minutes));

						String timerText,
								minutesString = (minutes < 10)?String.format(Locale.US, "0%d", minutes):String.valueOf(minutes),
								secondsString = (seconds < 10)?String.format(Locale.US, "0%d", seconds):String.valueOf(seconds);

						if (hours == 0) {
							timerText = "00:" + minutesString + ":" + secondsString;
						} else {
							timerText = "0" + hours + ":" + minutesString + ":" + secondsString;
						}

						durationText.setText(timerText);

						if(animImage.getVisibility() != View.VISIBLE){
							animImage.setVisibility(View.VISIBLE);
						}else{
							animImage.setVisibility(View.GONE);
						}
					}
				});
			}
		};
		durationTimer.schedule(durationTask, 1000, 1000);
	}

	/**
	 * Resets the counter and label and leaves the marker visible; does nothing when no task is
	 * running.
	 */
	void stopDurationTimer(){
		if(durationTask != null){
			elapsedSeconds = 0;

			durationText.setText("00:00:00");
			animImage.setVisibility(View.VISIBLE);

			durationTask.cancel();
			durationTask = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * For request code 1 with RESULT_OK, the returned data uri is forwarded under the imagepath
	 * extra to dwaimdraimemaghaya.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 1: {
				if (resultCode == RESULT_OK) {
					if (requestCode == 1) {
						Intent intent = new Intent(this, dwaimdraimemaghaya.class);
						intent.putExtra("imagepath", data.getData());
						startActivity(intent);
					}
				}
			}
			break;
		}
	}

	/**
	 * Back first closes the permission overlay if it is showing, and only otherwise leaves the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if(permissionLayout.getVisibility()==View.VISIBLE) {
			permissionLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
