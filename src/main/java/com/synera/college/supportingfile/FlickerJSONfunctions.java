package com.synera.college.supportingfile;

import android.util.Log;

import org.json.JSONArray;

/**
 * Reads a Flickr photosets.getList reply through JSONfunctions, which cuts off its JSONP wrapper.
 */
public class FlickerJSONfunctions {

    /**
     * Returns the photosets.photoset array (entries with id, title{_content}, farm, server,
     * primary, secret), or null on any failure, including a reply with stat "fail".
     */
    public static JSONArray getJSONfromURL(String url) {
        try {
            return JSONfunctions.getJSONfromURL(url).getJSONObject("photosets").getJSONArray("photoset");
        } catch (Exception e) {
            Log.e("FlickerJSONfunctions", "Error loading photo sets: " + e.toString());
            return null;
        }
    }
}
