package com.synera.college.supportingfile;

import android.content.Context;

/**
 * The same loader as ImageLoader, under the name the drawer adapters use (profile photo).
 */
public class ImageLoader1 extends ImageLoader {

    public ImageLoader1(Context context) {
        super(context);
    }
}
