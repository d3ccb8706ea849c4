package com.norbelor.camerabinoculars;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import base.BaseActivity;

/**
 * Shows the picked image given as the Uri extra "imagepath".
 */
public class dwaimdraimemaghaya extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageURI((Uri) getIntent().getParcelableExtra("imagepath"));
        setContentView(image);
    }
}
