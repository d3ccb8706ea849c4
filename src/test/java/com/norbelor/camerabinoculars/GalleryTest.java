/*
 * Robolectric tests of the capture gallery: the gallery button on the camera screen, the
 * CaptureManager listing of the Pictures/Zoom Camera folder, the grid that shows that listing, the
 * viewer for one capture and the screen for an image picked from outside. Most tests first write
 * files with capture, which fixes each file's modified time and, for videos, registers a duration
 * with the shadow metadata retriever. They then call refresh on the CaptureManager singleton so
 * the screens read the new listing. The Host helpers build the activities, run the main looper and
 * pop the intents each screen starts.
 */
package com.norbelor.camerabinoculars;

import static com.norbelor.camerabinoculars.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;
import com.norbelor.camerabinoculars.assas._Gallery_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tools.CaptureManager;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** A capture in Pictures/Zoom Camera: a small JPEG, or an empty video of the given length. */
    private static File capture(String name, long modified, String videoMillis) throws IOException {
        // Captures go under the public Pictures directory, in the Zoom Camera folder that the
        // store lists; mkdirs makes it if it is missing.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zoom Camera");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file gets the same 4×4 JPEG bytes whatever its extension, so the .png, .mp4
            // and .txt names all hold a decodable image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is in milliseconds since the epoch; the small distinct values such as 1_000_000
        // and 2_000_000 fix the oldest-first order the tests expect.
        file.setLastModified(modified);
        if (videoMillis != null) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app(), Uri.parse("file://" + file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, videoMillis);
        }
        return file;
    }

    @Test
    public void galleryButtonOpensGalleryAndAsksForInterstitial() {
        MainActivity screen = cameraScreen();
        screen.findViewById(R.id.imgGallery).performClick();
        // nextStarted takes the started intent off the queue, so a later call in the same test
        // sees only newer starts.
        assertEquals(_Gallery_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Work posted to the main looper, such as an ad load, has not run until the looper is
        // idled.
        idle();
        assertNotNull(Pasa_N_Ac.adManager.getInterstitialAd());
    }

    @Test
    public void storeListsPhotosAndVideosOldestFirst() throws IOException {
        CaptureManager store = CaptureManager.getInstance();
        store.refresh();
        // Before any capture is written, the store reports no last file.
        assertNull(store.getLastFilePath());
        File video = capture("VID_3.mp4", 3_000_000, null);
        File oldest = capture("IMG_1.jpg", 1_000_000, null);
        capture("notes.txt", 2_000_000, null);
        // IMG_2a and IMG_2b share the time 2_000_000; position 1 being IMG_2a shows how such a tie
        // is ordered.
        File second = capture("IMG_2a.png", 2_000_000, null);
        capture("IMG_2b.png", 2_000_000, null);
        store.refresh();
        // Five files were written, but notes.txt is not counted, which leaves three images and one
        // video.
        assertEquals(4, store.getCount());
        assertEquals("file://" + oldest, store.getPath(0));
        assertEquals("file://" + second, store.getPath(1));
        // VID_3.mp4 was written first but has the newest time, 3_000_000, so it is the last path.
        assertEquals("file://" + video, store.getLastFilePath());

        // The flag is cleared so the next assert proves that addImagePath set it.
        store.dataChanged = false;
        store.addImagePath(oldest.getAbsolutePath());
        assertTrue(store.dataChanged);
        // After addImagePath the added path is the last one, even though it is the oldest file by
        // time.
        assertEquals("file://" + oldest, store.getLastFilePath());
    }

    @Test
    public void gridShowsCapturesWithVideoLengthsAndOpensTheViewer() throws IOException {
        capture("IMG_1.jpg", 1_000_000, null);
        // 65000 ms is 65 s, that is 1 min 5 s, shown as 01:05.
        capture("VID_2.mp4", 2_000_000, "65000");
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, shown as 01:02:05; the hours appear only
        // for this longer video.
        capture("VID_3.mp4", 3_000_000, "3725000");
        CaptureManager.getInstance().refresh();
        _Gallery_Activity gallery = launch(_Gallery_Activity.class);
        RecyclerView grid = gallery.findViewById(R.id.recView);
        // In portrait the grid has three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        // The photo tile hides the video icon; the video tiles show it.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iconVideo).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iconVideo).getVisibility());
        assertEquals("01:05", ((TextView) grid.getChildAt(1).findViewById(R.id.txtLength)).getText().toString());
        assertEquals("01:02:05", ((TextView) grid.getChildAt(2).findViewById(R.id.txtLength)).getText().toString());

        // The third tile is position 2 in the oldest-first listing, and that position goes to the
        // viewer as the pos extra.
        grid.getChildAt(2).findViewById(R.id.img).performClick();
        Intent viewer = nextStarted();
        assertEquals(_Photo_Viewer_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("pos", -1));
        // Hands the gallery the newPosition extra that the viewer returns; the test only checks
        // that this call completes.
        gallery.onActivityReenter(Activity.RESULT_OK, new Intent().putExtra("newPosition", 0));

        gallery.onBackPressed();
        // Back alone leaves the gallery open; the close button below finishes it.
        assertFalse(gallery.isFinishing());
        gallery.findViewById(R.id.btnClose).performClick();
        assertTrue(gallery.isFinishing());

        // With the shadow display rotated to 90 degrees, a newly launched gallery has five columns
        // instead of three.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        RecyclerView rotated = launch(_Gallery_Activity.class).findViewById(R.id.recView);
        assertEquals(5, ((GridLayoutManager) rotated.getLayoutManager()).getSpanCount());
    }

    @Test
    public void viewerShowsThePhotoOrPlaysTheVideoAndReturnsItsPosition() throws IOException {
        capture("IMG_1.jpg", 1_000_000, null);
        capture("VID_2.mp4", 2_000_000, "65000");
        CaptureManager.getInstance().refresh();

        _Photo_Viewer_Activity photo = Robolectric.buildActivity(_Photo_Viewer_Activity.class,
                new Intent(app(), _Photo_Viewer_Activity.class).putExtra("pos", 0)).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.photo)).getDrawable());
        assertEquals(View.GONE, photo.findViewById(R.id.video).getVisibility());

        _Photo_Viewer_Activity video = Robolectric.buildActivity(_Photo_Viewer_Activity.class,
                new Intent(app(), _Photo_Viewer_Activity.class).putExtra("pos", 1)).setup().get();
        assertEquals(View.GONE, video.findViewById(R.id.photo).getVisibility());
        // The shadow VideoView records that playback was started.
        assertEquals(ShadowVideoView.START, shadowOf((android.widget.VideoView) video.findViewById(R.id.video)).getCurrentVideoState());
        video.finish();
        // Finishing puts the pos the viewer opened with into the result as newPosition.
        assertEquals(1, shadowOf(video).getResultIntent().getIntExtra("newPosition", -1));
    }

    @Test
    public void pickedImageOpensInItsOwnScreen() throws IOException {
        MainActivity screen = cameraScreen();
        Uri picked = Uri.fromFile(capture("picked.jpg", 1_000_000, null));
        // Request code 1 with RESULT_OK and a data URI is fed as a picker result; the camera
        // screen answers by starting a screen with that URI in the imagepath extra.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Intent shown = nextStarted();
        assertEquals(picked, shown.getParcelableExtra("imagepath"));
        dwaimdraimemaghaya picture = Robolectric.buildActivity(dwaimdraimemaghaya.class, shown).setup().get();
        ViewGroup content = picture.findViewById(android.R.id.content);
        // The first child of the picture screen's content view is an ImageView, and it must hold a
        // decoded drawable.
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
    }
}
