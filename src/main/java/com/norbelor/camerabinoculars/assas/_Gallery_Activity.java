/*
 * Shows items from the shared CaptureManager in a grid of square thumbnails. Entries not ending in
 * jpg or png are marked as videos, with a duration label read through one MediaMetadataRetriever.
 * Tapping a cell starts _Photo_Viewer_Activity with that cell's position, using a shared-element
 * transition named "photo" on API 23 and above. When the viewer returns, onActivityReenter scrolls
 * to the position it reports, and the exit SharedElementCallback maps "photo" to that cell once.
 * onResume rebinds the grid only when CaptureManager's dataChanged flag is set, and onDestroy
 * releases the retriever.
 */
package com.norbelor.camerabinoculars.assas;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.norbelor.camerabinoculars.R;
import com.norbelor.camerabinoculars._Photo_Viewer_Activity;
import com.norbelor.camerabinoculars.adhelper.Pasa_N_Ac;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

import tools.CaptureManager;

import util.GridSpacingDecoration;

public class _Gallery_Activity extends BaseActivity{
    /**
     * Read from saved state or computed in onResume; -1 means no position is known yet.
     */
    private int lastPosition = -1;
    /**
     * Position the returning transition should target. -1 means no mapping is pending, and
     * onMapSharedElements sets it back to -1 after one use.
     */
    private int transitionPosition = -1;
    private GalleryAdapter adapter;
    private GridLayoutManager layoutManager;
    private static String LAST_POS_KEY = "lastPos";
    private int screenWidth;
    /**
     * A single retriever shared by every video-cell bind, each of which sets a new data source on
     * it; it is released in onDestroy.
     */
    private MediaMetadataRetriever retriever= new MediaMetadataRetriever();
    /**
     * Number of grid columns: 3 normally, 5 when the display is rotated 90 or 270 degrees; it also
     * divides screenWidth to size the thumbnails.
     */
    private int spanCount =3;
    public void computeScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Width in pixels at the current orientation, so a landscape start yields the landscape
        // width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Falls back to lastPosition when the viewer supplied no "newPosition" extra. Scrolling
        // there gets the target cell laid out, so the exit callback can find its view.
        transitionPosition = data.getIntExtra("newPosition", lastPosition);
        layoutManager.scrollToPosition(transitionPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_gallery);
        computeScreenWidth();

        FrameLayout bannerLayout=findViewById(R.id.fbbanner);

        Pasa_N_Ac.loadBanner(bannerLayout);


        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        // Only a recreated activity restores a value; a fresh start leaves lastPosition at -1
        // until onResume.
        if (savedInstanceState != null)
            lastPosition = savedInstanceState.getInt(LAST_POS_KEY, -1);
        // Reset before the rotation check so the count always comes from the current rotation.
        spanCount=3;
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        // Example: at a 90-degree rotation the grid gets 5 columns, and with a 1920-pixel width
        // each thumbnail is 1920 / 5 = 384 pixels.
        if(rotation==Surface.ROTATION_90 || rotation==Surface.ROTATION_270){
            spanCount=5;
        }

        RecyclerView recView = findViewById(R.id.recView);
        recView.setHasFixedSize(true);
        recView.setLayoutManager(layoutManager = new GridLayoutManager(this, spanCount));
        recView.setAdapter(adapter = new GalleryAdapter());

        int spacing = 10;
        boolean includeEdge = false;
        // Built with the same spanCount as the layout manager so the spacing matches the columns;
        // the gap passed is 10 and the edge flag is off.
        recView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));
        this.setExitSharedElementCallback(new SharedElementCallback() {

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (transitionPosition > -1) {
                    // findViewByPosition returns null for a cell that is not laid out, which is
                    // why onActivityReenter scrolls to it first.
                    sharedElements.put("photo", layoutManager.findViewByPosition(transitionPosition));
                    transitionPosition = -1;
                }
            }

        });
    }

    /**
     * Items come from the shared CaptureManager; thumbnails are square, screen width divided by the
     * column count.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ImageView playIcon;
            TextView lengthText;

            GalleryViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img);
                playIcon = itemView.findViewById(R.id.iconVideo);
                lengthText = itemView.findViewById(R.id.txtLength);
                // Cells are square: the width is the screen width divided by the columns and the
                // height copies it, e.g. 1080 / 3 = 360 pixels each way.
                thumbnail.getLayoutParams().width = screenWidth/spanCount;
                thumbnail.getLayoutParams().height = thumbnail.getLayoutParams().width;
            }
        }

        @Override
        public int getItemCount() {
            // The count is read live from CaptureManager, but bound cells change only after
            // notifyDataSetChanged in onResume.
            return CaptureManager.getInstance().getCount();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            String str = CaptureManager.getInstance().getPath(position);
            Log.e("File Ka URl",""+str);
            ImageLoader.getInstance().displayImage(str, galleryViewHolder.thumbnail);

            // Only the path suffix decides the cell type; anything not ending in jpg or png gets
            // the play icon and the duration label.
            if(str.endsWith("jpg") || str.endsWith("png")) {
                galleryViewHolder.playIcon.setVisibility(View.GONE);
                galleryViewHolder.lengthText.setVisibility(View.GONE);
            } else {

                galleryViewHolder.playIcon.setVisibility(View.VISIBLE);
                galleryViewHolder.lengthText.setVisibility(View.VISIBLE);

                // Placeholder that stays when reading or parsing the duration throws, since the
                // catch only logs.
                galleryViewHolder.lengthText.setText("00:00");
                try {
                    Uri uri = Uri.parse(str);
                    retriever.setDataSource(Pasa_N_Ac.getAppContext(),uri);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // Worked example: 3725000 ms gives 3725 s, which is hours 1, minutes 2,
                    // seconds 5, shown as "01:02:05"; 65000 ms gives "01:05".
                    long durationSeconds = Long.parseLong(time) / 1000;
                    long hours = durationSeconds / 3600;
                    long minutes = (durationSeconds - (hours * 3600)) / 60;
                    long seconds = durationSeconds - (hours * 3600 + minutes * 60);
                    String tempMinutes = minutes < 10 ? String.format(Locale.US, "0%d", minutes) : String.valueOf(minutes);
                    String tempSeconds = seconds < 10 ? String.format(Locale.US, "0%d", seconds) : String.valueOf(seconds);
                    if (hours == 0) {
                        galleryViewHolder.lengthText.setText(tempMinutes + ":" + tempSeconds);
                    } else {
                        galleryViewHolder.lengthText.setText(
                                "0" + hours + ":" +
                                        tempMinutes + ":" +
                                        tempSeconds);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The position is stored on the view, and the click listener reads it back from the
            // tag.
            galleryViewHolder.thumbnail.setTag(position);
            galleryViewHolder.thumbnail.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(_Gallery_Activity.this, _Photo_Viewer_Activity.class);
                            intent.putExtra("pos", (Integer) v.getTag());
                            // On API 23 and later the viewer starts for a result with request code
                            // 100, with the thumbnail as the shared "photo" element; older
                            // versions start it plainly.
                            if (Build.VERSION.SDK_INT >= 23){
                                startActivityForResult(intent,100, ActivityOptionsCompat.makeSceneTransitionAnimation(_Gallery_Activity.this, v, "photo").toBundle());
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the last fully visible item, which onCreate reads back under LAST_POS_KEY.
        lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        outState.putInt(LAST_POS_KEY, lastPosition);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared here, so later resumes skip rebinding until CaptureManager sets it
        // again.
        if(CaptureManager.getInstance().dataChanged) {
            CaptureManager.getInstance().dataChanged = false;
            adapter.notifyDataSetChanged();
        }
        // Example: with 10 items and no saved position, lastPosition becomes 7; with fewer than 3
        // items it turns negative.
        if(lastPosition==-1)
            lastPosition = CaptureManager.getInstance().getCount()-3;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped so that an exception from release is printed instead of propagating out of
            // onDestroy.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // back navigation is ignored on this screen
    }
}
