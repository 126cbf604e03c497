/*
 * Shows one list of notifications for the signed-in user, chosen by a position number in the
 * fragment's arguments. It reads rows from the local pdnotification table and refreshes them from
 * the server. onCreate picks the model, type and user type for that position. When the device is
 * online and the last recorded sync for that list is more than two minutes old, it starts a
 * GetdataAsyncTask that is given this fragment as its AsyncResponse, and processFinish then
 * records a new sync time in the "Timestamp" preferences. display() fills studentList from the
 * database and binds it to a NotificationAdapter. For the preschool model, scrolling to the end
 * fetches further pages with Dowloadjsonload, which also writes each fetched row back to the
 * database.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.NotificationAdapter;
import com.synera.college.model.SQPDNotification;
import com.synera.college.supportingfile.AsyncResponse;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AsyncResponse so the background sync can report its outcome string to processFinish.
 * studentList is the single list every adapter built here is given, so display(), the paging code
 * and the download tasks all change what is on screen.
 */
public class FragmentNotification extends Fragment implements AsyncResponse {
	RecyclerView mRecyclerView;
	
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Map keys for the per-row maps built in display(). Most equal the pdnotification column they
	 * are filled from; FLAG holds the image column.
	 */
	public static String TITLE = "title";
	public static String MESSAGE = "mssage";
	public static String PDF = "pdf";
	public static String FLAG = "flag";
	public static String PLACE = "place";
	public static String FILESIZE = "filesize";
	public static String IMAGESIZE = "imagesize";
	public static String DATE = "date";
	public static String STATUS = "status";
	ProgressDialog pd;
	private LinearLayoutManager mLayoutManager;
	/**
	 * The list the adapter shows. While a page is loading, its last entry is a null placeholder.
	 */
	private List<SQPDNotification> studentList;
	GoogleProgressBar google_progress;
	/**
	 * Further map keys, one per day-care column read in display().
	 */
	public static String Breakfast = "breakfast";
	public static String Lunch = "lunch";
	public static String Evesks = "evesks";
	public static String Others = "others";
	public static String Naptime = "naptime";
	public static String Naptimeto = "naptime_to";
	public static String Diapertime = "diapertime";
	public static String Diaper = "diaper";
	public static String Naptime1 = "naptime1";
	public static String Naptimeto1 = "naptime_to1";
	public static String Diapertime1 = "diapertime1";
	public static String Diaper1 = "diaper1";
	public static String Naptime2 = "naptime2";
	public static String Naptimeto2 = "naptime_to2";
	public static String Diapertime2 = "diapertime2";
	public static String Diaper2 = "diaper2";
	public static String Diapertime3 = "diapertime3";
	public static String Diaper3 = "diaper3";

	/**
	 * Set only when onCreate starts a sync. It stays null otherwise, and onActivityCreated then
	 * leaves the progress bar alone.
	 */
	GetdataAsyncTask syncTask;
	
	TextView datanotavailable;
	/**
	 * Created on the main thread in onCreate and used to delay the page load after the placeholder
	 * row appears.
	 */
	protected Handler handler;
	Cursor mCursor;
	SessionManager session;
	Dowloadjsonload load;
	NotificationAdapter mAdapter;
	JSONParserforMap jsonParser = new JSONParserforMap();
	private SQLiteDatabase dataBase;
	DatabaseHandler db;
	JSONArray apidata;
	/**
	 * Both are read from preferences in display(). acdyear is the text form of the academic year
	 * that the newest row must reach.
	 */
	String classid, acdyear;
	String un,usertype;
	/**
	 * Set by the position switch in onCreate. model is matched against the funiq column, type
	 * against the type column, and utype is sent to the server and chooses which sync-time
	 * preference is written.
	 */
	String model,utype,type;
	Dowloadjson task;
	/**
	 * time is the latest stored timestamp for this list, which is sent to the server. noti is the
	 * last sync time saved in preferences, in yyyy-MM-dd HH:mm:ss form.
	 */
	String time,noti;
	int pos;
	String timestamp;
	/**
	 * Number of rows already shown, sent as the paging offset. Null means the first page, and the
	 * download tasks then send "0".
	 */
	String offset;
	GetdataAsyncTask getdataAsyncTask2;
	String link1= "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DatabaseHandler(getContext());
		session = new SessionManager(getContext());
		HashMap<String, String> user = session.getUserDetails();
		un= user.get("name");
		usertype= user.get("type");
		Bundle bundle=  this.getArguments();
		studentList = new ArrayList<>();
		handler = new Handler();
		// "pos1" wins only when it is 6. For example, pos1 = 6 keeps 6 (the suppernoti list),
		// while a missing pos1 gives 0 and the value under "pos" is used instead.
		pos = bundle.getInt("pos1", 0);
		if(pos != 6){
			pos = bundle.getInt("pos", 0);
		}
		Timestamp timeStamp = new Timestamp(System.currentTimeMillis());

		// The current time is formatted and later parsed back with the same pattern. This drops
		// the milliseconds, so both sides of the difference are whole seconds.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format3fordb = sdf2.format(timeStamp);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SharedPreferences preferences = getActivity().getSharedPreferences( "Timestamp", Context.MODE_PRIVATE);
		// Positions 1, 4 and 6 all read and write "notischool", so a sync of any one of them
		// resets the two-minute wait for the others.
		switch (pos) {
			case 1:
				type= "p";
				utype= "allparent";
				model= "preschoolnotificationnew";
				noti = preferences.getString("notischool","");
				break;
			case 2:
				type= "c";
				utype= "classwise";
				model= "preschoolnotificationnew";
				noti = preferences.getString("noticlass","");
				break;
			case 3:
				type= "i";
				utype= "individual";
				model= "preschoolnotificationnew";
				noti = preferences.getString("notistd","");
				break;
			case 4:
				type= "d";
				utype= "allparent";
				model= "daycarenotification";
				noti = preferences.getString("notischool","");
				break;
			case 5:
				type= "i";
				utype= "individual";
				model= "daycarenotification";
				noti = preferences.getString("notistd","");
				break;
			case 6:
				type= "p";
				utype= "suppernoti";
				model= "preschoolnotificationnew";
				noti = preferences.getString("notischool","");
				break;
			// Any other position leaves model, type, utype and noti null.
			default:
		}
		// The newest timestamp already stored for this model, type and user. It is handed to the
		// sync task along with the other values.
		time = db.SingleNotificationgettimestamp(model, type, un);
		// Starts as if the last sync were long ago, so a missing (never synced) or unparseable
		// stored time starts a sync below.
		Long sinceLastSync=Long.MAX_VALUE;
		Internetcheck i = new Internetcheck(getContext());
		boolean isconnected = i.isOnline();
		try {

			Date date = format2.parse(format3fordb);
			// An empty or unparseable stored time throws here and leaves the difference as set above.
			Date date1 = format2.parse(noti);
			// Milliseconds since the last recorded sync. For example, a sync three minutes ago
			// gives 180000, which is above the limit below, so a new sync starts; thirty seconds
			// ago gives 30000, and no sync starts.
			long difference = date.getTime() - date1.getTime();

			sinceLastSync = difference;
			Log.e("Difference", String.valueOf(difference));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(isconnected){
			// sync only when the last sync is older than two minutes
			if (sinceLastSync>120000L){

				// The sync gets its own DatabaseHandler and this fragment as the listener, and is
				// started before any view exists.
				syncTask =(GetdataAsyncTask) new GetdataAsyncTask(this, new DatabaseHandler(getContext()),model,utype,un,time).execute();
			}
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recycler, container, false);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		datanotavailable = (TextView) v.findViewById(R.id.datanotavailable);
		google_progress = (GoogleProgressBar) v.findViewById(R.id.google_progress);

		Internetcheck i = new Internetcheck(getContext());
		boolean isconnected = i.isOnline();
		// Offline, this block is skipped and onActivityCreated calls display() instead, so the
		// database is read once in either case.
		if(isconnected){
			display();
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(getContext());
			mRecyclerView.setLayoutManager(mLayoutManager);

			// This adapter, over the same studentList, replaces the one display() just attached.
			// It is the adapter that carries the load-more listener.
			mAdapter = new NotificationAdapter(getContext(),studentList,mRecyclerView);
			mRecyclerView.setAdapter(mAdapter);

			mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Only the preschool model is paged; the other lists arrive whole.
					if (!model.equals("preschoolnotificationnew")) return;
					// A null entry is added as a loading row. For example, with 10 rows the
					// placeholder goes to index 10 and the size becomes 11.
					studentList.add(null);
					mAdapter.notifyItemInserted(studentList.size() - 1);

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// remove progress item
							studentList.remove(studentList.size() - 1);
							// After the removal the size is back to 10, which is the index the
							// placeholder had, so that is the position reported as removed; offset
							// then becomes "10".
							mAdapter.notifyItemRemoved(studentList.size());
							// load the next page starting at the current list size
							offset= String.valueOf(studentList.size());
							load = (Dowloadjsonload)new Dowloadjsonload().execute();

						}
					}, 2000);
				}
			});

		}

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Internetcheck i = new Internetcheck(getContext());
		boolean isconnected = i.isOnline();
		if(!isconnected){
			display();
		}
		if(google_progress!= null){
			if(syncTask!=null){
				if (syncTask.getStatus() == AsyncTask.Status.PENDING) {
					google_progress.setVisibility(View.VISIBLE);
				}
				if (syncTask.getStatus() == AsyncTask.Status.RUNNING) {
					google_progress.setVisibility(View.VISIBLE);
				}


				// First check after 2 seconds, then every 10 seconds. The timer runs until the
				// task reports FINISHED, so the bar may stay up for up to 10 seconds after the
				// sync ends.
				final Timer myTimer = new Timer();
				myTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if(syncTask.getStatus() == AsyncTask.Status.FINISHED) {
							// The timer runs on its own thread, so the view is changed on the main one.
							google_progress.post(new Runnable() {
								@Override
								public void run() {
									google_progress.setVisibility(View.GONE);
								}
							});
							myTimer.cancel();
						}
					}}, 2000, 10000);
			}
		}
	}

	
	/**
	 * Rebuilds studentList from the pdnotification table and binds it to a new adapter with an
	 * item click listener. Rows match this list's type or 'suppernoti', this class or class 0,
	 * this model and this user, newest first.
	 */
	public void display() {
		arraylist = new ArrayList<>();
		dataBase = db.getWritableDatabase();
		SharedPreferences validation = getActivity()
				.getSharedPreferences("classvalidation", getActivity().MODE_PRIVATE);
		SharedPreferences atime  = getActivity().getSharedPreferences("acadamicyear", getActivity().MODE_PRIVATE);

		// With no stored year the default "0" becomes 0, so any row's year passes the check below.
		acdyear = atime.getString("acamadic","0" );
		Integer acdyr = Integer.valueOf(acdyear);
		classid = validation.getString("classid", "");
		mCursor = dataBase.rawQuery("SELECT * FROM pdnotification WHERE ( type = ? or type = 'suppernoti' ) and ( classid = ? OR classid = 0 ) and funiq = ? and username = ? ORDER BY timestamp DESC",
				new String[]{String.valueOf(type), String.valueOf(classid), String.valueOf(model), String.valueOf(un)});
		// With no matching rows this block is skipped and studentList keeps its contents. The
		// check at the end then shows the no-data text if the list is empty.
		if (mCursor.moveToFirst()) {
			HashMap<String, String> map = new HashMap<String, String>();
			timestamp = mCursor.getString(mCursor.getColumnIndex("timestamp"));
			// The newest row's timestamp is split at the first dash; in the yyyy-MM-dd form that
			// part is the year.
			int newestYear = Integer.valueOf(timestamp.split("-")[0]);
			// If even the newest row is older than the academic year, the list is not rebuilt and
			// keeps whatever it held.
			if(newestYear >= acdyr){
				// Cleared first so that calling display() again does not duplicate rows.
				studentList.clear();
				if (mCursor.moveToFirst()) {
					do {
						map = new HashMap<String, String>();
						map.put(TITLE,mCursor.getString(mCursor.getColumnIndex("title")));
						map.put(MESSAGE,mCursor.getString(mCursor.getColumnIndex("message")));
						map.put(FLAG,mCursor.getString(mCursor.getColumnIndex("image")));
						map.put(PDF,mCursor.getString(mCursor.getColumnIndex("pdf")));
						map.put(IMAGESIZE,mCursor.getString(mCursor.getColumnIndex("imagesize")));
						map.put(FILESIZE,mCursor.getString(mCursor.getColumnIndex("filesize")));
						map.put(PLACE,mCursor.getString(mCursor.getColumnIndex("place")));
						map.put(DATE,mCursor.getString(mCursor.getColumnIndex("date")));
						map.put(STATUS,mCursor.getString(mCursor.getColumnIndex("status")));

						map.put(Breakfast,mCursor.getString(mCursor.getColumnIndex("breakfast")));
						map.put(Lunch,mCursor.getString(mCursor.getColumnIndex("lunch")));
						map.put(Evesks,mCursor.getString(mCursor.getColumnIndex("evesks")));
						map.put(Others,mCursor.getString(mCursor.getColumnIndex("others")));
						map.put(Naptime,mCursor.getString(mCursor.getColumnIndex("naptime")));
						map.put(Naptimeto,mCursor.getString(mCursor.getColumnIndex("naptime_to")));
						map.put(Diapertime,mCursor.getString(mCursor.getColumnIndex("diapertime")));
						map.put(Diaper,mCursor.getString(mCursor.getColumnIndex("diaper")));
						map.put(Naptime1,mCursor.getString(mCursor.getColumnIndex("naptime1")));
						map.put(Naptimeto1,mCursor.getString(mCursor.getColumnIndex("naptime_to1")));
						map.put(Diapertime1,mCursor.getString(mCursor.getColumnIndex("diapertime1")));
						map.put(Diaper1,mCursor.getString(mCursor.getColumnIndex("diaper1")));
						map.put(Naptime2,mCursor.getString(mCursor.getColumnIndex("naptime2")));
						map.put(Naptimeto2,mCursor.getString(mCursor.getColumnIndex("naptime_to2")));
						map.put(Diapertime2,mCursor.getString(mCursor.getColumnIndex("diapertime2")));
						map.put(Diaper2,mCursor.getString(mCursor.getColumnIndex("diaper2")));
						map.put(Diapertime3,mCursor.getString(mCursor.getColumnIndex("diapertime3")));
						map.put(Diaper3,mCursor.getString(mCursor.getColumnIndex("diaper3")));

						String idc = mCursor.getString(mCursor.getColumnIndex("id"));
						String titlec= mCursor.getString(mCursor.getColumnIndex("title"));
						String messagec= mCursor.getString(mCursor.getColumnIndex("message"));
						String imagec= mCursor.getString(mCursor.getColumnIndex("image"));
						String pdfc= mCursor.getString(mCursor.getColumnIndex("pdf"));
						String imagesizec= mCursor.getString(mCursor.getColumnIndex("imagesize"));
						String pdfsizec= mCursor.getString(mCursor.getColumnIndex("filesize"));
						String Datec= mCursor.getString(mCursor.getColumnIndex("date"));
						String placec= mCursor.getString(mCursor.getColumnIndex("place"));
						String statuc= mCursor.getString(mCursor.getColumnIndex("status"));
						String breakfastc= mCursor.getString(mCursor.getColumnIndex("breakfast"));
						String lunchc= mCursor.getString(mCursor.getColumnIndex("lunch"));
						String evesksc= mCursor.getString(mCursor.getColumnIndex("evesks"));
						String othersc= mCursor.getString(mCursor.getColumnIndex("others"));
						String naptimec= mCursor.getString(mCursor.getColumnIndex("naptime"));
						String naptimetoc= mCursor.getString(mCursor.getColumnIndex("naptime_to"));
						String diaptimec= mCursor.getString(mCursor.getColumnIndex("diapertime"));
						String diapercc= mCursor.getString(mCursor.getColumnIndex("diaper"));
						String naptime1c= mCursor.getString(mCursor.getColumnIndex("naptime1"));
						String naptimeto1c= mCursor.getString(mCursor.getColumnIndex("naptime_to1"));
						String diapertime1c= mCursor.getString(mCursor.getColumnIndex("diapertime1"));
						String diaper1c= mCursor.getString(mCursor.getColumnIndex("diaper1"));
						String naptime2c= mCursor.getString(mCursor.getColumnIndex("naptime2"));
						String naptimeto2c= mCursor.getString(mCursor.getColumnIndex("naptime_to2"));
						String diapertime2c= mCursor.getString(mCursor.getColumnIndex("diapertime2"));
						String diaper2c= mCursor.getString(mCursor.getColumnIndex("diaper2"));
						String diapertime3c= mCursor.getString(mCursor.getColumnIndex("diapertime3"));
						String diaper3c= mCursor.getString(mCursor.getColumnIndex("diaper3"));

						// model, type, user name and classid come from the fragment, not the row.
						// timestamp is the value read once before the loop, so every item carries
						// the newest row's timestamp.
						studentList.add(new SQPDNotification(idc,titlec,messagec,imagec,pdfc,imagesizec,pdfsizec,Datec,placec,model,type,statuc,timestamp,un,classid
								,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
								naptime1c,naptimeto1c,diapertime1c,diaper1c,
								naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
					} while (mCursor.moveToNext());
				}
			}

			if(studentList.isEmpty()){
				datanotavailable.setVisibility(View.VISIBLE);
			}else{
				datanotavailable.setVisibility(View.GONE);
			}
			// Rebinds the view even when the list was left unchanged, so the click listener below
			// is attached on every call that finds rows.
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(getActivity());
			mRecyclerView.setLayoutManager(mLayoutManager);
			mAdapter = new NotificationAdapter(getContext(),studentList,mRecyclerView);
			mRecyclerView.setAdapter(mAdapter);
			mRecyclerView.setItemAnimator(new DefaultItemAnimator());
			mAdapter.SetOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					Bundle arg = new Bundle();
					// Removes "mid" from the activity's intent before the detail view opens.
					getActivity().getIntent().removeExtra("mid");
					FragmentNotificationDetails fragobj = new FragmentNotificationDetails();
					SQPDNotification sqpdNotification = studentList.get(position);
					arg.putString("title",sqpdNotification.getTitle());
					arg.putString("message",sqpdNotification.getMessage());
					arg.putString("place",sqpdNotification.getPlace());
					arg.putString("date",sqpdNotification.getDate());
					arg.putString("flag",sqpdNotification.getImage());
					arg.putString("pdf",sqpdNotification.getPdf());
					arg.putString("imagesize",sqpdNotification.getImagesize());
					arg.putString("filesize",sqpdNotification.getFilesize());
					fragobj.setArguments(arg);
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// The list fragment, tagged "TAG_FRAGMENT", is hidden rather than replaced,
					// and the detail fragment is added over it. Because the transaction is on the
					// back stack, Back pops it and shows the list again.
					Fragment middleFragment = fragmentManager.findFragmentByTag("TAG_FRAGMENT");
					fragmentTransaction.hide(middleFragment);
					fragmentTransaction.add(R.id.container_body, fragobj);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					fragmentTransaction.commit();
				}
			});
		}
		// Covers the case where no rows matched, which skips the visibility handling above.
		if(studentList.isEmpty()){
			datanotavailable.setVisibility(View.VISIBLE);
		}

	}


	@Override
	public void processFinish(String output) {
		if (output.equals("1")){
			try{

				google_progress.setVisibility(View.GONE);
				try{
					SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
					String format3fordb = format2.format(timeStamp);

					SharedPreferences preferences = getActivity().getSharedPreferences( "Timestamp", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// allparent and suppernoti write "notischool", classwise writes "noticlass"
					// and individual writes "notistd". These are the keys onCreate reads for the
					// two-minute check.
					if(utype.equals("allparent")){
						editor.putString("notischool",format3fordb);
					}

					if(utype.equals("classwise")){
						editor.putString("noticlass",format3fordb);
					}
					if(utype.equals("individual")){
						editor.putString("notistd",format3fordb);
					}
					if(utype.equals("suppernoti")){
						editor.putString("notischool",format3fordb);
					}
					// commit() writes synchronously, so the new time is in place before another
					// instance of this fragment reads it.
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if (output.equals("0")){
			// Same handling as the "1" case above.
			try{

				google_progress.setVisibility(View.GONE);
				try{
					SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
					String format3fordb = format2.format(timeStamp);

					SharedPreferences preferences = getActivity().getSharedPreferences( "Timestamp", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					if(utype.equals("allparent")){
						editor.putString("notischool",format3fordb);
					}

					if(utype.equals("classwise")){
						editor.putString("noticlass",format3fordb);
					}
					if(utype.equals("individual")){
						editor.putString("notistd",format3fordb);
					}
					if(utype.equals("suppernoti")){
						editor.putString("notischool",format3fordb);
					}
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}



	/**
	 * Downloads the changes for this list since the stored timestamp. For each returned row it
	 * adds, updates or deletes the matching database entry, and it appends rows with Status "1"
	 * straight to studentList.
	 */
	private class Dowloadjson extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			google_progress.setVisibility(View.VISIBLE);

		}
		@Override
		protected Void doInBackground(Void... arg0) {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


			// GET parameters: the api/list route, this list's model and user type, the user name
			// and the last stored timestamp.
			nameValuePairs.add(new BasicNameValuePair("r",
					"api/list"));
			nameValuePairs.add(new BasicNameValuePair("model", model));
			nameValuePairs.add(new BasicNameValuePair("type", utype));
			nameValuePairs.add(new BasicNameValuePair("username",
					un));
			nameValuePairs.add(new BasicNameValuePair("timestamp",
					time));
			// Only the preschool model is paged, so only it sends an offset.
			if (model.equals("preschoolnotificationnew")) {
				if (offset == null){
					offset = String.valueOf(0);
				}
				nameValuePairs.add(new BasicNameValuePair("offset", offset));
			}
			JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url,
					"GET", nameValuePairs);
			try {
				// A null response leaves both the list and the database unchanged.
				if (json != null) {
					apidata = json.getJSONArray("api");
					int lenArray = apidata.length();
					// Base address that relative image and pdf names are appended to.
					String link = json.optString("link");
					HashMap<String, String> map = new HashMap<String, String>();
					for (int jIndex = 0; jIndex < lenArray; jIndex++) {
						JSONObject innerObject = apidata.getJSONObject(jIndex);
						String Idc = innerObject.optString("mid");
						String titlec = innerObject.optString("title");
						String messagec = innerObject.optString("message");
						// optString gives "" for a missing key. Both that and the literal text
						// "null" become "0", which display() treats as "all classes".
						String classidc = innerObject.optString("classid");
						if(classidc == null){
							classidc = "0";
						}
						if(classidc.equals("")){
							classidc = "0";
						}
						if(classidc != null){
							if(classidc.equals("null")){
								classidc = "0";
							}
						}

						// Names other than the text "null" become full addresses: the image goes
						// directly under the link, the pdf under link + "pdf/".
						String imagec = innerObject.optString("image");
						if (!imagec.equals("null")){
							imagec = link+imagec;
						}
						String pdfc = innerObject.optString("pdf");
						if (!pdfc.equals("null")){
							pdfc = link+"pdf/"+pdfc;
						}
						String imagesizec = innerObject.optString("imagesize");
						String pdfsizec = innerObject.optString("pdfsize");
						String maildatanotification = "";
						if (!imagec.equals("null")){
							maildatanotification += messagec;
						}else {
							maildatanotification += messagec;
						}

						if (!pdfc.equals("null")){
							maildatanotification = "" + maildatanotification;
						}else{
							maildatanotification = "" + maildatanotification;
						}
						String Datec = innerObject.optString("date") ;
						// Reformatted for display; it becomes null if the date cannot be parsed.
						String c = dateformat(Datec);
						String placec = innerObject.optString("place");
						if (placec.equals("null")){
							placec = "";  }
						String statusc = innerObject.optString("Status");
						String title = innerObject.optString("Schoolhead_Id");
						String schoolid = innerObject.optString("School_Id");
						String typec = innerObject.optString("type");
						// On the preschool model, any row with a school-head id other than "null"
						// is stored with type "p".
						if (!title.equals("null") && model.equals("preschoolnotificationnew")){
							typec = "p";
						}

						String timestampc = innerObject.optString("timestamp");

						// Title prefix. A "null" extraclass gives "Class : Preschool - ", a value
						// such as A gives "Class : A- ", and an empty one adds nothing.
						String extraclass =	innerObject.optString("extraclass");
						String ec="";
						if(extraclass.equals("null")){
							ec = "Class : Preschool" + " - ";
						}else if(!extraclass.equals("")){
							ec = "Class : " + extraclass + "- ";
						}

						String breakfastc = innerObject.optString("breakfast");
						String lunchc = innerObject.optString("lunch");
						String evesksc = innerObject.optString("evesks");
						String othersc = innerObject.optString("others");
						String naptimec = innerObject.optString("naptime");
						String naptimetoc = innerObject.optString("naptime_to");
						String diaptimec = innerObject.optString("diapertime");
						String diapercc = innerObject.optString("diaper");
						String naptime1c = innerObject.optString("naptime1");
						String naptimeto1c = innerObject.optString("naptime_to1");
						String diapertime1c = innerObject.optString("diapertime1");
						String diaper1c = innerObject.optString("diaper1");
						String naptime2c = innerObject.optString("naptime2");
						String naptimeto2c = innerObject.optString("naptime_to2");
						String diapertime2c = innerObject.optString("diapertime2");
						String diaper2c = innerObject.optString("diaper2");
						String diapertime3c = innerObject.optString("diapertime3");
						String diaper3c = innerObject.optString("diaper3");


						if(statusc.equals("1")){
							studentList.add(new SQPDNotification(Idc, ec + titlec,
									maildatanotification, imagec, pdfc, imagesizec, pdfsizec, c, placec, model,typec, statusc, timestampc,un,classidc
									,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
									naptime1c,naptimeto1c,diapertime1c,diaper1c,
									naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
						}

						// A non-zero count means the row is already stored. Status "0" removes it
						// through both delete calls; any other status overwrites it.
						int notificationExists = db.getSQPDNotification(Idc,model,un);
						if(notificationExists!= 0){
							if(statusc.equals("0")){
								db.deleteNotification(new SQPDNotification(Idc, model,un));
								db.deletet20Notification(Idc,model);
							}else {
								db.updateSQPDNotification(new SQPDNotification(Idc, ec + titlec,
										maildatanotification, imagec, pdfc, imagesizec, pdfsizec, c, placec, model, typec, statusc, timestampc,un,classidc
										,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
										naptime1c,naptimeto1c,diapertime1c,diaper1c,
										naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
							}
						}
						else{
							//insert new entry

							if(statusc.equals("1")){
								db.addSQPDNotification(new SQPDNotification(Idc, ec + titlec,
										maildatanotification, imagec, pdfc, imagesizec, pdfsizec, c, placec, model, typec, statusc, timestampc,un,classidc
										,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
										naptime1c,naptimeto1c,diapertime1c,diaper1c,
										naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
							}


						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void args) {
			// If nothing usable arrived, the list is filled from the database instead.
			google_progress.setVisibility(View.GONE);
			if(studentList.isEmpty()){
				display();
			}
		}
	}


	/**
	 * Fetches one further page at the current offset for infinite scroll. It writes each row to
	 * the database like Dowloadjson, but collects the visible rows in its own buffer instead of
	 * touching studentList from the background thread.
	 */
	private class Dowloadjsonload extends AsyncTask<Void, Void, Void> {
		/**
		 * Rows with Status "1" from this page, in server order.
		 */
		ArrayList<SQPDNotification> page = new ArrayList<SQPDNotification>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected Void doInBackground(Void... arg0) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


			nameValuePairs.add(new BasicNameValuePair("r",
					"api/list"));
			nameValuePairs.add(new BasicNameValuePair("model", model));
			nameValuePairs.add(new BasicNameValuePair("type", utype));
			nameValuePairs.add(new BasicNameValuePair("username",
					un));
			// Sends an empty timestamp, unlike Dowloadjson, so this request carries the offset
			// without the last stored time.
			nameValuePairs.add(new BasicNameValuePair("timestamp",
					""));
			if (model.equals("preschoolnotificationnew")){
				if (offset == null){
					offset = String.valueOf(0);
				}
				nameValuePairs.add(new BasicNameValuePair("offset", offset));
			}
			JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url,
					"GET", nameValuePairs);
			try {
				if (json != null) {
					apidata = json.getJSONArray("api");
					int lenArray = apidata.length();
					String link = json.optString("link");
					HashMap<String, String> map = new HashMap<String, String>();
					for (int jIndex = 0; jIndex < lenArray; jIndex++) {
						JSONObject innerObject = apidata.getJSONObject(jIndex);
						String Idc = innerObject.optString("mid");
						String titlec = innerObject.optString("title");
						String messagec = innerObject.optString("message");
						String classidc = innerObject.optString("classid");
						if(classidc == null){
							classidc = "0";
						}
						if(classidc.equals("")){
							classidc = "0";
						}
						if(classidc != null){
							if(classidc.equals("null")){
								classidc = "0";
							}
						}

						String imagec = innerObject.optString("image");
						if (!imagec.equals("null")){
							imagec = link+imagec;
						}
						String pdfc = innerObject.optString("pdf");
						if (!pdfc.equals("null")){
							pdfc = link+"pdf/"+pdfc;
						}
						String imagesizec = innerObject.optString("imagesize");
						String pdfsizec = innerObject.optString("pdfsize");
						String maildatanotification = "";
						if (!imagec.equals("null")){
							maildatanotification += messagec;
						}else {
							maildatanotification += messagec;
						}

						if (!pdfc.equals("null")){
							maildatanotification = "" + maildatanotification;
						}else{
							maildatanotification = "" + maildatanotification;
						}
						String Datec = innerObject.optString("date") ;
						String c = dateformat(Datec);
						String placec = innerObject.optString("place");
						if (placec.equals("null")){
							placec = "";  }
						String statusc = innerObject.optString("Status");
						String title = innerObject.optString("Schoolhead_Id");
						String schoolid = innerObject.optString("School_Id");
						String typec = innerObject.optString("type");
						if (!title.equals("null") && model.equals("preschoolnotificationnew")){
							typec = "p";
						}

						String timestampc = innerObject.optString("timestamp");

						String extraclass =	innerObject.optString("extraclass");
						String ec="";
						if(extraclass.equals("null")){
							ec = "Class : Preschool" + " - ";
						}else if(!extraclass.equals("")){
							ec = "Class : " + extraclass + "- ";
						}

						String breakfastc = innerObject.optString("breakfast");
						String lunchc = innerObject.optString("lunch");
						String evesksc = innerObject.optString("evesks");
						String othersc = innerObject.optString("others");
						String naptimec = innerObject.optString("naptime");
						String naptimetoc = innerObject.optString("naptime_to");
						String diaptimec = innerObject.optString("diapertime");
						String diapercc = innerObject.optString("diaper");
						String naptime1c = innerObject.optString("naptime1");
						String naptimeto1c = innerObject.optString("naptime_to1");
						String diapertime1c = innerObject.optString("diapertime1");
						String diaper1c = innerObject.optString("diaper1");
						String naptime2c = innerObject.optString("naptime2");
						String naptimeto2c = innerObject.optString("naptime_to2");
						String diapertime2c = innerObject.optString("diapertime2");
						String diaper2c = innerObject.optString("diaper2");
						String diapertime3c = innerObject.optString("diapertime3");
						String diaper3c = innerObject.optString("diaper3");


						// Same add, update or delete rule as in Dowloadjson: rows with Status "0"
						// are removed from the database, and only rows with Status "1" are
						// inserted.
						int notificationExists = db.getSQPDNotification(Idc,model,un);
						if(notificationExists!= 0){
							if(statusc.equals("0")){
								db.deleteNotification(new SQPDNotification(Idc, model, un));
								db.deletet20Notification(Idc,model);
							}else {
								db.updateSQPDNotification(new SQPDNotification(Idc, ec + titlec,
										maildatanotification, imagec, pdfc, imagesizec, pdfsizec, c, placec, model, typec, statusc, timestampc,un,classidc
										,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
										naptime1c,naptimeto1c,diapertime1c,diaper1c,
										naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
							}
						}
						else {
							//insert new entry
							if(statusc.equals("1")){
								db.addSQPDNotification(new SQPDNotification(Idc, ec + titlec,
										maildatanotification, imagec, pdfc, imagesizec, pdfsizec, c, placec, model, typec, statusc, timestampc,un,classidc
										,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
										naptime1c,naptimeto1c,diapertime1c,diaper1c,
										naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
							}
						}

						if(statusc.equals("1")){
							page.add(new SQPDNotification(Idc, ec + titlec,
									maildatanotification, imagec, pdfc, imagesizec, pdfsizec, c, placec, model, typec, statusc, timestampc,un,classidc
									,breakfastc,lunchc,evesksc,othersc,naptimec,naptimetoc,diaptimec,diapercc,
									naptime1c,naptimeto1c,diapertime1c,diaper1c,
									naptime2c,naptimeto2c,diapertime2c,diaper2c,diapertime3c,diaper3c));
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void args){
			// The page's rows join the list on the main thread, where the list may be laid out.
			studentList.addAll(page);
			// The new rows start where the old list ended. For example, 10 rows plus a page of 5
			// gives a size of 15, so 5 items are inserted from position 10.
			mAdapter.notifyItemRangeInserted(studentList.size() - page.size(), page.size());
			// Lets the adapter fire load-more again once the user reaches the new end of the list.
			mAdapter.setLoaded();
		}

	}
	/**
	 * Turns a yyyy-MM-dd date into d-M-yyyy, so a day or month of 05 becomes 5. Null or
	 * unparseable input returns null.
	 */
	public String dateformat(String date1) {
		String input_date = date1;
		String OLD_FORMAT = "yyyy-MM-dd";
		String NEW_FORMAT = "d-M-yyyy";
		String output_date_string = null;
		SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
		Date d = null;
		try
		{
			// parse(String) reads from the start and ignores trailing text, so a value with a time
			// after the date still parses to the date alone.
			d = sdf.parse(input_date);
			// The same formatter is switched to the output pattern instead of creating a second
			// one.
			sdf.applyPattern(NEW_FORMAT);
			output_date_string = sdf.format(d);
			return output_date_string;
		} catch (Exception ex)
		{
			return null;
		}
	}
}
