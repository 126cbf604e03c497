package com.synera.college.supportingfile;

import android.content.Context;

/**
 * The same loader as ImageLoader, under the name VideoAdapter uses (thumbnails; the URL is null for YouTube rows).
 */
public class ImageLoader2 extends ImageLoader {

    public ImageLoader2(Context context) {
        super(context);
    }
}
