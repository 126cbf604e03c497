/*
 * Shows a grid of photo thumbnails for one album, loaded either from a Flickr photoset or from the
 * app's own server. onCreate reads the user's name and type from the session, and the album title,
 * API key, photoset id and colour from the fragment arguments. onViewCreated checks connectivity
 * and starts the DownloadJSON task. The task fills the static arraylist on a background thread,
 * then onPostExecute binds that list to the grid through ImagePhotoAdapter and hides the progress
 * bar. The list stays in the static field after loading, so another screen can read the same
 * entries.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synera.college.R;
import com.synera.college.adapter.ImagePhotoAdapter;
import com.synera.college.supportingfile.FlickerPhotoJsonfunction;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentImagePhoto extends Fragment {
    GridView gridview;
    ImagePhotoAdapter adapter;
    /**
     * Static so that another screen can read the result of the most recent load. Each map holds
     * "Title" and "Image", plus "id" for Flickr photos only.
     */
    public static ArrayList<HashMap<String, String>> arraylist;
    JSONParserforMap jsonParser = new JSONParserforMap();
    JSONArray photoalbum = null;
    JSONArray user = null;
    public static final String TAG_ID = "id";
    public static final String TAG_IMAGE = "Image";
    public static final String TAG_TITLE = "Title";
    /* JSON key of the album list in the server response */
    static final String TAG_ALBUMS = "api";
    public static final String TAG_LINK = "link";
    String username, type, title, api, photoid, flickrurl;
    SessionManager session;
    JSONObject jsonobject;
    DownloadJSON task;
    GoogleProgressBar googleProgressBar;
    private ProgressDialog pDialog;
    /**
     * Background colour for the strip under the title, read from the "color" argument.
     */
    int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        username = user.get("name");
        type = user.get("type");
        // getArguments() must be non-null here. Title, api_key and photoid decide which source
        // DownloadJSON uses, and a missing photoid means the app server is asked instead of
        // Flickr.
        Bundle bundle = getArguments();
        title = bundle.getString("Title");
        api = bundle.getString("api_key");
        photoid = bundle.getString("photoid");
        color = bundle.getInt("color", R.color.colorPrimary);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragmentimagealbumgrid, container, false);


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Internetcheck internetcheck = new Internetcheck(getContext());
        // This local title hides the title field, so the header always reads "Photos" whatever
        // Title argument was passed.
        TextView title = (TextView) getView().findViewById(R.id.title);
        title.setText("Photos");
        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        View view1 = getView().findViewById(R.id.viewid);
        view1.setBackgroundColor(color);
        // Download JSON file AsyncTask
        boolean isConnected = internetcheck.isOnline();

        // When offline no task starts, so the grid never gets an adapter and only the toast
        // appears.
        if (isConnected == true) {
            task = (DownloadJSON) new DownloadJSON().execute();
        } else {
            Toast.makeText(getContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only doInBackground runs off the main thread, and it touches no views. All view changes
     * happen in onPreExecute and onPostExecute, which run on the main thread.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            googleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // A photoset id selects the Flickr REST call; otherwise the album is fetched from
                // the app server by title. Both base addresses can be overridden with system
                // properties.
                if (photoid != null) {
                    flickrurl = System.getProperty("flickr.rest", "https://www.flickr.com/services/rest/") + "?method=flickr.photosets.getPhotos&format=json&api_key=" + api + "&photoset_id=" + photoid;

                    // The list is recreated right after the call and before the null check, so a
                    // failed call shows an empty grid rather than the previous album.
                    JSONArray jsonArray = FlickerPhotoJsonfunction.getJSONfromURL(flickrurl);
                    arraylist = new ArrayList<HashMap<String, String>>();


                    if (jsonArray != null) {
                        int length = jsonArray.length();

                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                jsonobject = jsonArray.getJSONObject(i);

                                // Build the Flickr image URL from the photo fields
                                map.put("Title", jsonobject.optString("title"));
                                map.put("id", jsonobject.optString("id"));
                                // Example: farm 5, server 123, id 456 and secret ab give the path
                                // /123/456_ab_m.jpg on the farm5 host of the static Flickr domain.
                                map.put("Image", System.getProperty("flickr.photos", "http://farm" + jsonobject.optString("farm") + ".static.flickr.com") + "/" + jsonobject.optString("server") + "/" + jsonobject.optString("id") + "_" + jsonobject.optString("secret") + "_m.jpg");

                                try {
                                    arraylist.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                } else {

                    // Server branch: it asks the api/list route for the mediaphotos model,
                    // filtered by user type, username and album title.
                    arraylist = new ArrayList<HashMap<String, String>>();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();

                    params.add(new BasicNameValuePair("r", "api/list"));
                    params.add(new BasicNameValuePair("model", "mediaphotos"));
                    params.add(new BasicNameValuePair("type", type));
                    params.add(new BasicNameValuePair("username", username));
                    params.add(new BasicNameValuePair("title", title));

                    JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);

                    if (json != null) {


                        // optJSONArray returns null when the key is absent. The length() call then
                        // throws, the exception is caught below, and the list stays empty.
                        photoalbum = json.optJSONArray(TAG_ALBUMS);

                        int length = photoalbum.length();

                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject object = photoalbum.getJSONObject(i);

                                // The link is read from the top-level response, not from the item.
                                // Every thumbnail URL is therefore this shared prefix plus the
                                // item's own Image path.
                                String link = json.optString("link");
                                String title = object.optString("Title");
                                String thumbnail = object.optString("Image");


                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("Title", title);

                                // Entries from this branch carry no "id" key, unlike the Flickr
                                // ones.
                                map.put(TAG_IMAGE, link + thumbnail);
                                arraylist.add(map);
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // Network and parse errors are only printed. onPostExecute still runs and shows
                // any entries added before the failure.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Locate the GridView
            try {
                // getView() is null if the view was destroyed before the task finished. The
                // exception is then logged and the progress bar is never hidden.
                gridview = (GridView) getView().findViewById(R.id.gridviewimg);
                // Pass the results into ImagePhotoAdapter
                adapter = new ImagePhotoAdapter(getContext(), arraylist);
                // Binds the Adapter to the GridView
                gridview.setAdapter(adapter);
                // Hide the progress bar

                googleProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // findItem returns null if the host menu lacks this item, so this depends on the activity
        // menu being inflated first. The change-password item is hidden while this screen shows.
        MenuItem item = menu.findItem(R.id.changepassword);

        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
