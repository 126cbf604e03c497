/*
 * Backs the navigation drawer list. Each row shows the parent's name and photo from the first list
 * entry, the school logo from external storage, and two account entries: the main account from the
 * "adduser1" preferences and an optional sibling account from "adduser". Every getView call
 * rereads those preferences and the "userstatus" flag into static fields, highlights the main
 * account when it matches the session user (or else a saved, live sibling), and wires the row's
 * click handlers. Switching accounts, whether by a tap or by an "autologinstatus" extra of
 * "sucsess", logs out the session, wipes the local database, cancels each task passed to the
 * constructor, copies the stored GCM id and runs checklogin2. That task posts the static
 * credentials to the login endpoint, rebuilds the session and splash record from the reply,
 * registers the device id and restarts the activity.
 */
package com.synera.college.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.synera.college.R;
import com.synera.college.activity.AddUserLogin;
import com.synera.college.activity.AllChanges;
import com.synera.college.activity.DatabaseHandler;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.SessionManager;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.DownloadService;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.synera.college.supportingfile.ImageLoader1;
import com.google.android.gcm.GCMRegistrar;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows all draw the same account header. The static fields are shared by every
 * instance and by checklogin2, so whichever getView or click handler ran last decides which
 * credentials the next login uses.
 */
@SuppressWarnings("deprecation")
public class NavDrawerListAdapter extends BaseAdapter {
	/**
	 * The MainActivity passed to the constructor. Many handlers cast it to Activity to read or
	 * restart its intent and to post work to the UI thread.
	 */
	Context context;
	/**
	 * Row data. getCount uses its size, but getView reads the title and photo only from entry 0,
	 * whatever the position.
	 */
	ArrayList<HashMap<String, String>> list;
	public static String pname;
	TextView username, password;
	/**
	 * Sibling username as last read from "adduser", or the main username while a switch to the
	 * main account is being prepared. A null value means no sibling is saved, and several branches
	 * in getView depend on that.
	 */
	public static String useradd;
	public static String passwordadd;
	String schoolLogo;
	ImageLoader1 imageLoader1;
	/**
	 * School id shared by all instances. The constructor sets it, and checklogin2 later overwrites
	 * it from the "features" and "splashscreen" entries of the login reply.
	 */
	public static String schoolid;
	EditText pass;
	File sdcard, dir;
	CheckBox checkBox1;
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Password = "passwordKey";
	public static final String UserName = "usernameKey";
	/**
	 * logintype holds the "type" from the last successful login reply and is appended to the
	 * device-id registration URL.
	 */
	public static String busid, url, logintype;
	SessionManager session;
	HashMap<String, String> val = new HashMap<String, String>();
	JSONParserforMap jsonParser = new JSONParserforMap();
	Button login, loaduser, mainuser;
	TextView user2;
	public static String gcm;
	public static String facebook, twitter, linkedin, phoneno, ourcomment,
			address, pay, ourad, headurl, branchurl, un;
	public static String acamadic;
	SharedPreferences sharedpreference;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editoradddetail;
	Bitmap image;
	public static String checkBox;
	BitmapFactory.Options options;
	String imagepath2;
	public static String pwd;
	public static int load;
	GoogleProgressBar google_progress;

	/**
	 * Student names collected by passValue, in call order.
	 */
	public ArrayList<String> studentname = new ArrayList<String>();
	String Student;
	String Student1;
	String student2;
	String student;
	/**
	 * Username of the main account, read from "adduser1" on each getView. Its click handler
	 * switches back to this account.
	 */
	public static String userMain;
	/**
	 * live holds the "add" value from "userstatus"; the delete handler writes "Notlive" there.
	 * useraddsibling is not read in the code here.
	 */
	public static String live, useraddsibling;
	/**
	 * Background tasks owned by the activity. They are kept only so each account switch can cancel
	 * those that were passed in non-null.
	 */
	GetdataAsyncTask allParentNotificationTask, classNotificationTask, individualNotificationTask, circularTask, holidayTask, eventsTask, foodMenuTask, newsletterTask, weeklyUpdatesTask, classAssignmentTask, schoolAssignmentTask;
	DatabaseHandler db;
	public MainActivity.DownloadVersion downloadv;
	public MainActivity.inboxcount inbox;
	TextView fpassword;
	TextView message;
	EditText user;

	/**
	 * Stores the tasks and activity references for later cancellation. It assigns the static
	 * schoolid, so creating a second adapter replaces the id seen by the first.
	 */
	public NavDrawerListAdapter(MainActivity context,
			ArrayList<HashMap<String, String>> list, String schoolLogo,
			String schoolid2, GetdataAsyncTask allParentNotificationTask, GetdataAsyncTask classNotificationTask,
			GetdataAsyncTask individualNotificationTask, GetdataAsyncTask circularTask, GetdataAsyncTask holidayTask,
			GetdataAsyncTask eventsTask, GetdataAsyncTask foodMenuTask, GetdataAsyncTask newsletterTask,
			GetdataAsyncTask weeklyUpdatesTask, GetdataAsyncTask classAssignmentTask, GetdataAsyncTask schoolAssignmentTask,
			MainActivity.DownloadVersion downloadv,MainActivity.inboxcount inbox ) {
		this.context = context;
		this.list = list;
		imageLoader1 = new ImageLoader1(this.context);
		this.schoolLogo = schoolLogo;
		this.allParentNotificationTask = allParentNotificationTask;
		this.classNotificationTask = classNotificationTask;
		this.individualNotificationTask = individualNotificationTask;
		this.circularTask = circularTask;
		this.holidayTask = holidayTask;
		this.eventsTask = eventsTask;
		this.foodMenuTask = foodMenuTask;
		this.newsletterTask = newsletterTask;
		this.weeklyUpdatesTask = weeklyUpdatesTask;
		this.classAssignmentTask = classAssignmentTask;
		this.schoolAssignmentTask = schoolAssignmentTask;
		this.downloadv = downloadv;
		this.inbox = inbox;
		schoolid = schoolid2;
	}

	private static final int TYPE_ITEM = 1;
	private static final int TYPE_HEADER = 0;

	/**
	 * Appends a name and keeps Student on the first entry. Student1 is set only when this call
	 * makes the list exactly two long: after "A" then "B", Student is "A" and Student1 is "B", and
	 * a third call changes neither.
	 */
	public void passValue(String s) {

		studentname.add(s);

		Student = studentname.get(0);

		if (studentname.size() == 2) {
			Student1 = studentname.get(1);
		}
	}

	@Override
	public int getCount() {
		// One row per map in list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if list is reordered.
		return position;
	}

	/**
	 * Rebinds a row. Because this runs on every redraw, the preference reads below keep the
	 * statics in step with whatever the handlers or other screens have saved since the last draw.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the parent's layout params do not apply to the root
			// view.
			convertView = mInflater.inflate(R.layout.proitem1, null);
		}

		// "adduser" holds the sibling account: its username, password and the sibling student's
		// display name under "student2".
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"adduser", Context.MODE_PRIVATE);
		useradd = sharedpreferences.getString("usernameKey", null);
		passwordadd = sharedpreferences.getString("passwordKey", null);
		student2 = sharedpreferences.getString("student2", null);

		// The "add" flag is "live" while a sibling is signed in and "Notlive" after the sibling is
		// removed. A null value means it was never written.
		SharedPreferences islive = context.getSharedPreferences("userstatus",
				Activity.MODE_PRIVATE);
		live = islive.getString("add", null);

		useradd = sharedpreferences.getString("usernameKey", null);
		passwordadd = sharedpreferences.getString("passwordKey", null);

		// "adduser1" holds the main account's username and its student name under "student1".
		SharedPreferences sharedpreferences1 = context.getSharedPreferences(
				"adduser1", Context.MODE_PRIVATE);

		userMain = sharedpreferences1.getString("usernameKey", null);
		student = sharedpreferences1.getString("student1", null);

		val = list.get(position);

		final TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.profileimage);
		Button close = (Button) convertView.findViewById(R.id.close1);
		TextView mainUser = (TextView) convertView.findViewById(R.id.mainuser);
		ImageView schoolImage = (ImageView) convertView
				.findViewById(R.id.schoolimage);

		LinearLayout main = (LinearLayout) convertView
				.findViewById(R.id.mainuserreletive);
		LinearLayout user = (LinearLayout) convertView
				.findViewById(R.id.altenateuser);
		TextView loginStatus = (TextView) convertView
				.findViewById(R.id.loginstatus);

		// The activity's own intent. The auto-switch branch further down clears the extra on this
		// same object so it fires only once.
		Intent i = ((Activity) context).getIntent();
		String autoLoginStatus = i.getStringExtra("autologinstatus");
		user2 = (TextView) convertView.findViewById(R.id.user2);

		final ImageButton delete = (ImageButton) convertView
				.findViewById(R.id.deleteuser);

		// A null logo name falls back to the bundled drawable without touching storage.
		if (schoolLogo == null) {
			schoolImage.setImageResource(R.drawable.school);
		}

		else {

			sdcard = Environment.getExternalStorageDirectory();

			// Same folder checklogin2 downloads splash images into: external storage, then the
			// sdirname and dirsplash string resources, then the file name.
			dir = new File(sdcard.getAbsolutePath() + "/"
					+ context.getResources().getString(R.string.sdirname) + "/"
					+ context.getResources().getString(R.string.dirsplash)
					+ "/" + schoolLogo);

			String imagepath = dir.getAbsolutePath();
			try {
				if (dir.exists()) {

					// decodeFile returns null when the file cannot be decoded. In that case the
					// image is decoded again with inSampleSize 2, which halves both sides (a
					// 2000×1000 file becomes 1000×500, a quarter of the pixels).
					Bitmap mbm = BitmapFactory.decodeFile(imagepath);
					schoolImage.setImageBitmap(mbm);

					if (mbm == null) {
						options = new BitmapFactory.Options();
						sdcard = Environment.getExternalStorageDirectory();

						dir = new File(sdcard.getAbsolutePath()
								+ "/"
								+ context.getResources().getString(
										R.string.sdirname)
								+ "/"
								+ context.getResources().getString(
										R.string.dirsplash) + "/"
								+ schoolLogo);
						imagepath2 = dir.getAbsolutePath();
						options.inSampleSize = 2;

						schoolImage.setImageBitmap(BitmapFactory.decodeFile(imagepath,
								options));
					}

				} else {
					// Logo name known but the file is not downloaded yet; the default drawable is
					// shown until it exists.
					schoolImage.setImageResource(R.drawable.school);
				}
			} catch (OutOfMemoryError e) {

				// retry decoding the logo at half size
				try {
					options = new BitmapFactory.Options();
					sdcard = Environment.getExternalStorageDirectory();

					dir = new File(sdcard.getAbsolutePath()
							+ "/"
							+ context.getResources()
									.getString(R.string.sdirname)
							+ "/"
							+ context.getResources().getString(
									R.string.dirsplash) + "/" + schoolLogo);
					imagepath2 = dir.getAbsolutePath();
					options.inSampleSize = 2;

					schoolImage.setImageBitmap(BitmapFactory
							.decodeFile(imagepath, options));

				} catch (Exception e1) {

				} catch (OutOfMemoryError e2) {

				}
			} catch (Exception e) {
				// Other failures while reading the logo end in this toast, and the logo view is
				// left unchanged.
				Toast.makeText(context, "Memory is low plz relese memory",
						Toast.LENGTH_SHORT).show();
			}
		}

		url = AllChanges.Url + "?r=api/getresponse&model=plogin&type=preschool";
		// Kept in a field because checklogin2 reads this preference file through it when
		// registering the device id. The task relies on getView having run at least once first.
		sharedpreference = context.getSharedPreferences("My_gcm_regId",
				Context.MODE_PRIVATE);

		google_progress = (GoogleProgressBar) convertView
				.findViewById(R.id.google_progress);

		// A new SessionManager each draw. The click handlers and checklogin2 use whichever
		// instance was made by the latest getView.
		session = new SessionManager(context);

		try {
			// un is static. If reading the session fails, it keeps the value from the previous
			// draw or the last login.
			HashMap<String, String> userDetails = session.getUserDetails();
			un = userDetails.get("name");

		} catch (Exception e) {
		}
		try {
			// A null un throws here. The catch below swallows it, so neither account is
			// highlighted.
			if (un.equals(userMain)) {
				 mainUser.setBackgroundColor(Color.RED);

				mainUser.setBackground(context.getResources().getDrawable(
						R.drawable.image_bg));
				loginStatus.setText("--You  Logged in As -- " + "" + "“"+ student+ "”");

				mainUser.setTextColor(Color.parseColor("#ffffff"));

			} else if (useradd != null && live != null && live.equals("live")) {

				user2.setBackgroundColor(Color.RED);

				loginStatus.setText("--You Logged in As -- " + "" + "“"+ student2+ "”");

				user2.setBackground(context.getResources().getDrawable(
						R.drawable.image_bg));

				user2.setTextColor(Color.parseColor("#ffffff"));

			}
			
		} catch (Exception e) {
		}
		// Together the checks below show the add prompt and hide the delete button whenever no
		// sibling is saved or the flag reads "Notlive". The prompt text is also what the user2
		// handler compares against.
		if (useradd == null) {
			if (live != null && live.equals("Notlive")) {
				user2.setText("Click to add siblings(optional)");
				delete.setVisibility(View.INVISIBLE);
			}
		}

		if(useradd == null && live == "Notlive") {
			
		
				user2.setText("Click to add siblings(optional)");	
				delete.setVisibility(View.INVISIBLE);
			
		}
		
		if(useradd == null) {
			user2.setText("Click to add siblings(optional)");
			delete.setVisibility(View.INVISIBLE);
		}
		
		if(live != null && live.equals("Notlive")) {
			user2.setText("Click to add siblings(optional)");
			delete.setVisibility(View.INVISIBLE);
		}
		
		// Removing a sibling has effect only when one is saved. Nothing here signs the current
		// session out; the dialog just forgets the stored sibling.
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (useradd != null) {
					String islive = live;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("Are you sure you want to log out?")
							
							.setCancelable(false)
							.setPositiveButton("Delete user",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											
											// Clears the "adduser" file captured from getView's
											// local variable, which removes the sibling's
											// username, password and student2. The static useradd
											// keeps its value until the next getView rereads it as
											// null.
											sharedpreferences.edit().clear().commit();
											

										user2.setText("Click to add siblings(optional)");
										delete.setVisibility(View.INVISIBLE);
											
											SharedPreferences islive = context.getSharedPreferences("userstatus",
													Activity.MODE_PRIVATE);
											SharedPreferences.Editor editor = islive.edit();
											
											// Makes the next getView show the add prompt even
											// before the sibling fields are reread.
											editor.putString("add", "Notlive");
											editor.commit();
											
											Toast.makeText(context,"Log out", Toast.LENGTH_SHORT)
													.show();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
		
		

		// Switches back to the main account. The session and local database are cleared first.
		// Then the "adduser1" credentials are copied into the static useradd/passwordadd, which
		// checklogin2 copies when it is created.
		mainUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Session and database are cleared before the new login runs, so checklogin2
				// starts from an empty session and splash table.
				session.logoutandaddUser();

				// db must be assigned before checklogin2 runs, because the task reads it.
				db = new DatabaseHandler(context);

				db.sqlDelete();

				((Activity) context).getIntent().putExtra("Page", "");

				Toast.makeText(context, "swiching account", Toast.LENGTH_SHORT)
						.show();

				SharedPreferences sharedpreferences = context
						.getSharedPreferences("adduser1", Context.MODE_PRIVATE);

				useradd = sharedpreferences.getString("usernameKey", null);
				passwordadd = sharedpreferences.getString("passwordKey", null);

				// Each task received by the constructor is cancelled with interruption allowed; a
				// null entry means that task was never handed over and is skipped.
				if (allParentNotificationTask != null) {
					allParentNotificationTask.cancel(true);
				}
				if (classNotificationTask != null) {
					classNotificationTask.cancel(true);

				}
				if (individualNotificationTask != null) {
					individualNotificationTask.cancel(true);
				}
				if (circularTask != null) {
					circularTask.cancel(true);
				}
				if (holidayTask != null) {
					holidayTask.cancel(true);
				}

				if (eventsTask != null) {
					eventsTask.cancel(true);
				}
				if (foodMenuTask != null) {
					foodMenuTask.cancel(true);
				}
				if (newsletterTask != null) {
					newsletterTask.cancel(true);
				}
				if (weeklyUpdatesTask != null) {
					weeklyUpdatesTask.cancel(true);
				}

				if (classAssignmentTask != null) {
					classAssignmentTask.cancel(true);
				}
				if (schoolAssignmentTask != null) {
					schoolAssignmentTask.cancel(true);
				}
				if (inbox != null) {
					inbox.cancel(true);
				}
				
				if (downloadv != null) {
					downloadv.cancel(true);
				}
				
				// Copies the stored registration id from "gcmcopy" to "gcmidKey" (empty text if
				// none). Because this commit happens before execute, the task's contains check on
				// "gcmidKey" succeeds on this path.
				String regid = context.getSharedPreferences("My_gcm_regId",
						Activity.MODE_PRIVATE).getString("gcmcopy", "");

				SharedPreferences sharedpreference = context
						.getSharedPreferences("My_gcm_regId",
								Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedpreference.edit();
				editor.putString("gcmidKey", regid);
				editor.commit();

				// This must stay after useradd/passwordadd are assigned, because the task copies
				// those static fields when it is created.
				checklogin2 login = new checklogin2();
				login.execute();

			}
		});

		// With no sibling saved, or the add prompt showing, the tap opens AddUserLogin and
		// finishes this activity. Otherwise it switches the session to the saved sibling, in the
		// same order as the main-account handler but with "adduser" credentials.
		user2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (useradd == null) {
					Intent i = new Intent(context, AddUserLogin.class);
					context.startActivity(i);

					((Activity) context).finish();

				}
				else if(user2.getText().toString().equals("Click to add siblings(optional)")){
					Intent intent = new Intent(context, AddUserLogin.class);
					context.startActivity(intent);

					((Activity) context).finish();
				}
				
				else if (live == "Notlive") {
					Intent i = new Intent(context, AddUserLogin.class);
					context.startActivity(i);
					((Activity) context).finish();

				}

				else if (live == "Notlive") {
					Intent intent = new Intent(context, AddUserLogin.class);
					context.startActivity(intent);

					((Activity) context).finish();
				}

				else {
					// Same sequence as the main-account switch: session logout, database wipe,
					// then cancelling the tasks before the new login starts.
					session.logoutandaddUser();

					db = new DatabaseHandler(context);

					db.sqlDelete();

					((Activity) context).getIntent().putExtra("Page", "");

					Toast.makeText(context, "swiching account",
							Toast.LENGTH_SHORT).show();

					SharedPreferences sharedpreferences = context
							.getSharedPreferences("adduser",
									Context.MODE_PRIVATE);

					// Loads the sibling credentials into the statics just before checklogin2 is
					// created, so the task copies them.
					useradd = sharedpreferences.getString("usernameKey", null);
					passwordadd = sharedpreferences
							.getString("passwordKey", null);

					if (allParentNotificationTask != null) {
						allParentNotificationTask.cancel(true);
					}
					if (classNotificationTask != null) {
						classNotificationTask.cancel(true);

					}
					if (individualNotificationTask != null) {
						individualNotificationTask.cancel(true);
					}
					if (circularTask != null) {
						circularTask.cancel(true);
					}
					if (holidayTask != null) {
						holidayTask.cancel(true);
					}

					if (eventsTask != null) {
						eventsTask.cancel(true);
					}
					if (foodMenuTask != null) {
						foodMenuTask.cancel(true);
					}
					if (newsletterTask != null) {
						newsletterTask.cancel(true);
					}
					if (weeklyUpdatesTask != null) {
						weeklyUpdatesTask.cancel(true);
					}

					if (classAssignmentTask != null) {
						classAssignmentTask.cancel(true);
					}
					if (schoolAssignmentTask != null) {
						schoolAssignmentTask.cancel(true);
					}
					if (inbox != null) {
						inbox.cancel(true);
					}
					
					if (downloadv != null) {
						downloadv.cancel(true);
					}
					

					checklogin2 login = new checklogin2();
					login.execute();

					// Unlike the main-account path, the task is started before this commit, so its
					// check for "gcmidKey" depends on when the background thread reaches it.
					String gcmIDLocal = context.getSharedPreferences(
							"My_gcm_regId", Activity.MODE_PRIVATE).getString(
							"gcmcopy", "");

					SharedPreferences sharedPreference = context
							.getSharedPreferences("My_gcm_regId",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreference.edit();
					editor.putString("gcmidKey", gcmIDLocal);

					sharedpreferences.edit().clear();
					editor.commit();
				}
			}
		});

		// An activity started with "autologinstatus" equal to "sucsess" switches to the saved
		// sibling as soon as a row is drawn, or opens AddUserLogin if no sibling is saved or the
		// add prompt is showing.
		if (autoLoginStatus != null) {
			if (autoLoginStatus.equals("sucsess")) {

				if (useradd == null) {
					Intent intent = new Intent(context, AddUserLogin.class);
					context.startActivity(intent);

					((Activity) context).finish();

				} else {

					if (user2.getText().toString()
							.equals("Click to add siblings(optional)")) {
						Intent intent = new Intent(context, AddUserLogin.class);
						context.startActivity(intent);

						((Activity) context).finish();
					} else if (live == "Notlive") {
						Intent intent = new Intent(context, AddUserLogin.class);
						context.startActivity(intent);

						((Activity) context).finish();
					} else if (live == "Notlive") {
						Intent intent = new Intent(context, AddUserLogin.class);
						context.startActivity(intent);

						((Activity) context).finish();
					} else {
						session.logoutandaddUser();

						db = new DatabaseHandler(context);

						db.sqlDelete();

						// Blanking the extra on the activity's intent keeps later getView calls
						// from switching again. The restart in checklogin2 reuses this same
						// intent.
						i.putExtra("autologinstatus", "");

						((Activity) context).getIntent().putExtra("Page", "");

						Toast.makeText(context, "swiching account",
								Toast.LENGTH_SHORT).show();

						// Local name kept distinct from the getView local that the delete dialog
						// captures.
						SharedPreferences siblingPrefs = context
								.getSharedPreferences("adduser",
										Context.MODE_PRIVATE);

						useradd = siblingPrefs.getString("usernameKey", null);
						passwordadd = siblingPrefs
								.getString("passwordKey", null);

						if (allParentNotificationTask != null) {
							allParentNotificationTask.cancel(true);
						}
						if (classNotificationTask != null) {
							classNotificationTask.cancel(true);

						}
						if (individualNotificationTask != null) {
							individualNotificationTask.cancel(true);
						}
						if (circularTask != null) {
							circularTask.cancel(true);
						}
						if (holidayTask != null) {
							holidayTask.cancel(true);
						}

						if (eventsTask != null) {
							eventsTask.cancel(true);
						}
						if (foodMenuTask != null) {
							foodMenuTask.cancel(true);
						}
						if (newsletterTask != null) {
							newsletterTask.cancel(true);
						}
						if (weeklyUpdatesTask != null) {
							weeklyUpdatesTask.cancel(true);
						}

						if (classAssignmentTask != null) {
							classAssignmentTask.cancel(true);
						}
						if (schoolAssignmentTask != null) {
							schoolAssignmentTask.cancel(true);
						}
						if (inbox != null) {
							inbox.cancel(true);
						}
						
						if (downloadv != null) {
							downloadv.cancel(true);
						}

						String gcmIDLocal = context.getSharedPreferences(
								"My_gcm_regId", Activity.MODE_PRIVATE)
								.getString("gcmcopy", "");

						SharedPreferences sharedpreference = context
								.getSharedPreferences("My_gcm_regId",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreference
								.edit();
						editor.putString("gcmidKey", gcmIDLocal);

						// Started after useradd and passwordadd are reloaded from "adduser", so
						// the task logs in as the sibling.
						checklogin2 login = new checklogin2();
						login.execute();
						siblingPrefs.edit().clear();
						editor.commit();
					}

				}
			}
		}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer through the activity's static layout field rather than through
				// this adapter's context.
				MainActivity.mDrawerLayout.closeDrawer(Gravity.LEFT);
			}
		});
		close.setGravity(Gravity.CENTER_HORIZONTAL);

		// Title and photo always come from entry 0, so every row shows the same parent.
		pname = list.get(0).get("pname");
		title.setText(pname);
		// Replaces the calling thread's StrictMode policy with one that permits everything. It is
		// called from getView, so the UI thread is affected from here on.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String photo = list.get(0).get("pimage");

		// Passes the photo URL straight to ImageLoader1 for the profile image.
		imageLoader1.DisplayImage(photo, icon);

		if (live != null && live.equals("live")) {

			user2.setText(useradd + "( " + Student1 + " )");
		}

		// String concatenation prints a missing name as "null", e.g. userMain "u1" with no
		// student1 gives "u1( null )".
		mainUser.setText(userMain + "( " + student + " )");

		// Runs after the Student1 label above and replaces it, so a live sibling ends up labelled
		// with student2 from preferences, e.g. "u2( S2 )".
		if (live != null && live.equals("live")) {

			user2.setText(useradd + "( " + student2 + " )");
		}

		return convertView;
	}

	/**
	 * Draws an opaque red oval filling the bitmap's bounds, then draws the source with SRC_IN so
	 * only pixels under the oval survive. A square input gives a circle and a 200×100 input gives
	 * an ellipse. The input bitmap is recycled, so callers must not reuse it.
	 */
	private Bitmap getCircleBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = Color.RED;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		bitmap.recycle();

		return output;
	}

	/**
	 * Corner radii of half the width and height turn the rounded rectangle into an ellipse
	 * (100×100 gives radius 50, a circle). SRC_ATOP then paints the bitmap only where that shape
	 * is already drawn. The input bitmap is left unrecycled.
	 */
	private Bitmap getRoundedCroppedBitmap(Bitmap bitmap) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		canvas.drawRoundRect((new RectF(new Rect(0, 0, width, height))),
				width / 2, height / 2, paint);

		Paint paint1 = new Paint();
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		canvas.drawBitmap(bitmap, 0f, 0f, paint1);
		return output;
	}

	/**
	 * Logs in with the captured credentials on a background thread. On success it rebuilds the
	 * session and splash record, registers the device id and restarts the activity. A failure
	 * reply shows the server's message, a null reply or any other exception shows a retry toast,
	 * and a JSONException is only printed.
	 */
	class checklogin2 extends AsyncTask<Void, Void, Void> {
		// The credentials as they are when the task is created: getView rereads the statics from
		// "adduser" on every redraw, which must not change the account this task logs in.
		final String useradd = NavDrawerListAdapter.useradd, passwordadd = NavDrawerListAdapter.passwordadd;

		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Rebuilt here so the task does not depend on getView having set the static url.
				url = AllChanges.Url + "?r=api/getresponse&model=plogin&type=preschool";

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("username", useradd));
				nameValuePairs.add(new BasicNameValuePair("password",
						passwordadd));

				// A null reply falls through to the "Try After Some Time" toast at the end of this
				// block.
				JSONObject json = jsonParser.makeHttpRequest(url, "POST", nameValuePairs);
				 
				if (json != null) {
					try {
						// optInt gives 0 when "success" is missing, so such a reply takes the
						// failure branch and toasts "message" (empty text if that is missing too).
						int success = json.optInt("success");
						String busId = null;
						// isNull is true both for a JSON null and for a missing key, and busId
						// stays null in either case.
						if (!json.isNull("busid")) {
							 busId = json.optString("busid");
						}
						final String message = json.optString("message");

						if (success == 1) {

							logintype = json.optString("type");

							List<String> fids = new ArrayList<String>();
							// "features", "social", "refer" and "splashscreen" must be arrays.
							// optJSONArray returns null otherwise, the length() call throws, and
							// the outer catch shows the retry toast.
							JSONArray features = json.optJSONArray("features");
							int len = features.length();
							String type, status;
							if (len > 0) {

								for (int i = 0; i < len; i++) {
									JSONObject c = features.getJSONObject(i);

									// Overwritten for each feature, so the last entry's School_Id
									// wins. The splash entry below may replace it again.
									schoolid = c.optString("School_Id");
									type = c.optString("Type");
									status = c.optString("Status");

									// Only features of type "p" with status "1" are collected.
									// Their trimmed Fid values become the feature list stored in
									// the session.
									if ((type.equals("p")) && (status.equals("1"))) {
										String fid = c.optString("Fid").trim();
										fids.add(fid);

									}

								}
							}
							String socialFacebook = null;
							String socialTwitter = null;
							String socialLinkedIn = null;

							JSONArray social = json.optJSONArray("social");
							// Only the first social entry is read; later entries are ignored.
							if (social.length() > 0) {

								JSONObject c = social.getJSONObject(0);

								socialFacebook = c.optString("Facebook");
								socialTwitter = c.optString("Twitter");
								socialLinkedIn = c.optString("LinkedIn");

							}

							String refHeadurl = null;
							String refBranchurl = null;
							String refAddress = null;
							String refPhoneno = null;
							String refComment = null;

							JSONArray refer = json.optJSONArray("refer");
							if (refer.length() > 0) {

								// Values from later entries overwrite earlier ones. An entry that
								// fails to parse is skipped, leaving the previous entry's values.
								for (int i = 0; i < refer.length(); i++) {

									try {
										JSONObject c = refer.getJSONObject(i);

										refHeadurl = c.optString("headurl");
										refBranchurl = c.optString("branchurl");
										refAddress = c.optString("address");
										refPhoneno = c.optString("phoneno");
										refComment = c.optString("ourcomment");

									} catch (Exception e) {

									}
								}
							}

							JSONArray splashcreen = json
									.optJSONArray("splashscreen");
							if (splashcreen.length() > 0) {

								JSONObject c = splashcreen.getJSONObject(0);

								String id = c.optString("id");
								String image = c.optString("image");
								String link = "";

								// getString throws when "link" is absent. The inner catch then
								// only prints the trace, and the session is not created and the
								// activity is not restarted. The download URL is the server's link
								// prefix followed by the image name.
								link = json.getString("link") + image;
								schoolid = c.optString("School_Id");
								String Timestamp = c.optString("Timestamp");

								// db must already be assigned before this task runs. Every path
								// that executes checklogin2 creates it first.
								// Only when getSplashscreen returns 0 for this id and user is the
								// table cleared and the new record stored. After that, the image
								// is downloaded if needed.
								if (db.getSplashscreen(id, useradd) == 0) {

									db.sqlDelete();

									db.addSplashscreen(new SQSplashscreen(id,
											image, schoolid, Timestamp,
											useradd));

									File storage = Environment
											.getExternalStorageDirectory();
									File splashDir = new File(
											storage.getAbsolutePath()
													+ "/"
													+ context
															.getString(R.string.sdirname)
													+ "/"
													+ context
															.getString(R.string.dirsplash));
									File file = new File(
											storage.getAbsolutePath()
													+ "/"
													+ context
															.getString(R.string.sdirname)
													+ "/"
													+ context
															.getString(R.string.dirsplash)
													+ "/" + image);

									// The download service is started only when the image is not
									// already on disk and its name resolves inside the splash
									// folder.
									if (isInsideFolder(splashDir, file)
											&& !file.exists()) {

										Intent i1 = new Intent(context,
												DownloadService.class);
										i1.putExtra("filename", image);
										i1.putExtra("url", link);
										i1.putExtra("subfolder",
												context.getString(R.string.dirsplash));
										context.startService(i1);
									}
								}
							}

							// Missing "payment" or "ads" values become "0".
							int po = json.optInt("payment");
							int pd = json.optInt("ads");
							pay = Integer.toString(po);
							ourad = Integer.toString(pd);

							// List.toString formats the ids, so ["3", "7"] is stored as "[3, 7]"
							// and no ids as "[]".
							String fid = fids.toString();

							HashMap<String, String> user = session
									.getUserDetails();
							un = user.get("name");
							acamadic = json.optString("acamadic");

							// Only the part before the first hyphen is stored: "A-B" saves "A". A
							// value without a hyphen is saved whole.
							String[] acam = acamadic.split("-");

							SharedPreferences sharedpreferences = context
									.getSharedPreferences("acadamicyear",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences
									.edit();

							editor.putString("acamadic", acam[0]);
							editor.commit();

							// Stores the session under the username this task captured, together
							// with the values parsed above; missing social or refer data is passed
							// as null.
							session.createLoginSession(useradd, logintype, fid,
									busId, socialFacebook, socialTwitter, socialLinkedIn, pay, ourad, schoolid,
									refHeadurl, refBranchurl, refAddress, refPhoneno,
									refComment);

								// The else covers only the isRegisteredOnServer call. The request
								// below runs on both branches, so when "gcmidKey" exists the
								// device id is posted twice.
								if (sharedpreference.contains("gcmidKey")) {

									gcm = sharedpreference.getString("gcmcopy",
											"");

									List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>(2);
									nameValuePairs1
											.add(new BasicNameValuePair(
													"username", useradd));
									nameValuePairs1.add(new BasicNameValuePair(
											"gcmregid", gcm));
									json = jsonParser.makeHttpRequest(AllChanges.Url
											+ "?r=api/create&model=logindeviceid&type="
											+ logintype, "POST",
											nameValuePairs1);

								} else
									GCMRegistrar.isRegisteredOnServer(context);
									
								gcm = sharedpreference.getString("gcmcopy",
										"");

								List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>(2);
								nameValuePairs1.add(new BasicNameValuePair(
										"username", useradd));
								nameValuePairs1.add(new BasicNameValuePair(
										"gcmregid", gcm));
								json = jsonParser.makeHttpRequest(AllChanges.Url
										+ "?r=api/create&model=logindeviceid&type="
										+ logintype, "POST", nameValuePairs1);

							// restart the activity so it loads the switched account
							((Activity) context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Reuses the current intent, so the blanked "Page" and
									// "autologinstatus" extras set by the handlers reach the new
									// instance.
									Intent i = ((Activity) context).getIntent();
									((Activity) context).finish();
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									((Activity) context).startActivity(i);

								}
							});


							
						} else {

							((Activity) context).runOnUiThread(new Runnable() {

								// Shows the server's failure text. The fallback toast applies only
								// if showing it throws.
								public void run() {

									try {
										Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

									} catch (Exception e) {
										Toast.makeText(context,
												"Please Check Internet Connection OR Internet is Slow",
												Toast.LENGTH_SHORT).show();
									}

								}
							});

						}
					}

					catch (JSONException e) {

						((Activity) context).runOnUiThread(new Runnable() {

							// Parse errors are only printed, so the user sees no toast and stays
							// on the current account screen.
							public void run() {
								e.printStackTrace();
							}
						});
					}

				} else {

					((Activity) context).runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(context, "Try After Some Time",
									Toast.LENGTH_LONG).show();
						}
					});

				}

			}

			catch (Exception e) {
				// Guards the retry toast itself, e.g. if the context can no longer be cast or
				// used.
				try {
					((Activity) context).runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(context, "Try After Some Time",
									Toast.LENGTH_LONG).show();
						}
					});
				} catch (Exception e1) {

				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
		}

		/**
		 * Compares canonical paths, so ".." segments and symbolic links are resolved first.
		 * Appending the separator keeps a sibling folder such as "splash2" from matching a base of
		 * "splash". If either path cannot be resolved, the result is false and nothing is
		 * downloaded.
		 */
		private boolean isInsideFolder(File folder, File file) {
			try {
				String base = folder.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}
	}
}
