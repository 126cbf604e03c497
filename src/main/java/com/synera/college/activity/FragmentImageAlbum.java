/*
 * Loads a grid of photo albums for the signed-in user. DownloadJSON asks the app server for the
 * user's album data. If the reply has a "flickerapi" entry, its key and user id are used to fetch
 * that account's photo sets from the Flickr REST service, and each set becomes an entry with a
 * title, a set id and a thumbnail URL. The server's own "album" entries are then appended, with
 * their image paths joined to the reply's "link" base. onPostExecute binds the combined list to an
 * ImageAlbumAdapter, or shows a no-data text when the list is empty.
 */
package com.synera.college.activity;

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
import com.synera.college.adapter.ImageAlbumAdapter;
import com.synera.college.supportingfile.FlickerJSONfunctions;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentImageAlbum extends Fragment {
    private static final String TAG_USER = "flickerapi";
    private static final String TAG_USERID = "user_id";
    public static final String TAG_APIKEY = "api_key";
    SessionManager session;
    /**
     * Album entries shown in the grid
     */
    ArrayList<HashMap<String, String>> arraylist;

    ImageAlbumAdapter adapter;
    String un,type;
    JSONParserforMap jsonParser = new JSONParserforMap();

    // An array of all of our albums
    JSONArray photoalbum = null;
    JSONArray user = null;
    /**
     * Static, so every instance shares it and the latest onCreate overwrites it.
     */
    public static int color;
    TextView datanotavailable;
    JSONObject jsonobject;
    public static final String TAG_TITLE = "Title";
    public static final String TAG_ID = "id";
    public static final String TAG_IMAGE = "Image";
    public static final String TAG_PHOTOID = "photoid";
    static final String TAG_ALBUMS = "album";
    public static final String TAG_LINK = "link";
    String flickrurl;
    /**
     * Static copies of the values from the latest server reply; they outlive this fragment
     * instance.
     */
    static String USER_ID;
    public static String API_KEY;
    GoogleProgressBar googleProgressBar;
    GridView gridview;
    DownloadJSON task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type= user.get("type");
        Bundle bundle = this.getArguments();
        // getArguments() must return a bundle here, or this line throws.
        color = bundle.getInt("color", R.color.colorPrimary);
       }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentimagealbumgrid,
                container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View view1 = getView().findViewById(R.id.viewid);
        googleProgressBar = (GoogleProgressBar)getView().findViewById(R.id.google_progress);
        datanotavailable=(TextView)getView().findViewById(R.id.datanotavailable);
        view1.setBackgroundColor(color);

        Internetcheck internetcheck = new Internetcheck(getContext());
        Boolean isonline = internetcheck.isOnline();
        if (isonline) {
            // The running task is kept in a field; it is not cancelled anywhere.
            task = (DownloadJSON) new DownloadJSON().execute();
        } else {
            Toast.makeText(getContext(), "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.findItem(R.id.changepassword);
        menuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The fetch and parse run off the main thread, and the grid is filled in onPostExecute.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A fresh list is made at the start of each run, on the background thread;
            // onPostExecute reads this same field.
            arraylist = new ArrayList<HashMap<String, String>>();
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("r", "api/getresponse"));
            param.add(new BasicNameValuePair("model", "albumimages"));
            param.add(new BasicNameValuePair("type", type));
            param.add(new BasicNameValuePair("username", un));
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", param);
            if (json != null) {
                try {
                    // Without "flickerapi" no photo sets are fetched; the server's albums still are.
                    user= json.optJSONArray(TAG_USER);
                    // A missing "flickerapi" array counts as length 0, so the Flickr step is
                    // skipped rather than throwing.
                    int length=user == null ? 0 : user.length();
                    if(length>0){
                        JSONObject c = user.getJSONObject(0);
                        API_KEY=c.getString("api_key");
                        USER_ID=c.getString("user_id");
                        // The REST endpoint can be overridden with the "flickr.rest" system
                        // property; otherwise the built-in address is used.
                        flickrurl=System.getProperty("flickr.rest", "https://www.flickr.com/services/rest/") + "?method=flickr.photosets.getList&api_key="+API_KEY+"&format=json&user_id="+USER_ID;

                        JSONArray json1 = FlickerJSONfunctions.getJSONfromURL(flickrurl);

                        if(json1!=null){
                            int length1=json1.length();
                            if(length1>0) {

                                // Each element of the returned array is read as one photo set with
                                // title, id, farm, server, primary and secret fields.
                                for (int i = 0; i < length1; i++) {
                                    HashMap hashmap = new HashMap<String, String>();
                                    jsonobject = json1.getJSONObject(i);
                                    // Retrive Photo title
                                    JSONObject aTitle = jsonobject.optJSONObject("title");
                                    hashmap.put(TAG_TITLE,
                                            aTitle.optString("_content"));
                                    // Flickr entries carry their id under TAG_PHOTOID, while
                                    // server albums use TAG_ID, so the two kinds differ by which
                                    // key is set.
                                    hashmap.put(TAG_PHOTOID,jsonobject.optString("id"));

                                    // Retrive Photo url image
                                    String farmId = jsonobject.optString("farm");
                                    String serverId = jsonobject.optString("server");
                                    String photoId = jsonobject.optString("primary");
                                    String secret = jsonobject.optString("secret");
                                    // The thumbnail address is built from farm, server, primary
                                    // photo id and secret. For example, farm 5, server 123,
                                    // primary 456 and secret ab give path 123/456_ab_s.jpg on host
                                    // farm5, or on the host the "flickr.photos" property names.
                                    String imageURL = System.getProperty("flickr.photos", "http://farm" + farmId
                                            + ".static.flickr.com") + "/" + serverId + "/" + photoId + "_"
                                            + secret + "_s.jpg";
                                    hashmap.put(TAG_IMAGE, imageURL);
                                    arraylist.add(hashmap);
                                }
                            }
                        }
                    }
                    // A reply without "album" makes photoalbum null and length() throws. Any
                    // Flickr entries already added stay in the list.
                    photoalbum = json.optJSONArray(TAG_ALBUMS);
                    int lengthh=photoalbum.length();
                    if (lengthh > 0) {
                        for (int i = 0; i < lengthh; i++) {
                            JSONObject c = photoalbum.getJSONObject(i);
                            // The same top-level "link" is joined to every album's image path. For
                            // example, a link of base/ and an Image of a.jpg give base/a.jpg.
                            String baseurl = json.optString(TAG_LINK);
                            String id = c.optString(TAG_ID);
                            String title = c.optString(TAG_TITLE);
                            String image = c.optString(TAG_IMAGE);
                            HashMap<String, String> listitem = new HashMap<String, String>();
                            listitem.put(TAG_ID, id);
                            listitem.put(TAG_TITLE, title);
                            listitem.put(TAG_IMAGE, baseurl+image);
                            arraylist.add(listitem);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. If the view is gone, getView() is null and the exception is
         * caught and logged.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        protected void onPostExecute(Void result) {
            try {
                gridview = (GridView) getView().findViewById(R.id.gridviewimg);
                // An empty list, such as one left by a failed request, shows the no-data text in
                // place of the grid.
                if (arraylist.isEmpty()) {
                    datanotavailable.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                } else {
                    datanotavailable.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                }

                adapter = new ImageAlbumAdapter(getContext(), arraylist);

                // Set the adapter to the GridView
                gridview.setAdapter(adapter);
                googleProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }
        }
    }
}
