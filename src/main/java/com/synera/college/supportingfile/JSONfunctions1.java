package com.synera.college.supportingfile;

import org.json.JSONObject;

/**
 * Same GET-and-parse as JSONfunctions, used by the profile requests.
 */
public class JSONfunctions1 {

    /**
     * Returns null on any failure, as JSONfunctions does.
     */
    public static JSONObject getJSONfromURL(String url) {
        return JSONfunctions.getJSONfromURL(url);
    }
}
