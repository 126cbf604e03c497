package com.synera.college.supportingfile;

import android.util.Log;

import org.json.JSONArray;

/**
 * Reads a Flickr photosets.getPhotos reply through JSONfunctions, which cuts off its JSONP wrapper.
 */
public class FlickerPhotoJsonfunction {

    /**
     * Returns the photoset.photo array (entries with id, title, farm, server, secret), or null on
     * any failure, including a reply with stat "fail".
     */
    public static JSONArray getJSONfromURL(String url) {
        try {
            return JSONfunctions.getJSONfromURL(url).getJSONObject("photoset").getJSONArray("photo");
        } catch (Exception e) {
            Log.e("FlickerPhotoJsonfunction", "Error loading photos: " + e.toString());
            return null;
        }
    }
}
