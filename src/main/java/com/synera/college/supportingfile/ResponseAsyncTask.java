/*
 * Sends the stored parameters to AllChanges.Url off the UI thread and hands the JSON text, or "0",
 * to an AsyncResponse delegate on the UI thread.
 */
package com.synera.college.supportingfile;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.JSONParserforMap;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ResponseAsyncTask extends AsyncTask<String,Void,String> {
    public AsyncResponse delegate = null;
    JSONParserforMap jsonParser = new JSONParserforMap();
    Context context;
    String method;
    List<NameValuePair> parameter;

    public ResponseAsyncTask(AsyncResponse delegate, Context context, List<NameValuePair> params, String method) {
        this.delegate = delegate;
        this.context = context;
        this.parameter = params;
        this.method = method;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The varargs are ignored, and the request is built only from the constructor's method and
     * parameter values. A null response yields "0", and so does cancellation. A cancelled task
     * gets onCancelled instead of onPostExecute, so the delegate never sees that "0".
     */
    @Override
    protected String doInBackground(String... args) {
        JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, method, parameter);

        try {
            if (json != null && !isCancelled()) {
                return json.toString();
            }
        } catch (Exception e) {
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        // delegate must be non-null, because it is called without a check.
        delegate.processFinish(s);
    }
}
