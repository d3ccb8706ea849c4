// Stand-in for the renderer's preview view. Without GL it cannot draw the filtered preview: it
// starts the camera preview, keeps the filter it is given, and saves a plain grey JPEG of the asked
// size as the captured frame, through the media store.
package jp.co.cyberagent.android.gpuimage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.OutputStream;

public class GPUImageView extends FrameLayout {
    private GPUImageFilterGroup filter;

    public GPUImageView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setFilter(GPUImageFilterGroup filter) {
        this.filter = filter;
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        // Ignores rotation and flips, which GPUImage applies to frames.
        camera.startPreview();
    }

    /**
     * Adds a frame named fileName to the media store under Pictures/folderName (the store makes the
     * name unique), writes it there and hands its Uri to the listener on the main thread.
     */
    public void saveToPictures(String folderName, String fileName, int width, int height, OnPictureSavedListener listener) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Grey frame, unlike GPUImage, which saves the filtered image.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(uri));
    }

    // There is no GL thread to pause here.
    public void onPause() {
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
