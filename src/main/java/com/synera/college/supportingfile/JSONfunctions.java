package com.synera.college.supportingfile;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a full URL (query string included) and parses the body as one JSON object. A JSONP reply
 * (Flickr's format=json: jsonFlickrApi({...})) is cut to the object inside its wrapper.
 */
public class JSONfunctions {

    /**
     * Returns null on any failure: bad URL, network error, HTTP error status or a body that is
     * not a JSON object. Runs on the calling thread.
     */
    public static JSONObject getJSONfromURL(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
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
            return new JSONObject(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
        } catch (Exception e) {
            Log.e("JSONfunctions", "Error loading " + url + ": " + e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
