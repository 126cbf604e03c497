/*
 * Lets a user pick a help query type, fill in a contact form and post the query to the server,
 * while showing a list of common help questions and a badge that counts unread admin replies.
 * onCreate styles the toolbar and submit button by package name and marks the required labels.
 * When online, it starts DownloadHelpLists, which fetches questions and query types in one
 * request; its onPostExecute fills the RecyclerView and spinner and then starts GetData. GetData
 * polls the server for each locally stored query, adds up the unread replies in the static count,
 * and refreshes the options menu so onCreateOptionsMenu redraws the badge. Submitting runs
 * SubmitQuery, which stores the returned id locally so later GetData passes poll it.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.Logintab;
import com.synera.college.R;
import com.synera.college.adapter.HelpQueryadapter;
import com.synera.college.adapter.MyAdapter;
import com.synera.college.supportingfile.JSONfunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static string keys name the entries of each row map built by getData, GetData and the
 * badge click handler. count is static, so the unread total outlives any one instance of this
 * activity and is read by onCreateOptionsMenu.
 */
public class help extends AppCompatActivity {
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static final String BADGENUMBER = "badge";
	static String IMAGE = "image";
	public static String QUERYID = "queryid";
	public static String SERVERQUERYID = "serverqueryid";
	public static String ADMINRESPONSE = "adminresponse";
	public static String QUERY = "query";
	public static String ADMINRESPONSEWITHQUESTION = "adminresponsewithquestion";
	/**
	 * Sum of unread replies found by the latest GetData pass; reset to 0 at the start of each pass
	 * and shown on the badge only when nonzero.
	 */
	static int count;
	Spinner spin;
	/**
	 * p holds the label of the selected spinner entry and qidnew its id. The two URLs are assigned
	 * only when onCreate finds a connection.
	 */
	String p, submitUrl, commonplustypesqueryurl;
	EditText description, school, location, phone;
	JSONParserforMap jsonParser = new JSONParserforMap();
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<HashMap<String, String>> responseList;
	ArrayList<HashMap<String, String>> dropdownlist;
	EditText email;
	Button submit;
	SimpleAdapter adap;

	String[] items;
	String[] items1;
	TextView dropdownvalue;
	ProgressDialog pd;
	ImageView imageView;
	QueryDatabaseHandler db;
	/**
	 * Server query ids from the latest GetData pass, one per query whose reply array was read, in
	 * the same order as responseList.
	 */
	ArrayList<String> queryIdList;
	JSONArray jarray;
	String qidnew;
	DownloadHelpLists task;
	GetData getData;
	/**
	 * Starts at 1 in each GetData pass and grows by one after each matching query with status 0;
	 * the value before the increment is what gets written to the preferences.
	 */
	int badgenumber;
	private TextView badge = null;
	HelpQueryadapter adapter;
	MyAdapter mAdapter;
	/**
	 * Parallel lists behind the spinner: entry i of list is the label shown, entry i of idlist is
	 * the id sent as TypeQueryId. Once types arrive, both start with the placeholder and id "0" at
	 * position 0.
	 */
	List<String> list = new ArrayList<>();
	List<String> idlist = new ArrayList<>();
	RecyclerView recyclerView;
	DatabaseHandler databaseHandler;


	private SQLiteDatabase dataBase;
	ProgressBar bar;

	private static final String TAG_SUCCESS = "status";

	private static final String TAG_TYPE = "Type";
	private static final String TAG_TYPEQUERYID = "TypeQueryId";
	private static final String TAG_QUERY = "Query";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonhelplist);

		// Shared by getData, GetData and SubmitQuery; it holds the queries this device has
		// submitted and the stored chat rows.
		db = new QueryDatabaseHandler(this);
		spin = (Spinner) findViewById(R.id.querydropdown);
		dropdownvalue = (TextView) findViewById(R.id.dropdownvalue);
		description = (EditText) findViewById(R.id.editText1);
		school = (EditText) findViewById(R.id.school);
		location = (EditText) findViewById(R.id.location);
		imageView = (ImageView) findViewById(R.id.dropdownlogo);
		email = (EditText) findViewById(R.id.email);
		submit = (Button) findViewById(R.id.button1);
		phone = (EditText) findViewById(R.id.phone);

		bar = (ProgressBar) findViewById(R.id.progress_bar);
		// The bar stays up until DownloadHelpLists.onPostExecute hides it, or is hidden at once on
		// the offline branch below.
		bar.setVisibility(View.VISIBLE);
		Toolbar toolbar;
		toolbar = (Toolbar) findViewById(R.id.toolbar1);

		// Each case sets the title, the status bar colour (only on API 21+, where
		// setStatusBarColor exists), the toolbar colour and the submit button's rounded fill. Any
		// other package name matches no case, so none of this styling runs and setSupportActionBar
		// is not called.
		switch (getPackageName()) {
			case "com.synera.preschool":
				setTitle("Preschool Connect");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
				}
				toolbar.setBackgroundColor(Color.parseColor("#882798"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				// getCurrent() resolves the background set from R.drawable.back to the drawable
				// now showing, and the cast expects a GradientDrawable. The radii array holds an
				// x,y pair per corner, so all four corners get 30 px. The stroke has width 0 with
				// 6 px dashes and gaps.
				GradientDrawable drawable = (GradientDrawable) submit.getBackground().getCurrent();
				drawable.setColor(Color.parseColor("#882798"));
				drawable.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable.setStroke(0, Color.parseColor("#882798"), 6, 6);

				break;
			case "com.synera.university_connect":
				setTitle("University Connect");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark1));
				}

				toolbar.setBackgroundColor(Color.parseColor("#3e4793"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable1 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable1.setColor(Color.parseColor("#3e4793"));
				drawable1.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable1.setStroke(0, Color.parseColor("#3e4793"), 6, 6);

				break;
			case "com.synera.college":
				setTitle("College Connect");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
				}

				toolbar.setBackgroundColor(Color.parseColor("#0b2e4f"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable2 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable2.setColor(Color.parseColor("#0b2e4f"));
				drawable2.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable2.setStroke(0, Color.parseColor("#0b2e4f"), 6, 6);

				break;
			case "com.synera.school":
				setTitle("School Connect");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark3));
				}

				toolbar.setBackgroundColor(Color.parseColor("#008776"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable3 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable3.setColor(Color.parseColor("#008776"));
				drawable3.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable3.setStroke(0, Color.parseColor("#008776"), 6, 6);

				break;
			case "com.synera.tutor":
				setTitle("Tutor Connect");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
				}

				toolbar.setBackgroundColor(Color.parseColor("#d85515"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable4 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable4.setColor(Color.parseColor("#d85515"));
				drawable4.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable4.setStroke(0, Color.parseColor("#d85515"), 6, 6);

				break;
			case "com.synera.institutes":
				setTitle("Institute Connect");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark5));
				}

				toolbar.setBackgroundColor(Color.parseColor("#a30c22"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable5 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable5.setColor(Color.parseColor("#a30c22"));
				drawable5.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable5.setStroke(0, Color.parseColor("#a30c22"), 6, 6);

				break;
			case "com.synera.standev":
				setTitle("Standev");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark6));
				}

				toolbar.setBackgroundColor(Color.parseColor("#4e4e4e"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable6 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable6.setColor(Color.parseColor("#4e4e4e"));
				drawable6.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable6.setStroke(0, Color.parseColor("#4e4e4e"), 6, 6);

				break;
			case "com.synera.stantest":
				setTitle("Stantest");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark7));
				}

				toolbar.setBackgroundColor(Color.parseColor("#7c5706"));
				setSupportActionBar(toolbar);

				submit.setBackgroundResource(R.drawable.back);
				GradientDrawable drawable7 = (GradientDrawable) submit.getBackground().getCurrent();
				drawable7.setColor(Color.parseColor("#7c5706"));
				drawable7.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				drawable7.setStroke(0, Color.parseColor("#7c5706"), 6, 6);

				break;

		}


		databaseHandler = new DatabaseHandler(getBaseContext());

		TextView mov = (TextView) findViewById(R.id.locationt);
		// The span starts at the label's length, 8 for "Location", so only the trailing asterisk
		// turns red. The labels below use 11, 10, 14 and 12 the same way.
		SpannableStringBuilder str = new SpannableStringBuilder("Location" + "*");
		str.setSpan(new ForegroundColorSpan(Color.RED), 8, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mov.setText(str);
		TextView mov1 = (TextView) findViewById(R.id.discriptiont);
		SpannableStringBuilder str1 = new SpannableStringBuilder("Description" + "*");
		str1.setSpan(new ForegroundColorSpan(Color.RED), 11, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mov1.setText(str1);
		TextView mov2 = (TextView) findViewById(R.id.emailt);
		SpannableStringBuilder str2 = new SpannableStringBuilder("Your Email" + "*");
		str2.setSpan(new ForegroundColorSpan(Color.RED), 10, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mov2.setText(str2);
		TextView mov3 = (TextView) findViewById(R.id.schoolt);
		SpannableStringBuilder str3 = new SpannableStringBuilder("Institute Name" + "*");
		str3.setSpan(new ForegroundColorSpan(Color.RED), 14, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mov3.setText(str3);
		TextView mov4 = (TextView) findViewById(R.id.phonet);
		SpannableStringBuilder str4 = new SpannableStringBuilder("Your PhoneNo" + "*");
		str4.setSpan(new ForegroundColorSpan(Color.RED), 12, str4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mov4.setText(str4);

		// This is the only place the two URLs are built. DownloadHelpLists reads
		// commonplustypesqueryurl and SubmitQuery reads submitUrl.
		boolean connect = Urllink.checkinternet();
		if (connect) {
			submitUrl = AllChanges.Url + "?r=api/getresponse&model=helpchat";
			// The same 901 value is sent as SchoolName by SubmitQuery.
			commonplustypesqueryurl = AllChanges.Url + "?r=api/getresponse&model=helptype&type=android&appid=901";
			task = new DownloadHelpLists();
			task.execute();
		} else {
			bar.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "please connect internet", Toast.LENGTH_SHORT).show();
		}

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean connect = Urllink.checkinternet();
				if (connect) {
					// The checks run in this order and stop at the first empty or invalid field,
					// each with its own toast. The placeholder entry, or no entry while the query
					// types have not arrived, counts as no query selected.
					if (spin.getSelectedItem() != null && !spin.getSelectedItem().toString().equals("-- select problem--")) {
						if (description.length() != 0) {

							if (school.length() != 0) {
								if (location.length() != 0) {
									if (email.length() != 0) {
										if (phone.length() != 0) {
											String emailId = email.getText().toString().trim();
											if (Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
												// SubmitQuery runs in the background while this
												// handler goes on to show the thank-you toast, open
												// the next screen and finish. The toast therefore
												// appears before the server answers, whatever the
												// result.
												new SubmitQuery().execute();

												Toast.makeText(getApplicationContext(), "Thank You for your query. We'll get back soon", Toast.LENGTH_SHORT).show();


												// A logged-in session goes to MainActivity;
												// otherwise the user is sent to Logintab.
												SessionManager session = new SessionManager(getApplicationContext());
												if (session.isLoggedIn()) {
													Intent in = new Intent(getApplicationContext(),
															MainActivity.class);
													startActivity(in);
													finish();

												} else {
													Intent in = new Intent(getApplicationContext(),
															Logintab.class);
													startActivity(in);
													finish();

												}

											} else {

												Toast.makeText(getApplicationContext(), "Enter the Valid Email Address", Toast.LENGTH_SHORT).show();

											}
										} else {

											Toast.makeText(getApplicationContext(), "Please Fill the Phone No.", Toast.LENGTH_SHORT).show();

										}
									} else {

										Toast.makeText(getApplicationContext(), "Please Fill the Email ID", Toast.LENGTH_SHORT).show();

									}
								} else {

									Toast.makeText(getApplicationContext(), "Please Fill the Location", Toast.LENGTH_SHORT).show();

								}

							} else {

								Toast.makeText(getApplicationContext(), "Please Fill the School Name", Toast.LENGTH_SHORT).show();

							}

						} else {

							Toast.makeText(getApplicationContext(), "Please Fill the Description", Toast.LENGTH_SHORT).show();

						}
					} else {
						Toast.makeText(getApplicationContext(), "Please Select the Query", Toast.LENGTH_SHORT).show();

					}
				} else {

					Toast.makeText(getApplicationContext(), "please connect internet", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Shown until GetData.doInBackground dismisses it, which it does on both its online and
		// offline branches.
		pd = new ProgressDialog(this);
		pd.setMessage("Please wait...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Returns false in every case, so the touch still reaches the EditText. While the hint
		// still equals the placeholder text, a toast asks for a query and the soft input is
		// toggled twice. Any exception, such as a null hint, is caught and the touch is likewise
		// not consumed.
		description.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				String test = (String) description.getHint();
				try {
					if(test.equals("-- select problem--"))
					{
						Toast.makeText(getApplicationContext(), "Please Select The Query", Toast.LENGTH_SHORT).show();
						InputMethodManager imm = (InputMethodManager)getSystemService(
								INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
								0);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
								0);
					}
					return false;
				} catch (Exception e) {
					return false;
				}
			}
		});




	}

/**
 * Invalidating makes the framework call onCreateOptionsMenu again, which is how the badge picks up
 * a new count; GetData calls this after each pass.
 */
public static void  refreshMenu( Activity activity) {
    activity.invalidateOptionsMenu();

}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.badge, menu);

		ActionBar actionBar = getSupportActionBar();

		MenuItem inbox = menu.findItem(R.id.inbox);
		View actionView = inbox.getActionView();
		// The badge lives in the custom action view of the inbox item, not in the toolbar layout.
		badge = (TextView) actionView.findViewById(R.id.hotlist_hot);
		badge.setBackgroundResource(R.drawable.rounded_square);
		badge.setVisibility(View.VISIBLE);

		// The badge stays hidden unless count is nonzero; for example, 3 unread replies show "3".
		badge.setVisibility(View.GONE);
		getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		if (count != 0) {
			badge.setVisibility(View.VISIBLE);
			badge.setText(String.valueOf(count));
		}


		// Home display is switched on and then off, so the later call wins and only the up arrow
		// shows; onOptionsItemSelected handles it as android.R.id.home.
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// A custom action view receives its own clicks, so taps on the badge area come here rather
		// than to onOptionsItemSelected.
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				try {
					// This list is built from the local chatdetail table, unlike the inbox menu
					// item, which passes responseList and queryIdList from the last GetData pass.
					ArrayList<HashMap<String, String>> arraylist = getData();
					ArrayList<HashMap<String, String>> list = new ArrayList<>();
					ArrayList<String> list2 = new ArrayList<>();
					for (int i = 0; i < arraylist.size(); i++) {
						HashMap<String, String> map = arraylist.get(i);
						String serverqueryid = map.get(help.SERVERQUERYID);
						String adminresponse = map.get(help.ADMINRESPONSE);
						String customresponse = map.get(help.QUERY);
						String adminresponsewithquestion = map.get(help.ADMINRESPONSEWITHQUESTION);
						// Copies the four keys into a fresh map, so the extra carries exactly
						// these entries per row.
						map = new HashMap<String, String>();
						map.put(help.SERVERQUERYID, serverqueryid);
						map.put(help.ADMINRESPONSE, adminresponse);
						map.put(help.QUERY, customresponse);
						map.put(help.ADMINRESPONSEWITHQUESTION, adminresponsewithquestion);
						list.add(map);
					}
					// list2 gets the data column of each row, in the same order as list;
					// String.valueOf turns a null value into "null".
					for (int i = 0; i < arraylist.size(); i++) {
						HashMap<String, String> map = arraylist.get(i);
						String adminresponsewithquestion = map.get(help.ADMINRESPONSEWITHQUESTION);
						String querychat = map.get(help.QUERY);
						list2.add(String.valueOf(adminresponsewithquestion));
					}
					Intent in = new Intent(help.this, adminresponse.class);
					// ArrayList and HashMap are Serializable, which lets the whole list travel as
					// one extra.
					in.putExtra("qusanslist", list);
					in.putStringArrayListExtra("queryid", list2);
					startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});


		return true;
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		int id = menuitem.getItemId();

		switch (id) {
			case R.id.inbox:

				try {
					// Same target activity as the badge click, but fed from the lists of the last
					// GetData pass.
					Intent in = new Intent(help.this, adminresponse.class);
					// responseList and queryIdList stay null until a GetData pass finds stored queries.
					in.putExtra("qusanslist", responseList);
					in.putStringArrayListExtra("queryid", queryIdList);
					startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			return true;
			case android.R.id.home:
				onBackPressed();
				return true;
			// Item id 1 is handled the same way as the up arrow.
			case 1:
				onBackPressed();
				return true;

		}

		return false;
	}


	@Override
	public void onBackPressed() {
		// finish() runs after the default back handling.
		super.onBackPressed();

		finish();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/*
	 * Reads the stored chat details, one entry per answer id
	 */
	public ArrayList<HashMap<String, String>> getData() {
		// DISTINCT applies to the whole row, so one anserid can still appear on several rows with
		// different data. The answerIds list keeps only the first row per anserid in cursor order;
		// for example, rows (7,a), (7,b), (9,c) give two maps, for 7 with a and for 9 with c.
		ArrayList<HashMap<String, String>> result = new ArrayList<>();
		dataBase = db.getReadableDatabase();
		ArrayList<String> answerIds = new ArrayList<>();
		Cursor cursor = dataBase.rawQuery("SELECT DISTINCT anserid,data,chat_id,query FROM chatdetail", null);
		if (cursor.moveToFirst()) {
			do {
				if (!answerIds.contains(cursor.getString(cursor.getColumnIndex("anserid")))) {
					answerIds.add(cursor.getString(cursor.getColumnIndex("anserid")));
					HashMap<String, String> map = new HashMap<>();
					if (!map.containsValue(cursor.getString(cursor.getColumnIndex("anserid")))) {
						// Column mapping: chat_id goes to ADMINRESPONSE, data to
						// ADMINRESPONSEWITHQUESTION, anserid to SERVERQUERYID and query to QUERY.
						map.put(ADMINRESPONSE, cursor.getString(cursor.getColumnIndex("chat_id")));
						map.put(ADMINRESPONSEWITHQUESTION, cursor.getString(cursor.getColumnIndex("data")));
						map.put(SERVERQUERYID, cursor.getString(cursor.getColumnIndex("anserid")));
						map.put(QUERY, cursor.getString(cursor.getColumnIndex("query")));
						result.add(map);
					}
				}
			} while (cursor.moveToNext());
		}
		return result;
	}

	/*
	 * Downloads the help queries and the query types and fills the list and the dropdown
	 */
	private class DownloadHelpLists extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Replaced on every run, so the RecyclerView only ever shows the latest download.
				arraylist = new ArrayList<HashMap<String, String>>();

				JSONObject json = null;
				// One response carries both arrays: "help" rows for the list and "helptype" rows
				// for the spinner. A null response throws inside the inner try, and the outer
				// catch swallows it, leaving arraylist empty and no spinner entries.
				json = JSONfunctions.getJSONfromURL(commonplustypesqueryurl);

				try {

					// A cancelled task skips parsing, so the list and spinner stay empty.
					if (!isCancelled()) {
						JSONArray jarray = json.getJSONArray("help");
						JSONArray jarrayforTypes = json.getJSONArray("helptype");
						for (int i = 0; i < jarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject ob = jarray.getJSONObject(i);
							map.put(QUERY, ob.getString("Query"));
							map.put(QUERYID, ob.getString("Id"));
							arraylist.add(map);
						}
						for (int i = 0; i < jarrayforTypes.length(); i++) {
							JSONObject ob = jarrayforTypes.getJSONObject(i);
							String querynametypes = ob.getString("query");
							String idtypes = ob.getString("id");

							// the first dropdown entry is the placeholder
							if (i == 0) {
								list.add("-- select problem--");
								idlist.add("0");
							}

							list.add(querynametypes);
							idlist.add(idtypes);
						}
					}

				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}
			} catch (Exception e) {
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// GetData starts only after this download ends, so the progress dialog stays up until
			// then.
			boolean connect = Urllink.checkinternet();
			if (connect) {
				try {
					getData = new GetData();
					getData.execute();
				} catch (Exception e) {
				}
			}
			recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
			recyclerView.setLayoutManager(new LinearLayoutManager(help.this));
			// MyAdapter gets the same list object that doInBackground filled.
			ArrayList<HashMap<String, String>> listState = arraylist;
			mAdapter = new MyAdapter(listState);
			recyclerView.setAdapter(mAdapter);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			// Choosing position 0 sets p to the placeholder text, which the submit handler
			// rejects.
			spin.setAdapter(new ArrayAdapter<String>(help.this, android.R.layout.simple_spinner_dropdown_item, list));
			spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
				                           int position, long id) {
					// The spinner also reports its initial position 0 once the adapter is set.
					// Clearing the hint then switches off the placeholder check in the description
					// touch listener.
					p = list.get(position);
					qidnew = idlist.get(position);
					dropdownvalue.setText(p);
					String s = parent.getSelectedItem().toString();
					description.setHint("");
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			// Tapping the dropdown logo opens the spinner as if it were tapped itself.
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					spin.performClick();
				}
			});
			bar.setVisibility(View.GONE);


		}
	}

	/*
	 * Fetches the unread admin responses for the stored queries and updates the badge count
	 */
	private class GetData extends AsyncTask<Void, Void, Void> {


		@Override
		protected Void doInBackground(Void... params) {
			if (new Internetcheck(getBaseContext()).isOnline()) {
				// Each stored query is polled separately, one request per query, in the order the
				// handler returns them.
				List<Querymethod> contacts = db.getAllContacts();

				if (contacts != null) {
					responseList = new ArrayList<HashMap<String, String>>();
					queryIdList = new ArrayList<>();
					// Reset at the start of every pass, so the lists and count reflect only this
					// pass.
					badgenumber = 1;
					count = 0;

					for (Querymethod cn : contacts) {
						int queryId = cn.getQueryid();
						String query = cn.getQuery();
						// Get the answer from the server using the query id
						JSONObject json = JSONfunctions
								.getJSONfromURL(AllChanges.Url+ "?r=api/list&model=fullchathistoryunread&QueryId=" + queryId);


						if (json != null) {
							try {
								JSONArray jarray = json.getJSONArray("api");
								// count adds the whole array length, but only element 0 is
								// processed. On an empty array, getJSONObject(0) throws a
								// JSONException that is caught below, so that query adds 0 to
								// count and nothing to the lists.
								count = count + jarray.length();
									JSONObject jobj = jarray.getJSONObject(0);
									HashMap<String, String> map = new HashMap<>();
									String adminresponse = (jobj.getString("text"));
									int serverQueryId = Integer.parseInt(jobj.getString("QueryId"));
									String text = (jobj.getString("id"));
									String customresponse = jobj.getString("id");
									// Stores the reply text, its reply id, the server query id and
									// the local query text via the handler's addchatTemp.
									db.addchatTemp(adminresponse, text, Integer.toString(serverQueryId), query);


									map.put(ADMINRESPONSE, adminresponse);
									//Associating third variable to query
									map.put(ADMINRESPONSEWITHQUESTION, query);
									map.put(SERVERQUERYID, Integer.toString(serverQueryId));

									responseList.add(map);
									//Adding the Query Id present in database to the list (for comparison)
									queryIdList.add(String.valueOf(serverQueryId));


									// Each matching query with status 0 overwrites the badge key
									// with the running number, so three such queries leave 3. A
									// nonzero status clears the whole preference file, dropping
									// any number written earlier in the pass.
									if (serverQueryId == queryId) {
										if (cn.getStatus() == 0) {


											// Storing the badge number in shared preferences
											SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
											editor.putInt(BADGENUMBER, badgenumber);
											editor.commit();
											badgenumber++;

										}
										else {
											SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
											editor.clear();
											editor.commit();
										}
									}

							} catch (JSONException e) {
								Log.e("Error", e.getMessage());
								e.printStackTrace();
							}
						}
					}

				}
				pd.dismiss();
			} else {
				pd.dismiss();
				// Toasts must be shown on the UI thread, hence runOnUiThread from the background
				// method.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
					}
				});

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


            // Runs on the UI thread after the pass, so the menu is rebuilt with the new count.
            refreshMenu(help.this);

		}
	}

	/**
	 * Posts the form fields and records the returned id as a locally stored query with status 0,
	 * which GetData later polls for replies.
	 */
	private class SubmitQuery extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();

		}


		@Override
		protected Void doInBackground(Void... voids) {

			String queryText = description.getText().toString();
			// This local p shadows the field and takes the label that onItemSelected copied into
			// dropdownvalue.
			String p = dropdownvalue.getText().toString();
			String schoolname = school.getText().toString();
			String locationadd = location.getText().toString();
			String emailid = email.getText().toString();
			String phonenumber = phone.getText().toString();
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("Query", queryText));
			params.add(new BasicNameValuePair("Type", "android"));
			params.add(new BasicNameValuePair("TypeQueryId", qidnew));
			params.add(new BasicNameValuePair("SchoolName", "901"));
			params.add(new BasicNameValuePair("School", schoolname));
			params.add(new BasicNameValuePair("Location", locationadd));
			params.add(new BasicNameValuePair("Email", emailid));
			params.add(new BasicNameValuePair("Phonenum", phonenumber));
			params.add(new BasicNameValuePair("querytype", p));

			// A POST to submitUrl with the form fields. Here Type is fixed to "android" and
			// TypeQueryId is the spinner's selected id.
			JSONObject json2 = jsonParser.makeHttpRequest(submitUrl, "POST", params);

			if (json2 != null) {
				try {

					// The server's id becomes the stored query id. A missing id makes getInt throw
					// a JSONException, caught below, so nothing is stored.
					int id = json2.getInt("id");
					db.addQuery(new Querymethod(id, 0), queryText);

					// Reading all contacts
					Log.d("Reading: ", "Reading all contacts..");
					// Logs every stored query's row id, query id and status.
					List<Querymethod> contacts = db.getAllContacts();


					for (Querymethod cn : contacts) {
						String log = "Id: " + cn.getID() + " ,Query id: " + cn.getQueryid() + " ,status:  "
								+ cn.getStatus();
						// Writing Contacts to log
						Log.d("Name: ", log);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else {
				// With no response, the query is not stored locally and GetData will never poll
				// it.
				Log.e("Response is Null", "data is not storing in database");
			}


			return null;


		}

	}
}
