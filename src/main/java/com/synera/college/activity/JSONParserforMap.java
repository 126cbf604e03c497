/*
 * Sends a form-encoded HTTP request with the Apache HTTP client and parses the whole response body
 * as one JSON object. makeHttpRequest builds and runs the request, reads the body into a string,
 * then parses it. Each stage catches its own errors, so a failure anywhere yields null instead of
 * an exception. A new client is created per call, and an instance holds only the two timeouts.
 */
package com.synera.college.activity;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserforMap {

    /**
     * Timeouts in milliseconds, applied to every client this class creates: 5000 allows up to 5
     * seconds to connect and 5 seconds of waiting between data on the socket.
     */
    int mConnectionTimeOut=5000;
    int mSocketTimeOut=5000;


    public JSONParserforMap() {

    }

    public JSONObject makeHttpRequest(String url, String method,
                                      List<NameValuePair> params) {
        // is stays null unless method is "POST" or "GET"; the check uses ==, so method must be the
        // same string instance as those literals, which holds for compile-time constants such as
        // the fragment's "GET".
        InputStream is = null;
        JSONObject jObj = null;
        String json = "";

        // Making HTTP request
        try {

            // check for request method
            if(method == "POST"){
                // request method is POST
                HttpParams my_httpParams = new BasicHttpParams();
                my_httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                DefaultHttpClient httpClient = new DefaultHttpClient(my_httpParams);
                HttpPost httpPost = new HttpPost(url);
                // POST sends the parameters in the body as a URL-encoded form.
                httpPost.setEntity(new UrlEncodedFormEntity(params));
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, mConnectionTimeOut);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, mSocketTimeOut);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            }else if(method == "GET"){
                // request method is GET
                HttpParams my_httpParams = new BasicHttpParams();
                my_httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);


                DefaultHttpClient httpClient = new DefaultHttpClient(my_httpParams);
                // GET puts the parameters in the query string, UTF-8 encoded and joined with "&",
                // e.g. model=timetable&type=daycare; only the local url is changed.
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, mConnectionTimeOut);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, mSocketTimeOut);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the request failed, is is null and reading throws; that is caught here, json stays
        // "", and parsing "" then throws JSONException, so the method returns null and callers
        // must null-check the result.
        try {
            // The body is decoded as UTF-8, the server's encoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so each one is added back; the text ends with a
                // trailing newline, which JSON parsing ignores.
                sb.append(line + "\n");
            }
            is.close();
            reader.close();
            json = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        // try parse the string to a JSON object
        try {
            // The body must be a JSON object; a top-level array or any other text fails here and
            // yields null.
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        // return JSON object
        return jObj;

    }
}
