package com.norbelor.camerabinoculars;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import base.BaseActivity;

import tools.CaptureManager;

/**
 * Shows the capture at "pos": a photo, or a video that plays. The position goes back to the
 * gallery as "newPosition".
 */
public class _Photo_Viewer_Activity extends BaseActivity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        // Without "pos" the first, oldest capture is shown. getPath throws when there are no
        // captures.
        position = getIntent().getIntExtra("pos", 0);
        String path = CaptureManager.getInstance().getPath(position);
        ImageView photo = findViewById(R.id.photo);
        VideoView video = findViewById(R.id.video);

        // The same rule as the gallery: "jpg" and "png" are photos, everything else is a video.
        if (path.endsWith("jpg") || path.endsWith("png")) {
            video.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(path, photo);
        } else {
            photo.setVisibility(View.GONE);
            video.setVideoURI(Uri.parse(path));
            video.start();
        }
    }

    @Override
    public void finish() {
        // Back also closes through finish, so the gallery always gets the position, whichever way
        // the viewer is left.
        setResult(RESULT_OK, new Intent().putExtra("newPosition", position));
        super.finish();
    }
}
