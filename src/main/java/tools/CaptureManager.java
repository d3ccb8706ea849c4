package tools;

import android.os.Environment;

import com.norbelor.camerabinoculars.R;
import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The photos and videos the app has captured, as file:// URIs of the files in
 * Pictures/<app_name>/, oldest first. dataChanged is set on every change and cleared by the
 * screen that has reloaded the list.
 */
public class CaptureManager {
    private static CaptureManager instance;

    public boolean dataChanged;

    private final List<String> paths = new ArrayList<>();

    /**
     * Created on first use under the class lock; that first call also lists the folder.
     */
    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
            instance.refresh();
        }
        return instance;
    }

    /**
     * Lists the folder again. Files with the same modification time keep the order of their
     * names, which start with the capture time.
     */
    public void refresh() {
        paths.clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Pasa_N_Ac.getAppContext().getString(R.string.app_name));
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty.
        File[] files = folder.listFiles();
        if (files != null) {
            // Example: two files with the same time, "b.jpg" and "a.jpg", come out as "a.jpg",
            // "b.jpg".
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
            for (File file : files) {
                // Locale.US makes ".JPG" match on any device locale, Turkish included.
                String name = file.getName().toLowerCase(Locale.US);
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4")) {
                    paths.add(toUri(file));
                }
            }
        }
        dataChanged = true;
    }

    // Not Uri.fromFile: the image loader reads the path after "file://" as it is, without decoding.
    private static String toUri(File file) {
        return "file://" + file.getAbsolutePath();
    }

    public int getCount() {
        return paths.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
     */
    public String getPath(int position) {
        return paths.get(position);
    }

    /**
     * The newest capture, or null when there is none.
     */
    public String getLastFilePath() {
        return paths.isEmpty() ? null : paths.get(paths.size() - 1);
    }

    /**
     * Appended at the end as the newest, without re-sorting or checking for duplicates.
     */
    public void addImagePath(String path) {
        paths.add(toUri(new File(path)));
        dataChanged = true;
    }

    public void addVideoFile(File file) {
        paths.add(toUri(file));
        dataChanged = true;
    }
}
