/*
 * Downloads one model's records with a GET request and mirrors them into the local database,
 * choosing a branch by the model string given to the constructor. doInBackground builds the query
 * from the fields, reads the "api" array (or "album" for album images), then walks each record.
 * For each record, Status "0" removes the local copy and "1" inserts or updates it; many branches
 * also keep a matching notification row in step. The branch's return code reaches the delegate
 * through onPostExecute once the background work ends. The task is built with its callback and the
 * DatabaseHandler already set, and its fields are read only during that one run.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

//if downloading API datas using AsynckTask
public class GetdataAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Handler used both for the model-specific insert, update and delete calls and, through
     * getReadableDatabase, for the raw queries in the two helper methods at the end.
     */
    public DatabaseHandler db;
    public Runnable runnable = null;
    /**
     * Query values fixed at construction; type is also written into stored rows by most branches,
     * while some branches replace it with a per-record value.
     */
    String model, type, time, username;
    /**
     * Performs the GET request that supplies the JSON object every branch of doInBackground
     * parses.
     */
    JSONParserforMap jsonParser = new JSONParserforMap();

    public AsyncResponse delegate = null;     //Call back interface

    /**
     * Paging value sent only for the preschoolnotificationnew model; nothing in the constructor
     * sets it, so it stays null and is sent as "0".
     */
    String offset;
    /**
     * Record array shared by all branches; it is filled from the response before the model
     * dispatch, so every branch indexes into the same array.
     */
    JSONArray apidata;

    /**
     * Only stores its arguments; no request or database work happens until the task is executed.
     */
    public GetdataAsyncTask(AsyncResponse asyncResponse, DatabaseHandler db, String model, String type, String username, String time) {
        delegate = asyncResponse;//Assigning call back interface through constructor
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
     * Runs off the main thread and ignores args, working only from the fields. It returns "1" when
     * a branch finishes its loop, "2" after Assignment, and "0" for newsletter, weaklyupdates,
     * profileclass, a null response, an unknown model or any exception reaching the outer catch.
     */
    @Override
    protected String doInBackground(String... args) {

        //building parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The album images request omits the "r" route parameter, so it is the only model sent
        // without it; all the other parameters are added for every model.
        if (!model.equals("albumimages")) {
            params.add(new BasicNameValuePair("r", "api/list"));
        }

        // Parameter order follows the list; model, type, username and timestamp are always sent,
        // so the server receives the sync time given to the constructor.
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("timestamp", time));
        // Only this model pages its results; because offset is never set elsewhere in the shown
        // code, the first call sends "0".
        if (model.equals("preschoolnotificationnew")) {
            if (offset == null)
                offset = String.valueOf(0);
            params.add(new BasicNameValuePair("offset", offset));
        }

        //sending modified data thorough http Request
        JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);

        // A null response skips all parsing and falls through to the final return of "0", so the
        // delegate sees a failure without any database change.
        if (json != null) {

            try {

                // Declared once for the whole dispatch so each branch can reuse them; branches
                // that need per-record values reset them inside their loops.
                String title = null, message = null, date = null;
                String id = null, files = null, link = null, pdf = null;
                String classid = "";

                // Checked after the network call but before any database write, so a cancelled
                // task returns "0" without touching the local tables.
                if (isCancelled()) {
                    return "0";
                }
                //if albm images data then each data is stored inside the json array of name album
                if (!model.equals("albumimages")) {
                    // Every model except album images keeps its records under "api"; link starts
                    // empty here, so branches that prepend link without reading it again get the
                    // bare value.
                    apidata = json.getJSONArray("api");
                    link = "";
                } else {
                    // Album responses carry their records under "album" and a base URL under
                    // "link"; optString yields an empty string when that key is missing.
                    apidata = json.getJSONArray("album");
                    link = json.optString("link");

                }

                // All branches use this count as their loop bound; an empty array skips every loop
                // and the branch still returns its normal code.
                int length = apidata.length();
                if (length < 0)
                    return ("0");

                // Circulars and holidays share one branch; they differ only in the title and class
                // id, which holiday forces below.
                if (model.equals("circular") || model.equals("holiday")) {

                    for (int j = 0; j < length; j++) {
                        String status = "", timestamp = "", extraclass = "";

                        // getJSONObject throws if the element is not an object, which sends
                        // control to the outer catch and ends the whole run with "0".
                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("id");
                        // a record without classid keeps the previous record's classid
                        if (c1.has("classid"))
                            classid = c1.optString("classid");

                        // On Android, optString returns an empty string for a missing key and the
                        // text "null" for a JSON null, so the equals check is the test that
                        // normalises a null class id to "0".
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";
                        date = c1.optString("date");
                        extraclass = c1.optString("extraclass");
                        // The prefix is prepended to titles or messages: extraclass "null" gives
                        // "Class : Preschool - ", a value such as "5A" gives "Class : 5A - ", and
                        // an empty value gives no prefix.
                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }

                        message = c1.optString("message");
                        // Holidays get a fixed title and class id "0", overriding any classid the
                        // record carried, so they show for every class.
                        if (model.equals("holiday")) {
                            title = "Holiday";
                            classid = "0";
                        } else
                            title = c1.optString("title");

                        status = c1.optString("Status");
                        String schoolid = c1.optString("School_Id");

                        timestamp = c1.optString("timestamp");
                        // Confirming received data doesn't exist previously
                        // if record not present, insert in local db
                        if (db.getCircular(id, model, username) != 0) {
                            // A known record with Status "0" is removed from both the circular
                            // table and the notification rows, keyed by id and model.
                            if (status.equals("0")) {
                                db.deleteSQCircular(new SQCircular(id, model, username));
                                db.deletet20Notification(id, model);
                            } else {
                                int a;
                                // If the lookup throws, a fresh notification row is inserted with
                                // read flag "0" and a is set to 2 so that neither update below
                                // runs again for it.
                                try {
                                    a = db.getSingle20Notification(id, model);
                                } catch (Exception e) {
                                    db.t20Notification(id, type, status, timestamp, "0", model
                                            , hint + title, date, message, schoolid, username, classid);
                                    a = 2;
                                }

                                // A result of 1 rewrites the row with flag "1" and 0 rewrites it
                                // with flag "0", so the fifth argument carries forward whichever
                                // value the lookup reported.
                                if (a == 1) {
                                    db.updatet20Notification(id, type, status, timestamp, "1", model
                                            , hint + title, date, message, schoolid, username, classid);
                                } else if (a == 0) {
                                    db.updatet20Notification(id, type, status, timestamp, "0", model
                                            , hint + title, date, message, schoolid, username, classid);
                                }

                                // The circular row stores the hint on the message, while the
                                // notification row puts the hint on the title.
                                db.updateSQCircular(new SQCircular(id, date, (hint + message), model, "1", type, timestamp, username, classid));

                            }

                        } else {

                            // Unknown records are only added when active; an unknown record with
                            // Status "0" is ignored rather than deleted.
                            if (status.equals("1")) {
                                db.addSQCircular(new SQCircular(id, date, (hint + message), model, "1", type, timestamp, username, classid));
                                db.t20Notification(id, type, status, timestamp, "0", model, hint + title, date, message, schoolid, username, classid);
                            }
                        }
                    }
                    // Reached only after every record is processed; an exception from any record
                    // jumps to the outer catch instead.
                    return "1";
                } else if (model.equals("newsletter")) {
                    // This inner try catches every failure in the branch, so even a missing "link"
                    // key or bad record ends in "0" rather than in the outer catch's log.
                    try {
                        // getString throws when "link" is absent, unlike the optString used
                        // elsewhere, and that throw ends the branch before any record is stored.
                        link = json.getString("link");
                        JSONArray api = json.getJSONArray("api");
                        if (api.length() > 0) {
                            String status = "", timestamp = "", extraclass = "";
                            // length was taken from the same "api" array that api reads here, so
                            // the bound and the array size match.
                            for (int i = 0; i < length; i++) {
                                JSONObject c = api.getJSONObject(i);

                                id = c.optString("id");
                                date = c.optString("date");
                                title = c.optString("title");

                                classid = c.optString("classid");
                                if (classid == null)
                                    classid = "0";
                                if (classid != null && classid.equals("null"))
                                    classid = "0";
                                // The file URL is built by prefixing the response's base link to
                                // the record's file name, e.g. link "L" and file "a.pdf" give
                                // "La.pdf".
                                files = link + c.optString("file");
                                c.optString("file");
                                String size = c.optString("size");
                                String schoolid = c.optString("School_Id");
                                status = c.optString("Status");
                                timestamp = c.optString("timestamp");
                                extraclass = c.optString("extraclass");
                                String hint = "";
                                if (extraclass.equals("null")) {
                                    hint = "Class : Preschool - ";
                                } else if (!extraclass.equals("")) {
                                    hint = "Class : " + extraclass + " - ";
                                } else {
                                    hint = "";
                                }


                                // Existing newsletters are looked up in the updates table keyed by
                                // id, model and username, which the delete and update below also
                                // use.
                                if (db.getSQWMUpdates(id, model, username) != 0) {
                                    if (status.equals("0")) {
                                        db.deleteUpdates(new SQWMUpdates(id, model, username));
                                        db.deletet20Notification(id, model);
                                    } else {

                                        int a;
                                        try {
                                            a = db.getSingle20Notification(id, model);
                                        } catch (Exception e) {
                                            db.t20Notification(id, type, status, timestamp, "0", model
                                                    , hint + title, date, files, schoolid, username, classid);
                                            a = 2;
                                        }

                                        if (a == 1) {
                                            db.updatet20Notification(id, type, status, timestamp, "1", model
                                                    , hint + title, date, files, schoolid, username, classid);
                                        } else if (a == 0) {
                                            db.updatet20Notification(id, type, status, timestamp, "0", model
                                                    , hint + title, date, files, schoolid, username, classid);
                                        }
                                        // The updates row keeps the hint on the title and the full
                                        // file URL, and it is always saved with flag "1".
                                        db.updateSQWMUpdates(new SQWMUpdates(id, date, hint + title, files, size, model, type, "1", timestamp, username, classid));
                                    }
                                } else {
                                    // New newsletters are stored only when active, and the
                                    // notification row is written before the updates row.
                                    if (status.equals("1")) {

                                        db.t20Notification(id, type, status, timestamp, "0", model, hint + title, date, files, schoolid, username, classid);
                                        db.addSQWMUpdates(new SQWMUpdates(id, date, hint + title, files, size, model, type, "1", timestamp, username, classid));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // a failing newsletter record stops the sync without logging
                    }
                    // Returned after the loop as well as after a caught failure, so the delegate
                    // cannot tell a successful newsletter sync from a failed one by this value.
                    return "0";
                } else if (model.equals("timetabletype")) {
                    // Timetable types store only id, name and class in the circular table and
                    // create no notification rows.
                    JSONObject c;
                    String status = "", timestamp = "", extraclass = "";
                    for (int i = 0; i < length; i++) {
                        c = apidata.getJSONObject(i);

                        id = c.optString("id");
                        // This model uses capitalised keys ("Classid", "Name", "Status",
                        // "Timestamp"), so lowercase keys would read as empty strings here.
                        classid = c.optString("Classid");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";
                        title = c.optString("Name");

                        status = c.optString("Status");
                        timestamp = c.optString("Timestamp");


                        // Presence is checked in the circular table by id, model and username, the
                        // same key the delete uses.
                        if (db.getCircular(id, model, username) != 0) {
                            if (status.equals("0")) {

                                db.deleteSQCircular(new SQCircular(id, model, username));
                            } else {
                                // The literal "null" fills the date slot because timetable types
                                // carry no date.
                                db.updateSQCircular(new SQCircular(id, "null", title, model, "1", type, timestamp, username, classid));
                            }
                        } else {
                            if (status.equals("1")) {
                                // Inserting message inside database

                                db.addSQCircular(new SQCircular(id, "null", title, model, "1", type, timestamp, username, classid));
                            }
                        }
                    }
                    // A successful timetable type sync reports "1".
                    return "1";

                } else if (model.equals("examtype")) {
                    // Exam types follow the same rules as timetable types: circular table only, no
                    // notification rows, and the date slot filled with "null".
                    for (int j = 0; j < length; j++) {
                        JSONObject c1 = apidata.getJSONObject(j);
                        // The exam id is the record key and the exam name becomes the stored
                        // title.
                        id = c1.optString("ExamId");
                        title = c1.optString("ExamName");
                        String status = c1.optString("Status");
                        classid = c1.optString("Classid");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";
                        String timestamp = c1.optString("Timestamp");
                        // Confirming received data doesn't exist previously
                        // if record not present, insert in local db
                        if (db.getCircular(id, model, username) != 0) {
                            if (status.equals("0")) {

                                db.deleteSQCircular(new SQCircular(id, model, username));
                            } else {
                                db.updateSQCircular(new SQCircular(id, "null", title, model, "1", type, timestamp, username, classid));
                            }
                        } else {
                            if (status.equals("1")) {
                                // Inserting message inside database

                                db.addSQCircular(new SQCircular(id, "null", title, model, "1", type, timestamp, username, classid));
                            }
                        }
                    }
                    // A successful exam type sync reports "1".
                    return "1";
                } else if (model.equals("preschoolnotificationnew") || model.equals("daycarenotification")) {

                    //for taking pdf files and pdf url before inserting into preschool array

                    link = json.optString("link");

                    // Both preschool and daycare notifications share this loop; only
                    // preschoolnotificationnew can have its type changed to "p" below.
                    for (int j = 0; j < length; j++) {
                        String status = "", timestamp = "", naptime = "", naptimeto = "", diapertime = "", diaper = "", naptime1 = "",
                                naptimeto1 = "", diapertime1 = "", diaper1 = "", naptime2 = "", naptimeto2 = "",
                                diapertime2 = "", diaper2 = "", diapertime3 = "", diaper3 = "", schoolid = "";

                        String image = "", pdfsize = "", imagesize = "", breakfast = "", extraclass = "", lunch = "",
                                evesks = "", others = "", place = "";

                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("mid");
                        // This local type hides the field, so stored rows carry each record's own
                        // type rather than the value given to the constructor.
                        String type = c1.optString("type");


                        title = c1.optString("title");
                        message = c1.optString("message");

                        // Besides "null", an empty class id also becomes "0" here, so a record
                        // without the key is treated as class "0".
                        classid = c1.optString("classid");
                        if (classid == null)
                            classid = "0";
                        if (classid.equals(""))
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";

                        // Any image value other than "null" is turned into a URL by prefixing
                        // link, e.g. link "L" and image "x.jpg" give "Lx.jpg"; a missing key gives
                        // an empty string, which still gets the prefix.
                        image = c1.optString("image");
                        if (!image.equals("null")) {
                            image = link + image;
                        }

                        // PDF names get link plus a "pdf/" folder, e.g. link "L" and "a.pdf" give
                        // "Lpdf/a.pdf".
                        pdf = c1.optString("pdf");
                        if (!pdf.equals("null")) {
                            pdf = link + "pdf/" + pdf;
                        }
                        imagesize = c1.optString("imagesize");
                        pdfsize = c1.optString("pdfsize");

                        // Each of these branches produces the message text itself, so finalMessage
                        // ends equal to message whatever the image and PDF values are.
                        String finalMessage;
                        if (!image.equals("null")) {
                            finalMessage = "" + message;
                        } else {
                            finalMessage = "" + message;
                        }

                        if (!pdf.equals("null")) {
                            finalMessage = "" + finalMessage;
                        } else {
                            finalMessage = "" + finalMessage;
                        }

                        date = c1.optString("date");
                        // dateformat turns a yyyy-MM-dd value into d-M-yyyy, dropping leading
                        // zeros; a value it cannot parse, including an empty one, becomes null.
                        date = dateformat(date);

                        place = c1.optString("place");
                        // A "null" place is stored as an empty string so that it can be shown as
                        // text.
                        if (place.equals("null"))
                            place = "";

                        status = c1.optString("Status");
                        String schoolid1 = c1.optString("Schoolhead_Id");
                        schoolid = c1.optString("School_Id");
                        // For preschool notifications, any record with a school head id other than
                        // "null" is stored with type "p"; daycare records keep the type they were
                        // sent with.
                        if (!schoolid1.equals("null") && model.equals("preschoolnotificationnew"))
                            type = "p";

                        timestamp = c1.optString("timestamp");
                        extraclass = c1.optString("extraclass");

                        // The hint is applied to the title in the notification table only, not in
                        // the notification rows written below.
                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }

                        // Meal fields are copied as given; they are not checked or normalised.
                        breakfast = c1.optString("breakfast");
                        lunch = c1.optString("lunch");
                        evesks = c1.optString("evesks");
                        others = c1.optString("others");

                        // Three nap windows and four diaper times are read; the unsuffixed names
                        // hold the first slot, suffix 1 the second and suffix 2 the third.
                        naptime = c1.optString("naptime");
                        naptimeto = c1.optString("naptime_to");
                        diapertime = c1.optString("diapertime");
                        diaper = c1.optString("diaper");

                        naptime1 = c1.optString("naptime1");
                        naptimeto1 = c1.optString("naptime_to1");
                        diapertime1 = c1.optString("diapertime1");
                        diaper1 = c1.optString("diaper1");

                        naptime2 = c1.optString("naptime2");
                        naptimeto2 = c1.optString("naptime_to2");
                        diapertime2 = c1.optString("diapertime2");
                        diaper2 = c1.optString("diaper2");
                        diapertime3 = c1.optString("diapertime3");
                        diaper3 = c1.optString("diaper3");

                        // Existing records are checked by id, model and username in the
                        // notification table that stores the full record.
                        if (db.getSQPDNotification(id, model, username) != 0) {
                            if (status.equals("0")) {

                                db.deleteNotification(new SQPDNotification(id, model, username));
                                db.deletet20Notification(id, model);
                            } else {
                                // a failed lookup leaves the notification untouched
                                int a = 2;
                                // Unlike the circular branch, a failure here inserts nothing; a
                                // stays 2, so neither update runs and the notification row is left
                                // as it was.
                                try {
                                    a = db.getSingle20Notification(id, model);
                                } catch (Exception e) {
                                }

                                // The read flag written back is the lookup result, so a row the
                                // lookup returned as 1 stays at flag "1".
                                if (a == 1) {
                                    db.updatet20Notification(id, type, status, timestamp, "1", model,
                                            title, date, finalMessage, schoolid, username, classid);
                                } else if (a == 0) {
                                    db.updatet20Notification(id, type, status, timestamp, "0", model,
                                            title, date, finalMessage, schoolid, username, classid);
                                }

                                // The full record, with hinted title, URLs, sizes, formatted date
                                // and all meal and nap fields, replaces the stored copy with flag
                                // "1".
                                db.updateSQPDNotification(new SQPDNotification(id, hint + title, finalMessage, image, pdf, imagesize, pdfsize, date, place, model, type, "1", timestamp,
                                        username, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));

                            }
                        } else {

                            if (status.equals("1")) {

                                // The notification row is written first with read flag "0", then
                                // the full record is added.
                                db.t20Notification(id, type, status, timestamp, "0", model, title, date, finalMessage, schoolid, username, classid);
                                db.addSQPDNotification(new SQPDNotification(id, hint + title, finalMessage, image, pdf, imagesize, pdfsize, date, place, model, type, "1", timestamp,
                                        username, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));
                            }
                        }
                    }
                    // A successful preschool or daycare sync reports "1".
                    return ("1");
                } else if (model.equals("dailyupdates")) {

                    // Daily updates read their own base link, replacing the empty value set before
                    // the dispatch.
                    link = json.optString("link");

                    for (int j = 0; j < length; j++) {
                        String status = "", timestamp = "", naptime = "", naptimeto = "", diapertime = "", diaper = "", naptime1 = "",
                                naptimeto1 = "", diapertime1 = "", diaper1 = "", naptime2 = "", naptimeto2 = "",
                                diapertime2 = "", diaper2 = "", diapertime3 = "", diaper3 = "", schoolid = "";

                        String image = "", pdfsize = "", imagesize = "", breakfast = "", lunch = "",
                                evesks = "", others = "", place = "";

                        JSONObject c1 = apidata.getJSONObject(j);
                        // Records are keyed by "Sl_No", and the per-record "Type" value replaces
                        // the field type in every row written below.
                        id = c1.optString("Sl_No");
                        String notificationtype = c1.optString("Type");


                        title = c1.optString("Title");
                        message = c1.optString("message");

                        classid = c1.optString("Class_Id");
                        if (classid == null)
                            classid = "0";
                        if (classid.equals(""))
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";

                        image = c1.optString("image");
                        if (!image.equals("null")) {
                            image = link + image;
                        }

                        pdf = c1.optString("pdf");
                        if (!pdf.equals("null")) {
                            // PDF URLs are link plus the file name with no "pdf/" folder, unlike
                            // the preschool branch.
                            pdf = link + pdf;
                        }
                        imagesize = c1.optString("imagesize");
                        pdfsize = c1.optString("pdfsize");

                        String finalMessage;
                        if (!image.equals("null")) {
                            finalMessage = "" + message;
                        } else {
                            finalMessage = "" + message;
                        }

                        if (!pdf.equals("null")) {
                            finalMessage = "" + finalMessage;
                        } else {
                            finalMessage = "" + finalMessage;
                        }

                        // The "Date" value goes through the same reformatting, so an unparseable
                        // date is stored as null.
                        date = dateformat(c1.optString("Date"));


                        place = c1.optString("place");
                        if (place.equals("null"))
                            place = "";

                        status = c1.optString("Status");
                        c1.optString("Schoolhead_Id");
                        schoolid = c1.optString("School_Id");

                        timestamp = c1.optString("timestamp");

                        // Daily updates use capitalised keys and "EveSnack", but they fill the
                        // same record fields as the preschool branch.
                        breakfast = c1.optString("Breakfast");
                        lunch = c1.optString("Lunch");
                        evesks = c1.optString("EveSnack");
                        others = c1.optString("Others");

                        // Slot numbering in the response starts at 1 ("Naptym1") while the stored
                        // fields start unsuffixed, so Naptym1 fills naptime and Naptym2 fills
                        // naptime1.
                        naptime = c1.optString("Naptym1");
                        naptimeto = c1.optString("NaptymTo1");
                        diapertime = c1.optString("Diapertym1");
                        diaper = c1.optString("Diaper1");

                        naptime1 = c1.optString("Naptym2");
                        naptimeto1 = c1.optString("NaptymTo2");
                        diapertime1 = c1.optString("Diapertym2");
                        diaper1 = c1.optString("Diaper2");

                        naptime2 = c1.optString("Naptym3");
                        naptimeto2 = c1.optString("NaptymTo3");
                        diapertime2 = c1.optString("Diapertym3");
                        diaper2 = c1.optString("Diaper3");
                        diapertime3 = c1.optString("Diapertym4");
                        diaper3 = c1.optString("Diaper4");

                        // Deletes, updates and inserts mirror the preschool branch, except that
                        // titles carry no class hint.
                        if (db.getSQPDNotification(id, model, username) != 0) {
                            if (status.equals("0")) {

                                db.deleteNotification(new SQPDNotification(id, model, username));
                                db.deletet20Notification(id, model);
                            } else {
                                // a failed lookup leaves the notification untouched
                                int a = 2;
                                try {
                                    a = db.getSingle20Notification(id, model);
                                } catch (Exception e) {
                                }

                                if (a == 1) {
                                    db.updatet20Notification(id, notificationtype, status, timestamp, "1", model,
                                            title, date, finalMessage, schoolid, username, classid);
                                } else if (a == 0) {
                                    db.updatet20Notification(id, notificationtype, status, timestamp, "0", model,
                                            title, date, finalMessage, schoolid, username, classid);
                                }

                                // Stored without a hint prefix because this branch never reads
                                // extraclass.
                                db.updateSQPDNotification(new SQPDNotification(id, title, finalMessage, image, pdf, imagesize, pdfsize, date, place, model, notificationtype, "1", timestamp,
                                        username, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));

                            }
                        } else {

                            if (status.equals("1")) {

                                db.t20Notification(id, notificationtype, status, timestamp, "0", model, title, date, finalMessage, schoolid, username, classid);
                                db.addSQPDNotification(new SQPDNotification(id, title, finalMessage, image, pdf, imagesize, pdfsize, date, place, model, notificationtype, "1", timestamp,
                                        username, classid, breakfast, lunch, evesks, others, naptime, naptimeto, diapertime, diaper, naptime1, naptimeto1, diapertime1, diaper1, naptime2, naptimeto2, diapertime2, diaper2, diapertime3, diaper3));
                            }
                        }
                    }
                    // A successful daily updates sync reports "1".
                    return ("1");
                } else if (model.equals("weaklyupdates")) {

                    // Weekly updates follow the newsletter logic, but any failure goes to the
                    // outer catch instead of an inner one.
                    for (int j = 0; j < length; j++) {
                        String status = "", timestamp = "", extraclass = "";

                        // Read inside the loop with getString, so a response without "link" throws
                        // on the first record and ends the run with "0".
                        link = json.getString("link");
                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("id");
                        String schoolid = c1.optString("School_Id");
                        date = c1.optString("date");
                        title = c1.optString("title");
                        // The file URL is the base link followed by the record's file name.
                        files = link + c1.optString("file");
                        String size = c1.optString("size");

                        classid = c1.optString("classid");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";

                        status = c1.optString("Status");
                        timestamp = c1.optString("timestamp");
                        extraclass = c1.optString("extraclass");

                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }

                        // Presence is checked in the updates table, and notification rows are kept
                        // in step just as for newsletters.
                        if (db.getSQWMUpdates(id, model, username) != 0) {
                            if (status.equals("0")) {
                                db.deleteUpdates(new SQWMUpdates(id, model, username));
                                db.deletet20Notification(id, model);
                            } else {
                                int a;
                                try {
                                    a = db.getSingle20Notification(id, model);
                                } catch (Exception e) {
                                    db.t20Notification(id, type, status, timestamp, "0", model
                                            , hint + title, date, files, schoolid, username, classid);
                                    a = 2;
                                }

                                if (a == 1) {
                                    db.updatet20Notification(id, type, status, timestamp, "1", model
                                            , hint + title, date, files, schoolid, username, classid);
                                } else if (a == 0) {
                                    db.updatet20Notification(id, type, status, timestamp, "0", model
                                            , hint + title, date, files, schoolid, username, classid);
                                }

                                db.updateSQWMUpdates(new SQWMUpdates(id, date, hint + title, files, size, model, type, "1", timestamp, username, classid));
                            }
                        } else {

                            if (status.equals("1")) {
                                // A new record's notification message is the title, an underscore
                                // and the file URL, while updates above store the file URL alone.
                                db.t20Notification(id, type, status, timestamp, "0", model, hint + title, date, title + "_" + files, schoolid, username, classid);
                                db.addSQWMUpdates(new SQWMUpdates(id, date, hint + title, files, size, model, type, "1", timestamp, username, classid));
                            }
                        }
                    }
                    // This branch reports "0" after finishing its loop.
                    return "0";


                } else if (model.equals("albumimages")) {
                    // Album images, videos and YouTube entries only write notification rows; they
                    // have no separate record table and never delete on Status "0".
                    String timestamp = "", extraclass = "";
                    String status = "";
                    for (int j = 0; j < length; j++) {

                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("id");
                        timestamp = c1.optString("Timestamp");
                        String schoolid = c1.optString("School_Id");

                        // Album records use capitalised "Image" and "Title", and the timestamp
                        // also serves as the displayed date below.
                        String image = c1.optString("Image");
                        String Title = c1.optString("Title");
                        status = c1.optString("Status");
                        timestamp = c1.optString("Timestamp");
                        extraclass = c1.optString("extraclass");

                        // Album rows are stored with an empty class id rather than "0".
                        classid = "";

                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }
                        // if record not present, insert in local db
                        if (getSingle20Notifications(id, model) == 0) {
                            // The helper at the end of the class decides between insert and update
                            // by checking notification20 for this id and model; a new row starts
                            // at flag "0" and an existing row is rewritten with "1".
                            db.t20Notification(id, type, status, timestamp, "0", model, hint + Title, timestamp, link + image, schoolid, username, classid);
                        } else {
                            db.updatet20Notification(id, type, status, timestamp, "1", model, hint + Title,
                                    timestamp, link + image, schoolid, username, classid);
                        }

                    }
                    // A successful album sync reports "1".
                    return "1";

                } else if (model.equals("video")) {
                    // Videos follow the album logic, with the record key read from "Id".
                    String timestamp = "", extraclass = "";
                    String status = "";
                    for (int j = 0; j < length; j++) {

                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("Id");

                        timestamp = c1.optString("Timestamp");


                        String Video = c1.optString("Video");
                        String Title = c1.optString("Title");
                        status = c1.optString("Status");
                        String schoolid = c1.optString("School_Id");
                        timestamp = c1.optString("Timestamp");
                        extraclass = c1.optString("extraclass");

                        // Every video row gets class id "0" whatever the record holds.
                        classid = "0";

                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }
                        // if record not present, insert in local db
                        if (getSingle20Notifications(id, model) == 0) {
                            // link is empty for this model, because the album branch alone reads a
                            // base link before the dispatch, so the message stored is the Video
                            // value as sent.
                            db.t20Notification(id, type, status, timestamp, "0", model, hint + Title, timestamp, link + Video, schoolid, username, classid);
                        } else {
                            db.updatet20Notification(id, type, status, timestamp, "1", model, hint + Title,
                                    timestamp, link + Video, schoolid, username, classid);
                        }

                    }


                    // A successful video sync reports "1".
                    return "1";
                } else if (model.equals("youtube")) {
                    String timestamp = "", extraclass = "";

                    String status = "";
                    // The stored message is the record's link value alone, because link is empty
                    // here.
                    for (int j = 0; j < length; j++) {

                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("id");
                        timestamp = c1.optString("timestamp");


                        // The record's own "link" value is the video address and "name" is its
                        // stored title; no class hint is added here.
                        String videoLink = c1.optString("link");
                        String name = c1.optString("name");
                        status = c1.optString("Status");
                        String schoolid = c1.optString("School_Id");

                        timestamp = c1.optString("timestamp");

                        classid = "0";

                        // if record not present, insert in local db
                        if (getSingle20Notifications(id, model) == 0) {
                            // Insert or update is chosen by the same notification20 check as for
                            // albums, with the timestamp as the date.
                            db.t20Notification(id, type, status, timestamp, "0", model, name, timestamp, link + videoLink, schoolid, username, classid);
                        } else {
                            db.updatet20Notification(id, type, status, timestamp, "1", model, name,
                                    timestamp, link + videoLink, schoolid, username, classid);
                        }

                    }
                    // A successful YouTube sync reports "1".
                    return "1";
                } else if (model.equals("events")) {

                    // Events write both an event row and a notification row, using per-record id,
                    // date and title variables instead of the shared ones.
                    for (int j = 0; j < length; j++) {
                        JSONObject c = apidata.getJSONObject(j);
                        String status = "", timestamp = "", extraclass = "";
                        String id1 = c.optString("id");
                        String date1 = c.optString("date");

                        String title1 = c.optString("title");
                        // A JSON null title is shown as "Event"; a missing title stays empty.
                        if (title1.equals("null")) {
                            title1 = "Event";
                        }
                        // The event text comes from the "events" key, and the local time hides the
                        // field of the same name for the rest of the loop.
                        String message1 = c.optString("events");
                        String time = c.optString("time");
                        status = c.optString("Status");

                        classid = c.optString("classid");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";

                        String schoolid = c.optString("School_Id");
                        timestamp = c.optString("timestamp");
                        extraclass = c.optString("extraclass");

                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }

                        // Event existence is checked with getEvent, the same lookup the food
                        // menu uses, keyed by id, model and username.
                        final int istrue = db.getEvent(id1, model, username);
                        // A non-zero lookup means the event is already stored, so Status "0"
                        // deletes it and any other status refreshes it.
                        if (istrue != 0) {
                            if (status.equals("0")) {

                                db.deleteEvents(new GSEvents(id1, model, username));
                                db.deletet20Notification(id1, model);
                            } else {
                                int a;
                                try {
                                    a = db.getSingle20Notification(id1, model);
                                } catch (Exception e) {
                                    db.t20Notification(id1, type, status, timestamp, "0", model
                                            , hint + title1, date1, message1, schoolid, username, classid);
                                    a = 2;
                                }

                                if (a == 1) {
                                    db.updatet20Notification(id1, type, status, timestamp, "1", model
                                            , hint + title1, date1, message1, schoolid, username, classid);
                                } else if (a == 0) {
                                    db.updatet20Notification(id1, type, status, timestamp, "0", model
                                            , hint + title1, date1, message1, schoolid, username, classid);
                                }
                                // The event row keeps the hinted message and the event time; the
                                // notification row uses the hinted title instead.
                                db.updateGSEvents(new GSEvents(id1, date1, (hint + message1), model, time, type, timestamp, username, classid));

                            }
                        } else {

                            if (status.equals("1")) {
                                // A new active event is added to the event table before its
                                // notification row is written.
                                db.addGSEvents(new GSEvents(id1, date1, (hint + message1), model, time, type, timestamp, username, classid));
                                db.t20Notification(id1, type, status, timestamp, "0", model, hint + title1, date1, message1, schoolid, username, classid);

                            }
                        }
                    }
                    // A successful event sync reports "1".
                    return "1";
                } // End of Event model loop
                else if (model.equals("foodmenu")) {

                    // Food menu entries are stored in the event table only, with no notification
                    // rows, so they raise no notices.
                    for (int j = 0; j < length; j++) {
                        JSONObject c = apidata.getJSONObject(j);
                        String status = "", timestamp = "";
                        String id1 = c.optString("id");
                        String date1 = c.optString("date");

                        // The "food" text takes the title slot, and the record's "time" goes into
                        // the slot events use for their text.
                        String title1 = c.optString("food");

                        classid = c.optString("classid");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";
                        // Empty class ids become "0" here as in the notification branches.
                        if (classid != null && classid.equals(""))
                            classid = "0";

                        String message1 = c.optString("time");
                        status = c.optString("Status");
                        timestamp = c.optString("timestamp");

                        // Deletion happens only on Status "0"; any other status updates an
                        // existing row.
                        if (db.getEvent(id1, model, username) != 0) {
                            if (status.equals("0")) {
                                db.deleteEvents(new GSEvents(id1, model, username));
                            } else {
                                db.updateGSEvents(new GSEvents(id1, date1, title1, model, message1, type, timestamp, username, classid));

                            }
                        } else {
                            if (status.equals("1")) {
                                db.addGSEvents(new GSEvents(id1, date1, title1, model, message1, type, timestamp, username, classid));
                            }
                        }
                    }


                    // A successful food menu sync reports "1".
                    return "1";
                }
                // End of FoodMenu model loop
                else if (model.equals("attendance")) {

                    // Attendance rows reuse the circular table and the notification rows, but the
                    // local names hold different keys than they suggest.
                    for (int j = 0; j < length; j++) {
                        String status = "", timestamp = "";
                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("AttendanceId");
                        // date holds the record's class id and message holds the leave date;
                        // below, the class id is passed in the class id position and the leave
                        // date in the date position.
                        date = c1.optString("classid");
                        message = c1.optString("LeaveDate");

                        String schoolid = c1.optString("School_Id");

                        timestamp = c1.optString("Timestamp");

                        status = c1.optString("Status");
                        if (db.getCircular(id, model, username) != 0) {
                            if (status.equals("0")) {
                                db.deleteSQCircular(new SQCircular(id, model, username));
                                db.deletet20Notification(id, model);
                            } else {
                                int a;
                                try {
                                    a = db.getSingle20Notification(id, model);
                                } catch (Exception e) {
                                    // The fixed text "LeaveDate" fills both the title and the
                                    // message, so only the date tells one notification from
                                    // another.
                                    db.t20Notification(id, type, status, timestamp, "0", model, "LeaveDate", message, "LeaveDate", schoolid, username, date);
                                    a = 2;
                                }

                                if (a == 1) {
                                    db.updatet20Notification(id, type, status, timestamp, "1", model, "LeaveDate", message, "LeaveDate", schoolid, username, date);
                                } else if (a == 0) {
                                    db.updatet20Notification(id, type, status, timestamp, "0", model, "LeaveDate", message, "LeaveDate", schoolid, username, date);
                                }


                                // The circular row stores the leave date in its date slot and the
                                // class id as its class id.
                                db.updateSQCircular(new SQCircular(id, message, "LeaveDate", model, "1", type, timestamp, username, date));

                            }
                        } else {

                            if (status.equals("1")) {
                                db.t20Notification(id, type, status, timestamp, "0", model, "LeaveDate", message, "LeaveDate", schoolid, username, date);
                                db.addSQCircular(new SQCircular(id, message, "LeaveDate", model, "1", type, timestamp, username, date));
                            }
                        }

                    }
                    // A successful attendance sync reports "1".
                    return "1";

                    // Loop ended
                } else if (model.equals("allmarks")) {

                    // Marks only maintain notification rows, with the subject name as title and
                    // the course name as message.
                    for (int j = 0; j < length; j++) {
                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("ExamId");
                        // The record's "Timestamp" is used as both the displayed date and the
                        // stored timestamp.
                        date = c1.optString("Timestamp");
                        String courseName = c1.optString("CourseName");
                        String subjectName = c1.optString("SubjectName");

                        classid = c1.optString("ClassId");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";

                        String status = c1.optString("Status");
                        String schoolid = c1.optString("School_Id");
                        String timestamp = c1.optString("Timestamp");

                        // A missing notification row is inserted with flag "0"; an existing one is
                        // rewritten with flag "1" whatever its status.
                        if (getSingle20Notifications(id, model) == 0) {
                            db.t20Notification(id, type, status, timestamp, "0", model, subjectName, date, courseName, schoolid, username, classid);
                        } else {
                            db.updatet20Notification(id, type, status, timestamp, "1", model, subjectName, date, courseName, schoolid, username, classid);
                        }
                    }
                    // A successful marks sync reports "1".
                    return "1";
                } else if (model.equals("profileclass")) {
                    // A second request is made only to log the returned "classId"; nothing is
                    // stored, any failure is silently ignored, and the branch reports "0".
                    try {
                        Log.i("classid", JSONfunctions1.getJSONfromURL(AllChanges.Url
                                + "?r=api/getresponse&model=profileclass&type=preschool&username=" + username)
                                .getString("classId"));
                    } catch (Exception e) {
                    }
                    return "0";
                } else if (model.equals("participationlist")) {

                    // Participation questions are kept only as notification rows titled "R.S.V.P."
                    // with the hint prefix and class id "0".
                    for (int j = 0; j < length; j++) {
                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("qid");
                        date = c1.optString("timestamp");
                        String question = c1.optString("question");
                        String status = c1.optString("Status");
                        String schoolid = c1.optString("School_Id");
                        String timestamp = c1.optString("timestamp");
                        String extraclass = c1.optString("extraclass");

                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }

                        getSingle20Notifications(id, model);
                        // Status "0" removes the notification row whether or not it exists;
                        // otherwise the helper's check decides between insert and update.
                        if (status.equals("0")) {
                            db.deletet20Notification(id, model);
                        } else if (getSingle20Notifications(id, model) == 0) {
                            db.t20Notification(id, type, status, timestamp, "0", model, hint + "R.S.V.P.", date, question, schoolid, username, "0");
                        } else {
                            db.updatet20Notification(id, type, status, timestamp, "1", model, hint + "R.S.V.P.", date, question, schoolid, username, "0");
                        }
                    }
                    return "1";
                } else if (model.equals("Assignment")) {

                    // Assignments write both an assignment row and a notification row, using the
                    // record's own "Type" as the notification type.
                    for (int j = 0; j < length; j++) {
                        JSONObject c1 = apidata.getJSONObject(j);
                        id = c1.optString("Id");
                        title = c1.optString("Title");
                        message = c1.optString("Description");
                        date = c1.optString("Date");
                        // The due date and adder are stored only in the assignment row, not in the
                        // notification.
                        String dueDate = c1.optString("Duedate");
                        String assignmentType = c1.optString("Type");
                        String schoolid = c1.optString("Schoolid");
                        String addedBy = c1.optString("Addedby");
                        String status = c1.optString("Status");

                        classid = c1.optString("Classid");
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";
                        if (classid == null)
                            classid = "0";
                        if (classid != null && classid.equals("null"))
                            classid = "0";

                        String timestamp = c1.optString("Timestamp");
                        String extraclass = c1.optString("extraclass");

                        String hint = "";
                        if (extraclass.equals("null")) {
                            hint = "Class : Preschool - ";
                        } else if (!extraclass.equals("")) {
                            hint = "Class : " + extraclass + " - ";
                        } else {
                            hint = "";
                        }

                        // Existing assignments are found by id, model and username in the
                        // assignment table.
                        if (db.getAssignment(id, model, username) != 0) {
                            // Any status other than "1" deletes here, so a missing or unexpected
                            // Status also removes the assignment.
                            if (!status.equals("1")) {
                                db.deleteAssignment(new Assignment(id, model, username));
                                db.deletet20Notification(id, model);
                            } else {
                                int a;
                                try {
                                    a = db.getSingle20Notification(id, model);
                                } catch (Exception e) {
                                    db.t20Notification(id, assignmentType, status, timestamp, "0", model
                                            , hint + title, date, message, schoolid, username, classid);
                                    a = 2;
                                }

                                if (a == 1) {
                                    db.updatet20Notification(id, assignmentType, status, timestamp, "1", model
                                            , hint + title, date, message, schoolid, username, classid);
                                } else if (a == 0) {
                                    db.updatet20Notification(id, assignmentType, status, timestamp, "0", model
                                            , hint + title, date, message, schoolid, username, classid);
                                }

                                // The updated assignment keeps the hinted title and is saved with
                                // flag "1".
                                db.updateAssignment(new Assignment(id, hint + title, message, date, dueDate, assignmentType, addedBy, "1", model, username, timestamp, classid));
                            }
                        } else {

                            if (status.equals("1")) {
                                // A new active assignment is added before its notification row is
                                // written.
                                db.addAssignment(new Assignment(id, hint + title, message, date, dueDate, assignmentType, addedBy, "1", model, username, timestamp, classid));
                                db.t20Notification(id, assignmentType, status, timestamp, "0", model, hint + title, date, message, schoolid, username, classid);
                            }
                        }
                    }
                    // Assignment syncs report "2", the only branch that returns this value to the
                    // delegate.
                    return "2";
                }
            } catch (Exception e) {
                // JSON errors in any branch, other than newsletter, end up here and fall through
                // to "0"; records handled before the error keep whatever this method already
                // wrote.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }

        // Reached for a null response, a cancelled run skipped above, an unknown model or a caught
        // exception.
        return "0";

    }

    /**
     * AsyncTask runs this on the main thread with the string returned by doInBackground; without a
     * delegate the result is dropped.
     */
    @Override
    protected void onPostExecute(String status) {
        if (delegate != null) {
            delegate.processFinish(status);
        }
    }

    /**
     * Converts yyyy-MM-dd text into d-M-yyyy, so month and day lose leading zeros; any parse
     * failure, including empty or null input, returns null instead of throwing.
     */
    public String dateformat(String data) {
        String date = "";
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateformat = new SimpleDateFormat("d-M-yyyy");
            date = dateformat.format(parseFormat.parse(data));
        } catch (Exception e) {
            return null;
        }

        return date;
    }

    /**
     * Reports 1 when notification20 holds any row for this model and id and 0 otherwise, using its
     * own readable connection rather than the handler's lookup methods.
     */
    public int getSingle20Notifications(String id, String model) {

        int count = 0;
        if (id == null)
            return count;
        //Open connection to read only
        SQLiteDatabase db = this.db.getReadableDatabase();

        // Both values are bound as arguments, so the id and model are never spliced into the SQL
        // text.
        String selectQuery = "SELECT * FROM " + " notification20 where " + " model = ?" + " and " + " id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(model), id});
        // Only presence matters; several matching rows still give 1, and the cursor is closed
        // before returning.
        if (cursor.getCount() > 0) {
            count = 1;
        }
        cursor.close();

        return count;
    }

    /**
     * Returns 0 when the id is null or no notification20 row matches this model and id.
     */
    public int getstatus20Notifications(String id, String model) {

        int dbStatus = 0;
        if (id == null)
            return dbStatus;
        //Open connection to read only
        SQLiteDatabase db = this.db.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + " notification20 where " + " model = ?" + " and " + " id = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(model), id});
        if (cursor.getCount() > 0) {
            dbStatus = cursor.getColumnIndex("Status");

        }
        cursor.close();

        return dbStatus;
    }

}
