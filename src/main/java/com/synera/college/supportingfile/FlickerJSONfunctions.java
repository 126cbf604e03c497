package com.synera.college.supportingfile;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a Flickr photosets.getList reply. With format=json Flickr answers JSONP,
 * jsonFlickrApi({...}); the wrapper is cut off before parsing.
 */
public class FlickerJSONfunctions {

    /**
     * Returns the photosets.photoset array (entries with id, title{_content}, farm, server,
     * primary, secret), or null on any failure, including a reply with stat "fail".
     */
    public static JSONArray getJSONfromURL(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            String body = sb.toString();
            // Keep only the object between the first '{' and the last '}'.
            body = body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1);
            JSONObject json = new JSONObject(body);
            return json.getJSONObject("photosets").getJSONArray("photoset");
        } catch (Exception e) {
            Log.e("FlickerJSONfunctions", "Error loading photo sets: " + e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
