/*
 * Builds its only view, an ImageView, in code and has the shared image loader fill it.
 */
package com.norbelor.camerabinoculars;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import base.BaseActivity;

/**
 * Shows the picked image given as the Uri extra "imagepath".
 */
public class dwaimdraimemaghaya extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // The extra must be present; the loader reads its Uri's string form.
        ImageLoader.getInstance().displayImage(getIntent().getParcelableExtra("imagepath").toString(), image);
        setContentView(image);
    }
}
