// Stand-in for the renderer's preview view. Without GL it cannot draw the filtered preview: it
// starts the camera preview, keeps the filter it is given, and saves a plain grey JPEG of the asked
// size as the captured frame.
package jp.co.cyberagent.android.gpuimage;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class d_2 extends FrameLayout {
    private b_2 filter;

    public d_2(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setFilter(b_2 filter) {
        this.filter = filter;
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.startPreview();
    }

    /**
     * Saves the frame to Pictures/folderName/fileName, adds it to the media store and hands its
     * Uri to the listener on the main thread.
     */
    public void g(String folderName, String fileName, int width, int height, i_2 listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        File file = new File(folder, fileName);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        new Handler(Looper.getMainLooper()).post(() -> listener.a(uri));
    }

    // Pausing: there is no GL thread to pause here.
    public void e() {
    }

    public interface i_2 {
        void a(Uri uri);
    }
}
