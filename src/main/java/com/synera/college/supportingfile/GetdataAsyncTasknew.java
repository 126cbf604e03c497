/*
 * Pulls one category of items (chosen by model) from the server's list endpoint on a background
 * thread and mirrors it into the local SQLite store through DatabaseHandler. doInBackground builds
 * the GET parameters, reads the item array from the JSON reply and branches on model. Most
 * branches look each item up locally and then add, update or delete it according to its Status
 * field, keeping a matching row in the notification20 table in step. The status string that
 * results ("0", "1" or "2") is handed to the delegate in onPostExecute on the main thread.
 */
package com.synera.college.supportingfile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.DatabaseHandler;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.model.Assignment;
import com.synera.college.model.GSEvents;
import com.synera.college.model.SQCircular;
import com.synera.college.model.SQPDNotification;
import com.synera.college.model.SQWMUpdates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetdataAsyncTasknew extends AsyncTask<String, Void, String> {
	/**
	 * Shared handler used both for the DatabaseHandler helper calls and for the raw notification20
	 * queries in getSingle20Notifications and getstatus20Notifications.
	 */
	public DatabaseHandler db;
	/**
	 * Request values fixed at construction. The constructor does not take offset, so it stays null
	 * unless something assigns it before execution; doInBackground then defaults it to "0".
	 */
	String model, type, username, offset, time;
	JSONParserforMap jsonParser = new JSONParserforMap();
	/**
	 * Receives the result string in onPostExecute; it may be left null, in which case the result
	 * is dropped.
	 */
	public AsyncResponse delegate = null;
	public Runnable runnable = null;
	/**
	 * Holds the item array of the latest response: the "api" key for most models, or "album" for
	 * albumimages.
	 */
	JSONArray apidata;

	/**
	 * Only stores its arguments; the HTTP call and every database write wait until execute() runs
	 * doInBackground.
	 */
	public GetdataAsyncTasknew(AsyncResponse delegate, DatabaseHandler db, String model, String type, String username, String time) {
		this.delegate = delegate;
		this.db = db;
		this.model = model;
		this.type = type;
		this.username = username;
		this.time = time;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Returns "0" for a null response, cancellation, any exception, and the profileclass,
	 * weaklyupdates, newsletter and unknown models. It returns "2" for Assignment and "1" when any
	 * other handled branch finishes its loop. Writes already made for earlier items are kept when
	 * a later item throws.
	 */
	@Override
	protected String doInBackground(String... args) {
		// getting JSON string from URL
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The albumimages request leaves out the "r" route parameter that every other model sends.
		if (!model.equals("albumimages")) {
			params.add(new BasicNameValuePair("r", "api/list"));
		}
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("timestamp", time));
		// Only preschoolnotificationnew pages its results, so only it sends an offset. A null
		// offset becomes "0", the first page.
		if (model.equals("preschoolnotificationnew")) {
			if (offset == null) {
				offset = String.valueOf(0);
			}
			params.add(new BasicNameValuePair("offset", offset));
		}
		// Blocking network call, allowed because this runs on the worker thread. A null reply
		// skips all parsing and falls through to the final "0".
		JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);

		try {
			if (json != null) {
				// Cancellation is checked only once, after the network call and before any
				// database write. A cancel after this point does not stop the sync.
				if (isCancelled()) {
					return "0";
				}
				// Base URL prefix for media. It is filled only for albumimages (here) and for the
				// preschool and daycare branch. Elsewhere it stays "", so youtube and video store
				// "" + link, which is just the raw item value.
				String link = "";
				if (!model.equals("albumimages")) {
					// getJSONArray throws if the key is missing. That is caught by the outer
					// handler, which logs it and returns "0".
					apidata = json.getJSONArray("api");
				} else {
					apidata = json.getJSONArray("album");
					link = json.optString("link");
				}
				try {
					if (apidata.length() < 0) {
						return "0";
					} else if (model.equals("circular") || model.equals("holiday")) {
						// classid keeps the previous item's value when an item has none
						String classid = "";
						// Reads exactly the first five items. With fewer, getJSONObject throws and
						// the catch returns "0", after the earlier items have already been
						// written.
						for (int i = 0; i < 5; i++) {
							String title = "";
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("id");
							if (job.has("classid")) {
								classid = job.optString("classid");
							}
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								// org.json's optString turns a JSON null into the text "null",
								// which is stored as classid "0".
								if (classid.equals("null"))
									classid = "0";
							}
							String date = job.optString("date");
							String message = job.optString("message");
							// Holidays get a fixed title and classid "0". Because classid is
							// carried between items, the next item without a classid key also gets
							// "0".
							if (model.equals("holiday")) {
								title = "Holiday";
								classid = "0";
							} else {
								title = job.optString("title");
							}
							String status = job.optString("Status");
							String School_Id = job.optString("School_Id");
							String timestamp = job.optString("timestamp");
							String extraclass = job.optString("extraclass");
							// Builds the class prefix used in titles. A JSON null gives "Class :
							// Preschool - ", a missing or empty value gives no prefix, and "3A"
							// gives "Class : 3A - ". The same rule repeats in later branches.
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							// A zero from getCircular is treated as no local copy for this id,
							// model and user. For a new item, only Status "1" creates both the
							// circular row and its notification row.
							if (db.getCircular(id, model, username) == 0) {
								// New item is added if status is 1
								if (status.equals("1")) {
									db.addSQCircular(new SQCircular(id, date, extraclasstitle + message, model, "1", type, timestamp, username, classid));
									db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, message, School_Id, username, classid);
								}
							} else {
								// Existing item is deleted if status is 0, otherwise updated
								if (status.equals("0")) {
									db.deleteSQCircular(new SQCircular(id, model, username));
									db.deletet20Notification(id, model);
								} else {
									// -1 means no lookup result yet. A thrown lookup inserts a
									// fresh unread notification row and sets read to 2, so neither
									// update below runs. Any value other than 0 or 1 leaves the
									// notification row untouched.
									int read = -1;
									try {
										read = db.getSingle20Notification(id, model);
									} catch (Exception e) {
										db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, message, School_Id, username, classid);
										read = 2;
									}
									if (read == 1) {
										// Rewrites the notification with the new content but keeps
										// its read flag: "1" stays read and "0" stays unread.
										db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, message, School_Id, username, classid);
									} else if (read == 0) {
										db.updatet20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, message, School_Id, username, classid);
									}
									// The circular row is refreshed whatever the read state,
									// because status is not "0" here.
									db.updateSQCircular(new SQCircular(id, date, extraclasstitle + message, model, "1", type, timestamp, username, classid));
								}
							}
						}
					} else if (model.equals("preschoolnotificationnew") || model.equals("daycarenotification")) {
						// Base prefix taken from the response root. Image names get it directly
						// and PDF names get it plus "pdf/": with link "L", image "a.jpg" becomes
						// "La.jpg" and pdf "b.pdf" becomes "Lpdf/b.pdf". The literal "null" is
						// kept as is.
						link = json.optString("link");
						for (int i = 0; i < 5; i++) {
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("mid");
							String title = job.optString("title");
							String message = job.optString("message");
							String classid = job.optString("classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals(""))
									classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							String image = job.optString("image");
							if (!image.equals("null"))
								image = link + image;
							String pdf = job.optString("pdf");
							if (!pdf.equals("null"))
								pdf = link + "pdf/" + pdf;
							String imagesize = job.optString("imagesize");
							String pdfsize = job.optString("pdfsize");
							String imagemessage;
							if (!image.equals("null")) {
								imagemessage = "" + message;
							} else {
								imagemessage = "" + message;
							}
							if (!pdf.equals("null")) {
								message = "" + imagemessage;
							} else {
								message = "" + imagemessage;
							}
							String date = job.optString("date");
							// Converts the server's yyyy-MM-dd date to d-M-yyyy, dropping leading
							// zeros. An unparseable date becomes null.
							date = dateformat(date);
							String place = job.optString("place");
							if (place.equals("null"))
								place = "";
							String status = job.optString("Status");
							String Schoolhead_Id = job.optString("Schoolhead_Id");
							String School_Id_current = job.optString("School_Id");
							// This local type shadows the constructor's type, so rows in this
							// branch carry each item's own type. A preschoolnotificationnew item
							// with a real Schoolhead_Id is forced to type "p".
							String type = job.optString("type");
							if (!Schoolhead_Id.equals("null") && model.equals("preschoolnotificationnew")) {
								type = "p";
							}
							String timestamp = job.optString("timestamp");
							String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							// Daily-care details (meals, nap spans and diaper times) are copied
							// verbatim into the SQPDNotification row and are not sent to the
							// notification table.
							String breakfast = "", lunch = "", evesks = "", others = "";
							String naptime = "", naptime_to = "", diapertime = "", diaper = "";
							String naptime1 = "", naptime_to1 = "", diapertime1 = "", diaper1 = "";
							String naptime2 = "", naptime_to2 = "", diapertime2 = "", diaper2 = "";
							String diapertime3 = "", diaper3 = "";
							breakfast = job.optString("breakfast");
							lunch = job.optString("lunch");
							evesks = job.optString("evesks");
							others = job.optString("others");
							naptime = job.optString("naptime");
							naptime_to = job.optString("naptime_to");
							diapertime = job.optString("diapertime");
							diaper = job.optString("diaper");
							naptime1 = job.optString("naptime1");
							naptime_to1 = job.optString("naptime_to1");
							diapertime1 = job.optString("diapertime1");
							diaper1 = job.optString("diaper1");
							naptime2 = job.optString("naptime2");
							naptime_to2 = job.optString("naptime_to2");
							diapertime2 = job.optString("diapertime2");
							diaper2 = job.optString("diaper2");
							diapertime3 = job.optString("diapertime3");
							diaper3 = job.optString("diaper3");
							if (db.getSQPDNotification(id, model, username) == 0) {
								// New item is added if status is 1
								if (status.equals("1")) {
									// The notification title here has no class prefix, while the
									// SQPDNotification title below does.
									db.t20Notification(id, type, status, timestamp, "0", model, title, date, message, School_Id_current, username, classid);
									db.addSQPDNotification(new SQPDNotification(id, extraclasstitle + title, message, image, pdf, imagesize, pdfsize, date, place, model, type, "1", timestamp, username, classid, breakfast, lunch, evesks, others, naptime, naptime_to, diapertime, diaper, naptime1, naptime_to1, diapertime1, diaper1, naptime2, naptime_to2, diapertime2, diaper2, diapertime3, diaper3));
								}
							} else {
								// Existing item is deleted if status is 0, otherwise updated
								if (status.equals("0")) {
									db.deleteNotification(new SQPDNotification(id, model, username));
									db.deletet20Notification(id, model);
								} else {
									int read = -1;
									try {
										// Unlike the circular branch, a failed lookup here inserts
										// no notification row. read becomes 2 and only the
										// SQPDNotification row is updated.
										read = db.getSingle20Notification(id, model);
									} catch (Exception e) {
										read = 2;
									}
									if (read == 1) {
										db.updatet20Notification(id, type, status, timestamp, "1", model, title, date, message, School_Id_current, username, classid);
									} else if (read == 0) {
										db.updatet20Notification(id, type, status, timestamp, "0", model, title, date, message, School_Id_current, username, classid);
									}
									db.updateSQPDNotification(new SQPDNotification(id, extraclasstitle + title, message, image, pdf, imagesize, pdfsize, date, place, model, type, "1", timestamp, username, classid, breakfast, lunch, evesks, others, naptime, naptime_to, diapertime, diaper, naptime1, naptime_to1, diapertime1, diaper1, naptime2, naptime_to2, diapertime2, diaper2, diapertime3, diaper3));
								}
							}
						}
					} else if (model.equals("youtube")) {
						// YouTube items live only in notification20. Existence decides between
						// insert (unread "0") and a full rewrite marked read "1". Status is stored
						// but never causes a delete.
						for (int i = 0; i < 5; i++) {
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("id");
							String date = job.optString("timestamp");
							String videoLink = job.optString("link");
							String name = job.optString("name");
							String status = job.optString("Status");
							String School_Id = job.optString("School_Id");
							String timestamp = job.optString("timestamp");
							// Checks notification20 directly instead of a per-type table, because
							// this type has no table of its own.
							if (getSingle20Notifications(id, model) == 0) {
								db.t20Notification(id, type, status, timestamp, "0", model, name, date, link + videoLink, School_Id, username, "0");
							} else {
								db.updatet20Notification(id, type, status, timestamp, "1", model, name, date, link + videoLink, School_Id, username, "0");
							}
						}
					} else if (model.equals("events")) {
						// An events item keeps two records: a GSEvents row whose text is the class
						// prefix plus the "events" field, and a notification titled from "title",
						// with "Event" used when that is JSON null.
						for (int i = 0; i < 5; i++) {
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("id");
							String date = job.optString("date");
							String title = job.optString("title");
							if (title.equals("null")) {
								title = "Event";
							}
							String event_title = job.optString("events");
							// This local time, the event's time of day, shadows the field holding
							// the request timestamp inside this loop.
							String time = job.optString("time");
							String status = job.optString("Status");
							String classid = job.optString("classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							String School_Id = job.optString("School_Id");
							String timestamp = job.optString("timestamp");
							String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							if (db.getEvent(id, model, username) == 0) {
								// New item is added if status is 1
								if (status.equals("1")) {
									db.addGSEvents(new GSEvents(id, date, extraclasstitle + event_title, model, time, type, timestamp, username, classid));
									db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, event_title, School_Id, username, classid);
								}
							} else {
								// Existing item is deleted if status is 0, otherwise updated
								if (status.equals("0")) {
									db.deleteEvents(new GSEvents(id, model, username));
									db.deletet20Notification(id, model);
								} else {
									int read = -1;
									try {
										read = db.getSingle20Notification(id, model);
									} catch (Exception e) {
										db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, event_title, School_Id, username, classid);
										read = 2;
									}
									if (read == 1) {
										db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, event_title, School_Id, username, classid);
									} else if (read == 0) {
										db.updatet20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, event_title, School_Id, username, classid);
									}
									db.updateGSEvents(new GSEvents(id, date, extraclasstitle + event_title, model, time, type, timestamp, username, classid));
								}
							}
						}
					} else if (model.equals("profileclass")) {
						try {
							// Fetches the class id with a separate request only to log it; nothing
							// is stored, and any failure is ignored. The branch returns "0" either
							// way.
							Log.i("classid", JSONfunctions1.getJSONfromURL(AllChanges.Url + "?r=api/getresponse&model=profileclass&type=preschool&username=" + username).getString("classId"));
						} catch (Exception e) {
						}
						return "0";
					} else if (model.equals("allmarks")) {
						// Marks are kept only as notifications: ExamId is the key, SubjectName the
						// title and CourseName the message. An existing row is rewritten as read.
						for (int i = 0; i < 5; i++) {
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("ExamId");
							String published_date = job.optString("Timestamp");
							String courseName = job.optString("CourseName");
							String subjectName = job.optString("SubjectName");
							String classid = job.optString("ClassId");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							String status = job.optString("Status");
							String School_Id = job.optString("School_Id");
							String timestamp = job.optString("Timestamp");
							if (getSingle20Notifications(id, model) == 0) {
								db.t20Notification(id, type, status, timestamp, "0", model, subjectName, published_date, courseName, School_Id, username, classid);
							} else {
								db.updatet20Notification(id, type, status, timestamp, "1", model, subjectName, published_date, courseName, School_Id, username, classid);
							}
						}

					} else if (model.equals("foodmenu")) {
						// Food menu entries reuse the GSEvents table under their own model value
						// and create no notification rows. Existing entries are deleted on Status
						// "0" and otherwise updated.
						for (int i = 0; i < 5; i++) {
							final JSONObject job = apidata.getJSONObject(i);
							final String menuid = job.optString("id");
							final String currentDate = job.optString("date");
							final String food = job.optString("food");
							String classid = job.optString("classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
								// Unlike most branches, an empty classid is also stored as "0"
								// here.
								if (classid.equals(""))
									classid = "0";
							}
							final String time1 = job.optString("time");
							final String status = job.optString("Status");
							final String timestamp = job.optString("timestamp");

							if (db.getEvent(menuid, model, username) != 0) {
								// Status 0 deletes an item that was added earlier, otherwise it is updated
								if (status.equals("0")) {
									db.deleteEvents(new GSEvents(menuid, model, username));
								} else {
									db.updateGSEvents(new GSEvents(menuid, currentDate, food, model, time1, type, timestamp, username, classid));
								}
							} else {
								// If status being 1 will result in adding the particular item if it has not been added earlier
								if (status.equals("1")) {
									db.addGSEvents(new GSEvents(menuid, currentDate, food, model, time1, type, timestamp, username, classid));
								}
							}
						}
					} else if (model.equals("timetabletype")) {
						// Timetable types are stored as SQCircular rows with the literal date
						// "null" and Name as the message text, with no notification. Note the
						// capitalised "Classid" key.
						for (int i = 0; i < 5; i++) {
							final JSONObject child = apidata.getJSONObject(i);
							String id = child.optString("id");
							String classid = child.optString("Classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							String Name = child.optString("Name");
							String Status = child.optString("Status");
							String Timestamp = child.optString("Timestamp");

							if (db.getCircular(id, model, username) != 0) {
								if (Status.equals("0")) {
									db.deleteSQCircular(new SQCircular(id, model, username));
								} else {
									db.updateSQCircular(new SQCircular(id, "null", Name, model, "1", type, Timestamp, username, classid));
								}
							} else {
								if (Status.equals("1")) {
									db.addSQCircular(new SQCircular(id, "null", Name, model, "1", type, Timestamp, username, classid));
								}
							}
						}
					} else if (model.equals("examtype")) {
						// Same storage scheme as timetabletype, keyed by ExamId and named by
						// ExamName.
						for (int i = 0; i < 5; i++) {
							final JSONObject child = apidata.getJSONObject(i);
							final String id = child.optString("ExamId");
							final String Name = child.optString("ExamName");
							String classid = child.optString("Classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							final String Timestamp = child.optString("Timestamp");
							final String Status = child.optString("Status");

							if (db.getCircular(id, model, username) != 0) {
								if (Status.equals("0")) {
									db.deleteSQCircular(new SQCircular(id, model, username));
								} else {
									db.updateSQCircular(new SQCircular(id, "null", Name, model, "1", type, Timestamp, username, classid));
								}
							} else {
								if (Status.equals("1")) {
									db.addSQCircular(new SQCircular(id, "null", Name, model, "1", type, Timestamp, username, classid));
								}
							}
						}
					} else if (model.equals("albumimages")) {
						// Album images use the "link" read at the start, so the notification
						// message is link + Image. classid is stored as "" rather than "0".
						for (int i = 0; i < 5; i++) {
							final JSONObject job = apidata.getJSONObject(i);
							final String id = job.optString("id");
							String date = job.optString("Timestamp");
							final String image = job.optString("Image");
							final String title = job.optString("Title");
							final String status = job.optString("Status");
							final String School_Id = job.optString("School_Id");
							final String timestamp = job.optString("Timestamp");
							final String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							if (getSingle20Notifications(id, model) == 0) {
								db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, link + image, School_Id, username, "");
							} else {
								db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, link + image, School_Id, username, "");
							}
						}
					} else if (model.equals("video")) {
						// Same as albumimages but keyed by "Id" and pointing at Video. Here link
						// is "", so the message is the raw Video value.
						for (int i = 0; i < 5; i++) {
							final JSONObject job = apidata.getJSONObject(i);
							final String id = job.optString("Id");
							String date = job.optString("Timestamp");
							final String video = job.optString("Video");
							final String title = job.optString("Title");
							final String status = job.optString("Status");
							final String School_Id = job.optString("School_Id");
							final String timestamp = job.optString("Timestamp");
							final String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							if (getSingle20Notifications(id, model) == 0) {
								db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, link + video, School_Id, username, "0");
							} else {
								db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, link + video, School_Id, username, "0");
							}
						}
					} else if (model.equals("participationlist")) {
						// RSVP questions have the fixed title "R.S.V.P." and use the question text
						// as the message. Status "0" deletes by id even when no local row exists.
						for (int i = 0; i < 5; i++) {
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("qid");
							String date = job.optString("timestamp");
							String title = job.optString("question");
							String status = job.optString("Status");
							String School_Id = job.optString("School_Id");
							String timestamp = job.optString("timestamp");
							String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							if (getSingle20Notifications(id, model) == 0) {
								// Item is deleted if status is 0, otherwise added
								if (status.equals("0")) {
									db.deletet20Notification(id, model);
								} else {
									db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + "R.S.V.P.", date, title, School_Id, username, "0");
								}
							} else {
								// Existing item is deleted if status is 0, otherwise updated
								if (status.equals("0")) {
									db.deletet20Notification(id, model);
								} else {
									db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + "R.S.V.P.", date, title, School_Id, username, "0");
								}

							}
						}
					} else if (model.equals("Assignment")) {
						// The only loop bounded by the array length, so 0 to 5 items are processed
						// without an out-of-range exception. An empty array still returns "2".
						for (int i = 0; i < Math.min(5, apidata.length()); i++) {
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("Id");
							String title = job.optString("Title");
							String description = job.optString("Description");
							String date = job.optString("Date");
							String duedate = job.optString("Duedate");
							// The item's Type shadows the constructor's type for both the
							// Assignment row and its notification.
							String type = job.optString("Type");
							String Schoolid = job.optString("Schoolid");
							String Addedby = job.optString("Addedby");
							String status = job.optString("Status");
							String classid = job.optString("Classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							String timestamp = job.optString("Timestamp");
							String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							if (db.getAssignment(id, model, username) == 0) {
								// New item is added if status is 1
								if (status.equals("1")) {
									db.addAssignment(new Assignment(id, extraclasstitle + title, description, date, duedate, type, Addedby, "1", model, username, timestamp, classid));
									db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, description, Schoolid, username, classid);
								}
							} else {
								// Existing item is deleted unless status is 1, otherwise updated
								if (!status.equals("1")) {
									db.deleteAssignment(new Assignment(id, model, username));
									db.deletet20Notification(id, model);
								} else {
									int read = -1;
									try {
										read = db.getSingle20Notification(id, model);
									} catch (Exception e) {
										db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, description, Schoolid, username, classid);
										read = 2;
									}
									if (read == 1) {
										db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, description, Schoolid, username, classid);
									} else if (read == 0) {
										db.updatet20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, description, Schoolid, username, classid);
									}
									db.updateAssignment(new Assignment(id, extraclasstitle + title, description, date, duedate, type, Addedby, "1", model, username, timestamp, classid));
								}
							}
						}
						return "2";
					} else if (model.equals("weaklyupdates")) {
						for (int i = 0; i < 5; i++) {
							// Read on every pass. A missing "link" key throws on the first item,
							// and the catch returns "0".
							String fileLink = json.getString("link");
							JSONObject job = apidata.getJSONObject(i);
							String id = job.optString("id");
							String School_Id = job.optString("School_Id");
							String date = job.optString("date");
							String title = job.optString("title");
							String files = fileLink + job.optString("file");
							String size = job.optString("size");
							String classid = job.optString("classid");
							if (classid == null) {
								classid = "0";
							}
							if (classid != null) {
								if (classid.equals("null"))
									classid = "0";
							}
							String status = job.optString("Status");
							String timestamp = job.optString("timestamp");
							String extraclass = job.optString("extraclass");
							String extraclasstitle = "";
							if (extraclass.equals("null"))
								extraclasstitle = "Class : Preschool" + " - ";
							else if (!extraclass.equals("")) {
								extraclasstitle = "Class : " + extraclass + " - ";
							}
							int read = -1;
							if (db.getSQWMUpdates(id, model, username) == 0) {
								// New item is added if status is 1
								if (status.equals("1")) {
									// A new item's notification message is title + "_" + file URL,
									// but an update writes only the file URL.
									db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, title + "_" + files, School_Id, username, classid);
									db.addSQWMUpdates(new SQWMUpdates(id, date, extraclasstitle + title, files, size, model, type, "1", timestamp, username, classid));
								}
							} else {
								// Existing item is deleted if status is 0, otherwise updated
								if (status.equals("0")) {
									db.deleteUpdates(new SQWMUpdates(id, model, username));
									db.deletet20Notification(id, model);
								} else {
									try {
										read = db.getSingle20Notification(id, model);
									} catch (Exception e) {
										db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, files, School_Id, username, classid);
										read = 2;
									}
									if (read == 1) {
										db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, files, School_Id, username, classid);
									} else if (read == 0) {
										db.updatet20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, files, School_Id, username, classid);
									}
									db.updateSQWMUpdates(new SQWMUpdates(id, date, extraclasstitle + title, files, size, model, type, "1", timestamp, username, classid));
								}
							}
						}
						// Returns "0" even after a full successful loop, so the delegate cannot
						// tell success from failure for this model.
						return "0";
					} else if (model.equals("attendance")) {
						for (int i = 0; i < 5; i++) {
							final JSONObject job = apidata.getJSONObject(i);
							final String Id = job.optString("AttendanceId");
							String classid = job.optString("classid");
							String date = job.optString("LeaveDate");
							// Attendance rows use "LeaveDate" as both title and message, with the
							// leave date as the date. classid is passed on unnormalised.
							String title = "LeaveDate";
							String message = title;
							final String School_Id = job.optString("School_Id");
							final String status = job.optString("Status");
							final String timestamp = job.optString("Timestamp");
							if (db.getCircular(Id, model, username) == 0) {
								// New item is added if status is 1
								if (status.equals("1")) {
									db.t20Notification(Id, type, status, timestamp, "0", model, title, date, message, School_Id, username, classid);
									db.addSQCircular(new SQCircular(Id, date, title, model, "1", type, timestamp, username, classid));
								}
							} else {
								// Existing item is deleted if status is 0, otherwise updated
								if (status.equals("0")) {
									db.deleteSQCircular(new SQCircular(Id, model, username));
									db.deletet20Notification(Id, model);
								} else {
									int read = -1;
									try {
										read = db.getSingle20Notification(Id, model);
									} catch (Exception e) {
										db.t20Notification(Id, type, status, timestamp, "0", model, title, date, message, School_Id, username, classid);
										read = 2;
									}
									if (read == 1) {
										db.updatet20Notification(Id, type, status, timestamp, "1", model, title, date, message, School_Id, username, classid);
									} else if (read == 0) {
										db.updatet20Notification(Id, type, status, timestamp, "0", model, title, date, message, School_Id, username, classid);
									}
									db.updateSQCircular(new SQCircular(Id, date, title, model, "1", type, timestamp, username, classid));
								}
							}
						}
					} else if (model.equals("newsletter")) {
						// Any error ends the newsletter sync silently
						try {
							String newsletterLink = json.getString("link");
							JSONArray newsletter = json.getJSONArray("api");
							// An empty list skips the loop. Any exception, including a list
							// shorter than five items or a missing link, is swallowed by the catch
							// below, so this branch returns "0" without logging.
							if (newsletter.length() > 0) {
								for (int i = 0; i < 5; i++) {
									JSONObject job = newsletter.getJSONObject(i);
									String id = job.optString("id");
									String date = job.optString("date");
									String title = job.optString("title");
									String classid = job.optString("classid");
									if (classid == null) {
										classid = "0";
									}
									if (classid != null) {
										if (classid.equals("null"))
											classid = "0";
									}
									String files = job.optString("file");
									String size = job.optString("size");
									String School_Id = job.optString("School_Id");
									String status = job.optString("Status");
									String timestamp = job.optString("timestamp");
									String extraclass = job.optString("extraclass");
									String extraclasstitle = "";
									if (extraclass.equals("null"))
										extraclasstitle = "Class : Preschool" + " - ";
									else if (!extraclass.equals("")) {
										extraclasstitle = "Class : " + extraclass + " - ";
									}
									int read = -1;
									// Same add, update or delete rules as weaklyupdates, but the
									// update case comes first and file URLs are link + file in
									// every write.
									if (db.getSQWMUpdates(id, model, username) != 0) {
										// Existing item is deleted if status is 0, otherwise updated
										if (status.equals("0")) {
											db.deleteUpdates(new SQWMUpdates(id, model, username));
											db.deletet20Notification(id, model);
										} else {
											try {
												read = db.getSingle20Notification(id, model);
											} catch (Exception e) {
												db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, newsletterLink + files, School_Id, username, classid);
												read = 2;
											}
											if (read == 1) {
												db.updatet20Notification(id, type, status, timestamp, "1", model, extraclasstitle + title, date, newsletterLink + files, School_Id, username, classid);
											} else if (read == 0) {
												db.updatet20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, newsletterLink + files, School_Id, username, classid);
											}
											db.updateSQWMUpdates(new SQWMUpdates(id, date, extraclasstitle + title, newsletterLink + files, size, model, type, "1", timestamp, username, classid));
										}
									} else {
										// New item is added if status is 1
										if (status.equals("1")) {
											db.t20Notification(id, type, status, timestamp, "0", model, extraclasstitle + title, date, newsletterLink + files, School_Id, username, classid);
											db.addSQWMUpdates(new SQWMUpdates(id, date, extraclasstitle + title, newsletterLink + files, size, model, type, "1", timestamp, username, classid));
										}
									}
								}
							}
						} catch (Exception e) {
						}
						return "0";
					} else {
						return "0";
					}
				} catch (Exception e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
					return "0";
				}
				return "1";
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * Runs on the main thread after doInBackground, so the delegate can touch UI state with the
	 * result.
	 */
	@Override
	protected void onPostExecute(String result) {
		if (delegate != null) {
			delegate.processFinish(result);
		}
	}

	/**
	 * Returns null when parsing fails, including for a null input. SimpleDateFormat.parse ignores
	 * text after the date, so "yyyy-MM-dd hh:mm" input still converts using only its date part.
	 */
	public String dateformat(String date) {
		String showingDate = null;
		try {
			SimpleDateFormat reqFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date mDate = reqFormat.parse(date);
			SimpleDateFormat destFormat = new SimpleDateFormat("d-M-yyyy");
			showingDate = destFormat.format(mDate);
		} catch (Exception e) {

		}
		return showingDate;
	}

	/**
	 * Counts notification20 rows with this model and id, using bound arguments, and collapses the
	 * count to 1 if any exist, otherwise 0. Branches use it to choose between insert and update.
	 */
	public int getSingle20Notifications(String id, String model) {
		SQLiteDatabase db1 = db.getReadableDatabase();
		String selectQuery = "SELECT * FROM  notification20 where  model = ? and  id = ?";
		Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(model), String.valueOf(id)});
		int count = cursor.getCount();
		if (count > 0) {
			count = 1;
		} else {
			count = 0;
		}

		return count;
	}

	/**
	 * With no matching row it returns 0. With a match it returns the position of the Status column
	 * in the result set, from getColumnIndex, which is -1 if no such column exists.
	 */
	public int getstatus20Notifications(String id, String model) {
		SQLiteDatabase db1 = db.getReadableDatabase();
		String selectQuery = "SELECT * FROM  notification20 where  model = ? and  id = ?";
		Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(model), String.valueOf(id)});
		int count = cursor.getCount();
		if (count > 0) {
			count = cursor.getColumnIndex("Status");
		} else {
			count = 0;
		}

		return count;
	}

}
