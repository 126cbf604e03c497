/*
 * Drives the login screen for the daycare login type, from themed form to a started session. On
 * view creation it picks a logo and accent colour from the app's package name, fills in any saved
 * username and password, and wires the forgot-password, help and login actions. A login click runs
 * validate() and, if it passes, starts the background task checklogin, which posts the credentials
 * and parses the JSON reply. On success the task stores a class id, features, social links,
 * referral details and splash-screen data, builds the session, registers the device id with the
 * server, and opens MainActivity; every other outcome hides the progress bar and shows an error.
 */
package com.synera.college;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.DatabaseHandler;
import com.synera.college.activity.ForgotPassword;
import com.synera.college.activity.Internetcheck;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.SessionManager;
import com.synera.college.activity.help;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.supportingfile.DownloadService;
import com.google.android.gcm.GCMRegistrar;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaycareLogin extends Fragment {
	Context context;

	// widgets
	TextView message,username,password,fpassword;
	CheckBox checkBox1;
	TextView helptext;
	Button login;
	SharedPreferences sharedpreference;
	// creating string variables to hold user input
	String pwd;
	String un;
	/**
	 * Holds "true" or "false" from the remember-me box, set on each login click; the task compares
	 * it against the literal "true" to decide whether to store the credentials.
	 */
	String checkBox;

	// url to the post data
	String url;
	String ourcomment;
	String schoolid;
	String logintype;
	String facebook;
	String linkedin;
	String twitter;
	/**
	 * Only assigned when the reply has a non-null "busid", so a later login without one passes the
	 * earlier value into the session.
	 */
	String busid;
	String gcm;
	String headurl;
	String branchurl;
	String address;
	String phoneno;

	// create an instance of SessionManager
	SessionManager session;
	// Progress indicator
	GoogleProgressBar google_progress;
	// JSON parser class
	JSONParserforMap jsonParser = new JSONParserforMap();

	SharedPreferences sharedpreferences;
	DatabaseHandler db;
	/**
	 * Preference file and keys for the remembered credentials; onCreateView reads them to prefill
	 * the fields and the task writes them when remember-me is ticked.
	 */
	public static final String MyPREFERENCES = "MyPrefsday" ;
	public static final String UserName = "usernameKey";
	public static final String Password = "passwordKey";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.daycarelogin, container, false);
		// Login endpoint for the daycare type; the task posts username and password here.
		url = AllChanges.Url +"?r=api/"+"getresponse&model=plogin&type=daycare";
		google_progress = (GoogleProgressBar) rootView.findViewById(R.id.google_progress);
		// create an instance of Sessionmanager
		session = new SessionManager(getActivity());

		// Creating the objects for the widgets
		message = (TextView) rootView.findViewById(R.id.message);
		username = (EditText)rootView.findViewById(R.id.username);
		password = (EditText) rootView.findViewById(R.id.password);
		fpassword = (TextView) rootView.findViewById(R.id.f_password);
		checkBox1 = (CheckBox) rootView.findViewById(R.id.checkBox1);
		helptext = (TextView) rootView.findViewById(R.id.helptext);
		login = (Button) rootView.findViewById(R.id.login);
		context = getActivity();
		db = new DatabaseHandler(getActivity());

		// apply the logo and theme colour of the current app flavour
		switch (getPackageName()) {
			case "com.synera.college":
				ImageView logo = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo.setImageResource(R.drawable.college_splashicon);
				EditText username = (EditText) rootView.findViewById(R.id.username);
				EditText password = (EditText) rootView.findViewById(R.id.password);
				username.setSingleLine(true);
				password.setSingleLine(true);
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				// Background tint lists exist only from Lollipop on, so older devices keep the
				// default underline colour.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));
				}

				// The button background is reset first so getCurrent() returns a drawable that can
				// be cast to GradientDrawable; the cast throws if R.drawable.back resolves to
				// another drawable type.
				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient.setColor(Color.parseColor("#0b2e4f"));
				// Eight values are x and y radii for the four corners in turn, so every corner
				// gets a radius of 30 px.
				backgroundGradient.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				// A zero stroke width draws no border; the dash width and gap of 6 have no visible
				// effect at that width.
				backgroundGradient.setStroke(0, Color.parseColor("#0b2e4f"), 6, 6);
				break;
			case "com.synera.school":
				ImageView logo1 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo1.setImageResource(R.drawable.school_splashicon);
				EditText username1 = (EditText) rootView.findViewById(R.id.username);
				EditText password1 = (EditText) rootView.findViewById(R.id.password);
				username1.setSingleLine(true);
				password1.setSingleLine(true);
				password1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient1 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient1.setColor(Color.parseColor("#008776"));
				backgroundGradient1.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient1.setStroke(0, Color.parseColor("#008776"), 6, 6);
				break;
			case "com.synera.tutor":
				ImageView logo3 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo3.setImageResource(R.drawable.tutor_splashicon);
				EditText username3 = (EditText) rootView.findViewById(R.id.username);
				EditText password3 = (EditText) rootView.findViewById(R.id.password);
				username3.setSingleLine(true);
				password3.setSingleLine(true);
				password3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient3 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient3.setColor(Color.parseColor("#d85515"));
				backgroundGradient3.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient3.setStroke(0, Color.parseColor("#d85515"), 6, 6);
				break;
			case "com.synera.university_connect":
				ImageView logo4 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo4.setImageResource(R.drawable.university_splashicon);
				EditText username4 = (EditText) rootView.findViewById(R.id.username);
				EditText password4 = (EditText) rootView.findViewById(R.id.password);
				username4.setSingleLine(true);
				password4.setSingleLine(true);
				password4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient4 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient4.setColor(Color.parseColor("#3e4793"));
				backgroundGradient4.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient4.setStroke(0, Color.parseColor("#3e4793"), 6, 6);
				break;
			case "com.synera.preschool":
				ImageView logo5 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo5.setImageResource(R.drawable.preschool_splashicon);
				EditText username5 = (EditText) rootView.findViewById(R.id.username);
				EditText password5 = (EditText) rootView.findViewById(R.id.password);
				username5.setSingleLine(true);
				password5.setSingleLine(true);
				password5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username5.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password5.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient5 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient5.setColor(Color.parseColor("#882798"));
				backgroundGradient5.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient5.setStroke(0, Color.parseColor("#882798"), 6, 6);
				break;
			case "com.synera.standev":
				ImageView logo6 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo6.setImageResource(R.drawable.standev_splashicon);
				EditText username6 = (EditText) rootView.findViewById(R.id.username);
				EditText password6 = (EditText) rootView.findViewById(R.id.password);
				username6.setSingleLine(true);
				password6.setSingleLine(true);
				password6.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username6.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password6.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient6 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient6.setColor(Color.parseColor("#4e4e4e"));
				backgroundGradient6.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient6.setStroke(0, Color.parseColor("#4e4e4e"), 6, 6);
				break;
			case "com.synera.institutes":
				ImageView logo7 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo7.setImageResource(R.drawable.institute_splashicon);
				EditText username7 = (EditText) rootView.findViewById(R.id.username);
				EditText password7 = (EditText) rootView.findViewById(R.id.password);
				username7.setSingleLine(true);
				password7.setSingleLine(true);
				password7.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username7.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password7.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient7 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient7.setColor(Color.parseColor("#a30c22"));
				backgroundGradient7.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient7.setStroke(0, Color.parseColor("#a30c22"), 6, 6);
				break;
			case "com.synera.stantest":
				ImageView logo8 = (ImageView) rootView.findViewById(R.id.drawableID1);
				logo8.setImageResource(R.drawable.stantest_splashicon);
				EditText username8 = (EditText) rootView.findViewById(R.id.username);
				EditText password8 = (EditText) rootView.findViewById(R.id.password);
				username8.setSingleLine(true);
				password8.setSingleLine(true);
				password8.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					username8.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					password8.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));
				}

				this.login.setBackgroundResource(R.drawable.back);
				GradientDrawable backgroundGradient8 = (GradientDrawable) login.getBackground().getCurrent();
				backgroundGradient8.setColor(Color.parseColor("#7c5706"));
				backgroundGradient8.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
				backgroundGradient8.setStroke(0, Color.parseColor("#7c5706"), 6, 6);
				break;
		}

		// The GCM preference file is read after a successful login to fetch the registration id
		// that is sent to the server.
		sharedpreference = getActivity().getSharedPreferences("My_gcm_regId", Context.MODE_PRIVATE);
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// Prefills the form only when remember-me stored the keys on an earlier successful login.
		if (sharedpreferences.contains(UserName)) {
			username.setText(sharedpreferences.getString(UserName, ""));
		}
		if (sharedpreferences.contains(Password)) {
			password.setText(sharedpreferences.getString(Password, ""));
		}

		fpassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent(getActivity(),ForgotPassword.class);
				startActivity(returnIntent);
			}
		});

		login.setOnClickListener(new OnClickListener()  {
			@Override
			public void onClick(View arg0) {
				// Input is copied into the fields only after validation passes, because the
				// background task reads un, pwd and checkBox rather than the widgets.
				if(validate()) {
				// collect input from user
				// convert into string
				un = username.getText().toString();
				pwd = password.getText().toString();
				StringBuffer result = new StringBuffer();
				// Appending the boolean produces "true" or "false", the only two strings the
				// task's later check can meet.
				result.append(checkBox1.isChecked());
				checkBox = result.toString();
				// A fresh task object is needed per click because an AsyncTask instance can be
				// executed only once.
				checklogin checkuser = new checklogin();
				// call the Async-task to process the submission on background
				// thread
				checkuser.execute();
				}
			}
		});


		helptext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent(getActivity(),help.class);
				startActivity(returnIntent);
			}
		});

		return rootView;
	}

	/**
	 * Uses the context set in onCreateView, so it only works after that assignment; the theme
	 * switch calls it after that point.
	 */
	public String getPackageName() {
		return context.getPackageName();
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before comparing, and the trailing
	 * separator stops a sibling folder sharing the prefix from matching. For example, with folder
	 * /s/splash, the file /s/splash/../x.png becomes /s/x.png and returns false, and
	 * /s/splash2/x.png also returns false. Any IOException while resolving yields false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so at most one kind of error is flagged
	 * per click. The pattern is anchored at both ends, so find() succeeds only if every username
	 * character is a letter, digit, '@', '.' or '_': "ann.b@x" passes, while "ann b" fails on the
	 * space. The connectivity check comes last, so offline users still see field errors first; on
	 * success both error markers are cleared.
	 */
	private boolean validate() {
		String user = username.getText().toString();
		String pass = password.getText().toString();
		Internetcheck cd = new Internetcheck(getActivity());
		Boolean isInternetPresent = cd.isOnline();
		Pattern Ps = Pattern.compile("^[A-Za-z0-9@._]+$");
		Matcher ms = Ps.matcher(user);
		if (user.trim().length() == 0 && pass.trim().length() == 0) {
			username.setError("Enter Username");
			password.setError("Enter Password");
			return false;
		}
		if (user.trim().length() == 0 || ms.find() == false) {
			username.setError("Enter Valid Username");
			return false;
		}
		if (pass.trim().length() == 0) {
			password.setError("Enter Password");
			return false;
		}
		if (!isInternetPresent)
		{
			Toast.makeText(getActivity(), "Please Connect Internet",
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			username.setError(null);
			password.setError(null);
			return true;
		}
	}

	/**
	 * Background login. doInBackground does the network calls and parsing, and it pushes every UI
	 * change to the main thread through runOnUiThread.
	 */
	private class checklogin extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the spinner is visible for the
			// whole request.
			google_progress.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// creating a name value pair
				List<NameValuePair> posting = new ArrayList<NameValuePair>();
				// adding values to the name value pair
				posting.add(new BasicNameValuePair("username", un));
				posting.add(new BasicNameValuePair("password", pwd));
				// reading output string that is returned after posting data
				JSONObject json = jsonParser.makeHttpRequest(url, "POST",
						posting);
				// A null reply means no usable response came back from the endpoint, which is
				// reported as "Try After Some Time".
				if (json != null) {
					try {
						// optInt returns 0 when "success" is absent or not numeric, which sends
						// the reply down the failure branch.
						int success = json.optInt("success");
						// isNull is true both for a missing key and for an explicit JSON null.
						boolean busnull = json.isNull("busid");
						String classId = json.optString("classId");
						schoolid = json.optString("schoolid");
						if (busnull==false) {
							busid = json.optString("busid");
						}
						final String messagee = json.optString("message");
						// The class id is written before success is checked, so a failed login
						// also overwrites it, with an empty string if the reply has no "classId".
						SharedPreferences sharedPreferencesclassid = getActivity().getSharedPreferences("classvalidation", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferencesclassid.edit();
						editor.putString("classid", classId);
						editor.commit();
						if (success == 1) {
							logintype = json.optString("type");
							// Credentials are saved only on a successful login with remember-me
							// ticked; an unticked box leaves earlier saved values in place.
							if(checkBox.equals("true"))
							{
								SharedPreferences.Editor editor1 = sharedpreferences.edit();
								editor1.putString(UserName, un);
								editor1.putString(Password, pwd);
								editor1.commit();
							}
							// Keeps the trimmed Fid of entries whose Type is "d" and whose trimmed
							// Status is "1". For [{"Type":"d","Status":" 1","Fid":"3
							// "},{"Type":"p","Status":"1","Fid":"4"}] the list is ["3"], which
							// becomes the string "[3]" at the toString call below.
							ArrayList<String> featureIds = new ArrayList<String>();
							JSONArray featureList = json.optJSONArray("features");
							int featureCount = featureList.length();
							if(featureCount>0) {
								for (int i = 0; i < featureCount; i++) {
									JSONObject feature = featureList.getJSONObject(i);
									if(feature.optString("Type").equals("d") && feature.optString("Status").trim().equals("1"))
									{
										featureIds.add(feature.optString("Fid").trim());
									}

								}
							}

							// Only the first social entry is read; extra entries are ignored.
							JSONArray social = json.optJSONArray("social");
							int socialcount = social.length();
							if(socialcount>0) {
								JSONObject msocial = social.getJSONObject(0);
								facebook = msocial.optString("Facebook");
								twitter = msocial.optString("Twitter");
								linkedin = msocial.optString("LinkedIn");
							}
							// Each entry overwrites the four fields, so the last entry that parses
							// wins. An entry that throws is skipped and leaves the values from
							// earlier entries.
							JSONArray refer = json.optJSONArray("refer");
							int maxcount = refer.length();
							if(maxcount>0) {
								for (int i = 0; i < refer.length(); i++) {
									try {
										JSONObject mrefer = refer.getJSONObject(i);
										headurl = mrefer.optString("headurl");
										branchurl = mrefer.optString("branchurl");
										address = mrefer.optString("address");
										phoneno = mrefer.optString("phoneno");
									} catch (Exception ee) {

									}

								}
							}
							// Only the first splash entry is used. The download URL is the
							// top-level "link" plus the image name; getString throws if "link" is
							// absent, and the JSONException catch below then only hides the
							// spinner.
							JSONArray splashscreen = json.optJSONArray("splashscreen");
							int splashcount = splashscreen.length();
							if(splashcount>0) {
								JSONObject splashdata = splashscreen.getJSONObject(0);
								String id = splashdata.optString("id");
								String image = splashdata.optString("image");
								String link = json.getString("link");
								String finalurl = link + image;
								String timestamp = splashdata.optString("Timestamp");
								// When the lookup for this id and user returns 0, the splash table
								// is cleared with sqlDelete and replaced by this one record, and
								// the image is then fetched if needed.
								int data = db.getSplashscreen(id, un);
								if (data == 0) {
									db.sqlDelete();
									db.addSplashscreen(new SQSplashscreen(id, image, schoolid, timestamp, un));
									File sdcard = Environment.getExternalStorageDirectory();
									File splashDir = new File(sdcard.getAbsolutePath() + "/" + getString(R.string.sdirname) + "/" + getString(R.string.dirsplash));
									File subfile = new File(splashDir, image);
									// The image name comes from the server, so the resolved path
									// must stay inside the splash folder. The download is also
									// skipped when the file already exists there.
									if (isInsideFolder(splashDir, subfile) && !subfile.exists()) {
										Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
										downloadIntent.putExtra("filename", image);
										downloadIntent.putExtra("url", finalurl);
										downloadIntent.putExtra("subfolder", getString(R.string.dirsplash));
										getActivity().startService(downloadIntent);
									}
								}
							}
							// Missing "payment" or "ads" values become 0 and are stored in the
							// session as the string "0".
							int paymentdata = json.optInt("payment");
							int adsdata = json.optInt("ads");
							String payment = Integer.toString(paymentdata);
							String ads = Integer.toString(adsdata);
							String features= featureIds.toString();
							session.createLoginSession(un, logintype, features, busid, facebook, twitter, linkedin, payment, ads, schoolid, headurl, branchurl, address, phoneno, ourcomment);
							// When the "gcmidKey" entry exists, the "gcmcopy" id is posted once
							// here and then again by the block below, so the server receives it
							// twice in that case.
							if (sharedpreference.contains("gcmidKey")) {
								gcm = sharedpreference.getString("gcmcopy", "");
								List<NameValuePair> registeringuserwithgcm = new ArrayList<NameValuePair>(2);
								registeringuserwithgcm.add(new BasicNameValuePair("username", un));
								registeringuserwithgcm.add(new BasicNameValuePair("gcmregid", gcm));
								jsonParser.makeHttpRequest(AllChanges.Url + "?r=api/" + "create&model=logindeviceid&type=" +logintype, "POST", registeringuserwithgcm);
							} else {
								GCMRegistrar.isRegisteredOnServer(context);
							}
							// The device registration post runs on every successful login; an
							// absent "gcmcopy" entry sends an empty id. Its reply is not read.
							gcm = sharedpreference.getString("gcmcopy", "");
							List<NameValuePair> registeringuserwithgcm = new ArrayList<NameValuePair>(2);
							registeringuserwithgcm.add(new BasicNameValuePair("username", un));
							registeringuserwithgcm.add(new BasicNameValuePair("gcmregid", gcm));
							jsonParser.makeHttpRequest(AllChanges.Url + "?r=api/" + "create&model=logindeviceid&type=" +logintype, "POST", registeringuserwithgcm);
							// Navigation must run on the main thread. finish() removes the login
							// activity so going back does not return to the form.
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									google_progress.setVisibility(View.GONE);
									Toast.makeText(getActivity(), "Login Successfully",Toast.LENGTH_SHORT).show();
									Intent newin = new Intent(getActivity(), MainActivity.class);
									startActivity(newin);
									getActivity().finish();
								}
							});
						} else {
							// The server's message is shown on both fields, since the reply does
							// not say which one was wrong.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									google_progress.setVisibility(View.GONE);
									username.setError(messagee);
									password.setError(messagee);
								}
							});
						}
					} catch (final JSONException e) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								google_progress.setVisibility(View.GONE);
								e.printStackTrace();
							}
						});
					}
				} else {
					// if the data is not fetched
					// from the given url
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							google_progress.setVisibility(View.GONE);
							Toast.makeText(getActivity(),
									"Try After Some Time", Toast.LENGTH_LONG)
									.show();
						}
					});

				}
			} catch (final Exception e) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						google_progress.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "Try After Some Time",
								Toast.LENGTH_LONG).show();

					}
				});

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			google_progress.setVisibility(View.GONE);
		}
	}
}
