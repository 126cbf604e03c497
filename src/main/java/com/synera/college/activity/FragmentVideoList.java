/*
 * Fetches the user's uploaded videos and YouTube links from the server and shows them together in
 * one grid. onCreate reads the user name and type from SessionManager and the header color from
 * the arguments. onViewCreated sets the title and color and starts DownloadJSON only when
 * Internetcheck reports a connection. DownloadJSON makes two GET requests off the main thread and
 * fills arraylist with one map per item. Back on the main thread, it shows either the grid through
 * VideoAdapter or the no-data text.
 */
package com.synera.college.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.synera.college.R;
import com.synera.college.adapter.VideoAdapter;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVideoList extends Fragment {

	static final String TAG_ALBUMS = "api";
	public static final String TAG_LINK="link";
	public static final String TAG_THUMBNAIL = "Thumbnail";
	public static final String TAG_VIDEO = "Video";
	public static final String TAG_TITLE="Title";

	/**
	 * Each map stores "video" or "youtube" under this key, so entries from the two requests can be
	 * told apart in the shared list.
	 */
	public static final String VIDEO_TYPE = "Type";


	GridView gridview;
	JSONParserforMap jsonParser = new JSONParserforMap();

	/**
	 * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
	 * the list is complete before it is shown.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	JSONArray videos = null;
	JSONObject jsonobject;

	GoogleProgressBar googleProgressBar;
	int color;


	TextView datanotavailable;

	VideoAdapter adapter;

	DownloadJSON task;

	JSONArray user = null;
	
	String type,un;
	SessionManager session;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session=new SessionManager(getContext());
		HashMap<String, String> user = session.getUserDetails();
		un = user.get("name");
		type = user.get("type");
		
		Bundle bundle = getArguments();
		color = bundle.getInt("color",R.color.colorPrimary);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragmentimagealbumgrid, container, false);
		return  rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set the title view
		googleProgressBar=(GoogleProgressBar)getView().findViewById(R.id.google_progress);
		TextView titleView = (TextView) getView().findViewById(R.id.title);
		datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);
		titleView.setText("Videos");
		View view2 = getView().findViewById(R.id.viewid);
		view2.setBackgroundColor(color);


		Internetcheck internetcheck = new Internetcheck(getContext());
		if (internetcheck.isOnline()) {
			// When offline no task starts, so the grid is never filled and only a toast appears.
			task = (DownloadJSON) new DownloadJSON().execute();
		} else {
			Toast.makeText(getContext(), "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set progressbar visible
			googleProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Create an array to populate the grid

			arraylist = new ArrayList<HashMap<String, String>>();

			// Both requests send the same route, user type and user name, and differ only in
			// model: "video" versus "youtube".
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("r", "api/list"));
			params1.add(new BasicNameValuePair("model", "video"));
			params1.add(new BasicNameValuePair("type", type));
			params1.add(new BasicNameValuePair("username", un));

			// getting JSON from URL
			JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params1);

			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			params2.add(new BasicNameValuePair("r", "api/list"));
			params2.add(new BasicNameValuePair("model", "youtube"));
			params2.add(new BasicNameValuePair("type", type));
			params2.add(new BasicNameValuePair("username", un));

			// getting JSON from URL
			JSONObject json1 = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params2);

			// Parsing goes ahead if either reply arrived; a null reply adds nothing.
			if(json != null || json1 != null) {

			try {
				// A reply without the array, as when there are no videos, adds none.
				if (json != null && json.optJSONArray("api") != null) {
					// Locate the video array
					videos = json.optJSONArray("api");

					// Get the length of videos array
					int lengthJsonArr = videos.length();

					if (lengthJsonArr > 0) {

						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject obj = videos.getJSONObject(i);

							// The base URL comes from the reply's top-level "link" field, not from
							// each item, and prefixes the file names: link "L" with Thumbnail
							// "a.jpg" gives "Lthumbnail/a.jpg".
							String url = json.optString(TAG_LINK);
							// Retrive JSON Objects
							String title = obj.optString(TAG_TITLE);
							String thumb = obj.optString(TAG_THUMBNAIL);
							String video = obj.optString(TAG_VIDEO);

							// Set the JSON Objects into the array
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(TAG_TITLE, title);
							map.put(TAG_THUMBNAIL, url + "thumbnail/" + thumb);
							map.put(TAG_VIDEO, url + "video/" + video);
							map.put(VIDEO_TYPE, "video");
							arraylist.add(map);

						}
					}
				}

				if(json1 != null){


					// YouTube entries carry only a title, the type and the link as the video
					// value; they get no thumbnail key.
					JSONArray youtubeArr = json1.optJSONArray("api");

					// Get the length of youtube array
					int lengthJsonArr = youtubeArr.length();

					if (lengthJsonArr > 0) {

						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject obj = youtubeArr.getJSONObject(i);

							// Set the JSON Objects into the array
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(TAG_TITLE, obj.optString("name"));
							map.put(VIDEO_TYPE, "youtube");
							map.put(TAG_VIDEO, obj.optString("link"));
							arraylist.add(map);
						}

					}
				}


			}
			catch (Exception ex){

			}

		}
		return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Locate the GridView in fragmentimagealbumgrid.xml
				gridview = (GridView) getView().findViewById(R.id.gridviewimg);


				// An empty list, whether from no items, no reply or a failed parse, shows the
				// no-data text instead of the grid.
				if (arraylist.isEmpty() ) {
					datanotavailable.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
				} else {
					datanotavailable.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);}


				// Pass the results into VideoAdapter.java
				adapter = new VideoAdapter(getContext(), arraylist);
				// Binds the Adapter to the GridView
				gridview.setAdapter(adapter);
				// Close the progressbar
				googleProgressBar.setVisibility(View.GONE);

			} catch (Exception exception) {
				// A failure anywhere in this block is only logged; if it happens before the hide
				// call, the progress bar stays visible.
				Log.e("Back Error", "" + exception);
			}


		}
	}


}
