/*
 * Caches the app's records in one local SQLite database managed through Android's
 * SQLiteOpenHelper, with fifteen tables whose columns are all TEXT except profile's integer id and
 * three timestamp columns that default to CURRENT_TIMESTAMP. String constants name the tables and
 * columns and are spliced into the CREATE statements that onCreate runs and onUpgrade drops and
 * reruns. For most tables an add method copies a model object's getters into ContentValues and
 * inserts a row, an update method rewrites the rows matched by key columns and returns how many
 * changed, a count method reports how many rows match similar keys, and a timestamp method returns
 * the newest stored timestamp for a filter. Only profile declares a key, so SQLite accepts
 * duplicate rows and the counts are the way to check before choosing add or update. The add
 * methods and sqlDelete close the connection when done; the other methods leave it open.
 */
package com.synera.college.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synera.college.model.Assignment;
import com.synera.college.model.AssignmentFeedback;
import com.synera.college.model.AssignmentQuery;
import com.synera.college.model.Attachments;
import com.synera.college.model.GSEvents;
import com.synera.college.model.PaymentDetails;
import com.synera.college.model.Profiledata;
import com.synera.college.model.SQChat;
import com.synera.college.model.SQCircular;
import com.synera.college.model.SQPDNotification;
import com.synera.college.model.SQSplashscreen;
import com.synera.college.model.SQTimetable;
import com.synera.college.model.SQWMUpdates;
import com.synera.college.model.StudentFeedback;

/**
 * Every instance opens the same named database file. SQLiteOpenHelper keeps one connection per
 * instance, so when an add method calls close(), the next getWritableDatabase or
 * getReadableDatabase call on the instance opens a new one.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened. Because onUpgrade drops every table, any increase discards all cached rows; for
     * example, a device holding version 26 runs onUpgrade(db, 26, 27) once and then starts with
     * empty tables.
     */
    private static final int DATABASE_VERSION = 27;
    /**
     * File name of the database in the app's database directory. A different name makes the helper
     * create a new, empty database and leaves the old file where it is.
     */
    private static final String DATABASE_NAME = "PreschoolConnect";

    // Table
    static final String TABLE_EVENTS = "events";
    static final String TABLE_CIRCULAR = "circular";
    static final String TABLE_WMUPDATES = "wmupdates";
    static final String TABLE_PDNOTIFICATION = "pdnotification";
    static final String TABLE_CHAT = "chat";
    static final String TABLE_MTIMETABLE = "timetable";
    static final String TABLE_SPLASHSCREEN = "splashscreen";
    static final String TABLE_ASSIGNMENT = "assignment";
    static final String TABLE_ATTACHMENTS = "attachments";
    static final String TABLE_ASSIGNMENT_QUERY = "query";
    static final String TABLE_ASSIGNMENT_FEEDBACK = "Assignmentfeedback";
    static final String TABLE_STUDENT_FEEDBACK = "studentfeedback";
    // Columns
    static final String KEY_ID = "id";
    /**
     * The KEY_ constants are shared: events, circular, wmupdates, pdnotification, chat, timetable,
     * splashscreen and notification20 all use the same "id", "username" and "timestamp" names.
     * Renaming one changes that column in every CREATE statement and every query that uses it, and
     * existing databases only pick up the change after a version bump.
     */
    static final String KEY_DATE = "date";
    /**
     * Public, unlike most column names here, so code outside this package can name the
     * notification20 "model" column directly, for example in a selection string.
     */
    public static final String KEY_MODEL = "model";
    static final String KEY_TITLE = "title";
    static final String KEY_MESSAGE = "message";
    static final String KEY_FUNIQ = "funiq";
    static final String KEY_STATUS = "status";
    static final String KEY_TIME = "time";
    static final String KEY_TYPE = "type";
    static final String KEY_USERNAME = "username";
    static final String KEY_TIMESTAMP = "timestamp";
    /**
     * KEYW_MESSAGE, KEYN_TITLE and KEY_TITLE all resolve to "title". addSQWMUpdates stores
     * getTitle() through KEYW_MESSAGE, so the wmupdates table has a "title" column and no
     * "message" column.
     */
    static final String KEYW_MESSAGE = "title";
    static final String KEYN_TITLE = "title";
    static final String KEYW_FILE = "file";
    static final String KEYN_IMAGE = "image";
    static final String KEYN_PDF = "pdf";
    static final String KEYN_PLACE = "place";
    static final String KEY_IMAGESIZE = "imagesize";
    static final String KEY_FILESIZE = "filesize";
    /**
     * The stored column name is "startime", so any handwritten SQL against the timetable must use
     * that exact spelling. Going through this constant avoids a mismatch.
     */
    static final String KEY_STARTTIME = "startime";
    static final String KEY_TIMEMARKID = "timemarkid";
    static final String KEY_ENDTIME = "endtime";
    static final String KEY_COURSENAME = "coursename";
    /**
     * The column is created as "sbujectname". Queries must use the constant or this exact
     * spelling, or SQLite reports no such column.
     */
    static final String KEY_SUBJECTNAME = "sbujectname";
    static final String KEY_TIMETABLE_NAME = "name";
    static final String KEY_SCHOOLID = "schoolid";
    /**
     * In notification20, t20Notification always writes "0" here, updatet20Notificationstatus
     * writes "1", and get20readNotification counts rows equal to 1. getSingle20Notification reads
     * this column back as an int.
     */
    static final String KEY_READ = "read";
    /**
     * Present in events, circular, wmupdates, pdnotification, timetable, assignment and
     * notification20. In the notification20 queries, a stored classid of 0 matches every class
     * passed in, alongside rows for the requested class.
     */
    static final String KEY_CLASS_ID = "classid";
    static final String KEY_BREAKFAST ="breakfast";
    static final String KEY_LUNCH = "lunch";
    static final String KEY_EVESKS = "evesks";
    static final String KEY_OTHERS = "others";
    static final String KEY_NAPTIME = "naptime";
    static final String KEY_NAPTIMETO = "naptime_to";
    static final String KEY_DIAPERTIME = "diapertime";
    static final String KEY_DIAPER = "diaper";

    /**
     * The numbered nap and diaper columns exist only in pdnotification. addSQPDNotification and
     * updateSQPDNotification both write every one of them, so a new numbered slot needs a
     * constant, a column in CREATE_TABLE_PDNOTIFICATION and a put in both methods.
     */
    static final String KEY_NAPTIME1 = "naptime1";
    static final String KEY_NAPTIMETO1 = "naptime_to1";
    static final String KEY_DIAPERTIME1 = "diapertime1";
    static final String KEY_DIAPER1 = "diaper1";

    static final String KEY_NAPTIME2 = "naptime2";
    static final String KEY_NAPTIMETO2 = "naptime_to2";
    static final String KEY_DIAPERTIME2 = "diapertime2";
    static final String KEY_DIAPER2 = "diaper2";
    static final String KEY_DIAPERTIME3 = "diapertime3";
    static final String KEY_DIAPER3 = "diaper3";
    // assignment columns
    static final String A_KEY_ID = "Id";
    static final String A_KEY_TITLE = "Title";
    static final String A_KEY_DESCRIPTION = "Description";
    static final String A_KEY_DATE = "Date";
    static final String A_KEY_DUE_DATE = "Duedate";
    static final String A_KEY_TYPE = "Type";
    static final String A_KEY_ADDED_BY = "Addedby";
    static final String A_KEY_STATUS = "Status";
    static final String A_KEY_FUNIQ = "Funiq";
    static final String A_KEY_USERNAME = "Username";
    static final String A_KEY_TIMESTAMP = "Timestamp";
    //attachment columns
    static final String AT_KEY_ID = "Id";
    static final String AT_KEY_ASSGID = "Assgid";
    static final String AT_KEY_FILE = "File";
    static final String AT_KEY_STATUS = "Status";
    static final String AT_KEY_USERNAME = "Username";
    static final String AT_KEY_TIMESTAMP = "Timestamp";
    static final String AT_KEY_FUNIQ = "Funiq";
    // assignment query columns
    static final String Q_KEY_ID = "id";
    static final String Q_KEY_ASSGID = "assgid";
    static final String Q_KEY_TEXT = "text";
    static final String Q_KEY_ADDEDBY = "Added_By";
    static final String Q_KEY_OWNER = "owner";
    static final String Q_KEY_STATUS = "Status";
    static final String Q_KEY_FUNIQ = "Funiq";
    static final String Q_KEY_USERNAME = "Username";
    static final String Q_KEY_TIMESTAMP = "Timestamp";
    // assignment feedback columns
    static final String AF_KEY_ID = "Id";
    static final String AF_KEY_ASSGID = "Assgid";
    static final String AF_KEY_FEEDBACK = "Feedback";
    static final String AF_KEY_ADDED_BY = "Addedby";
    static final String AF_KEY_STATUS = "Status";
    static final String AF_KEY_FUNIQ = "Funiq";
    static final String AF_KEY_USERNAME = "Username";
    static final String AF_KEY_TIMESTAMP = "Timestamp";
    // student feedback columns
    static final String SF_KEY_ASSGID = "Assgid";
    static final String SF_KEY_FEEDBACK = "Feedback";
    static final String SF_KEY_FUNIQ = "Funiq";
    static final String SF_KEY_USERNAME = "Username";
    static final String SF_KEY_TIMESTAMP = "Timestamp";

    /**
     * KEY_ADDEDBY and KEY_OWNER are used only by the chat table. The query table uses its own
     * Q_KEY_ADDEDBY ("Added_By") and Q_KEY_OWNER.
     */
    static final String KEY_ADDEDBY = "addedby";
    static final String KEY_OWNER = "owner";

    /**
     * Every column is TEXT, with no key or constraint. SQLite's TEXT affinity stores numbers put
     * through ContentValues as text (7 becomes '7'), so the string selection arguments used in the
     * lookups compare equal to them. Identical rows can be inserted more than once.
     */
    private static final String CREATE_TABLE_EVENTS = "CREATE TABLE " + TABLE_EVENTS + "("
            + KEY_ID + " TEXT," + KEY_DATE + " TEXT,"
            + KEY_MESSAGE + " TEXT,"+ KEY_FUNIQ + " TEXT," +
            KEY_TIME + " TEXT," +  KEY_TYPE + " TEXT,"+ KEY_USERNAME + " TEXT," + KEY_TIMESTAMP + " TEXT," + KEY_CLASS_ID + " TEXT"
            +" )";

    /**
     * Attachments are looked up by Assgid together with Funiq and Username in getAttachments. No
     * foreign key ties Assgid to the assignment table, so deleteAssignment leaves an assignment's
     * attachment rows in place.
     */
    private static final String CREATE_TABLE_ATTACHMENTS = "CREATE TABLE " + TABLE_ATTACHMENTS + "("
            + AT_KEY_ID + " TEXT," + AT_KEY_ASSGID + " TEXT,"
            + AT_KEY_FILE + " TEXT," + AT_KEY_STATUS + " TEXT," + AT_KEY_FUNIQ + " TEXT,"
            + AT_KEY_USERNAME + " TEXT," + AT_KEY_TIMESTAMP + " TEXT"
            + " )";

    /**
     * Same columns as events, except that status takes the place of time.
     */
    private static final String CREATE_TABLE_CIRCULAR = "CREATE TABLE " + TABLE_CIRCULAR + "("
            + KEY_ID + " TEXT," + KEY_DATE + " TEXT," + KEY_MESSAGE + " TEXT,"+ KEY_FUNIQ + " TEXT,"
            + KEY_STATUS + " TEXT,"+ KEY_TYPE + " TEXT,"+ KEY_USERNAME + " TEXT," + KEY_TIMESTAMP + " TEXT,"  + KEY_CLASS_ID + " TEXT"
            + " )";

    /**
     * The message text lives in the "title" column through KEYW_MESSAGE. file and filesize hold
     * what getFile and getFilesize return.
     */
    private static final String CREATE_TABLE_WMUPDATES = "CREATE TABLE " + TABLE_WMUPDATES + "("
            + KEY_ID + " TEXT," + KEY_DATE + " TEXT," + KEYW_MESSAGE + " TEXT,"  + KEYW_FILE + " TEXT,"
            + KEY_FILESIZE + " TEXT," +  KEY_FUNIQ + " TEXT," +  KEY_STATUS + " TEXT," + KEY_TYPE + " TEXT,"
            + KEY_USERNAME + " TEXT," + KEY_TIMESTAMP + " TEXT,"  + KEY_CLASS_ID + " TEXT"
            + " )";

    /**
     * The widest table, with thirty-three columns. addSQPDNotification and updateSQPDNotification
     * must put each of them. Because onCreate runs only for a new database, a column added here
     * reaches existing installs only after a DATABASE_VERSION increase triggers onUpgrade.
     */
    private static final String CREATE_TABLE_PDNOTIFICATION = "CREATE TABLE " + TABLE_PDNOTIFICATION + "("
            + KEY_ID + " TEXT," + KEY_TITLE + " TEXT," + KEY_MESSAGE + " TEXT,"+ KEYN_IMAGE + " TEXT,"
            +KEYN_PDF + " TEXT,"+KEY_IMAGESIZE + " TEXT,"+ KEY_FILESIZE + " TEXT,"
            +KEY_DATE + " TEXT," + KEYN_PLACE + " TEXT," + KEY_FUNIQ + " TEXT,"
            +KEY_STATUS + " TEXT,"+KEY_TYPE + " TEXT,"+ KEY_USERNAME + " TEXT," + KEY_TIMESTAMP + " TEXT,"
            + KEY_CLASS_ID + " TEXT,"+KEY_BREAKFAST + " TEXT ," +KEY_LUNCH + " TEXT,"+KEY_EVESKS + " TEXT,"+KEY_OTHERS + " TEXT,"
            +KEY_NAPTIME  + " TEXT,"+KEY_NAPTIMETO  + " TEXT,"+KEY_DIAPERTIME + " TEXT,"+KEY_DIAPER + " TEXT,"
            +KEY_NAPTIME1 + " TEXT,"+KEY_NAPTIMETO1 + " TEXT,"+KEY_DIAPERTIME1 + " TEXT,"+KEY_DIAPER1 + " TEXT,"
            +KEY_NAPTIME2 + " TEXT,"+KEY_NAPTIMETO2 + " TEXT,"+KEY_DIAPERTIME2 + " TEXT,"+KEY_DIAPER2 + " TEXT,"
            +KEY_DIAPERTIME3 + " TEXT,"+KEY_DIAPER3+ " TEXT "
            +" )";

    /**
     * Chat has no classid column, so its rows are matched only by id, funiq and username in
     * getSQChat, or by funiq, type and username in SingleChatgettimestamp.
     */
    private static final String CREATE_TABLE_CHAT = "CREATE TABLE " + TABLE_CHAT + "("
            + KEY_ID + " TEXT," + KEY_MESSAGE + " TEXT," + KEY_OWNER + " TEXT,"+ KEY_USERNAME + " TEXT,"
            + KEY_ADDEDBY + " TEXT,"+ KEY_FUNIQ + " TEXT,"+ KEY_STATUS + " TEXT,"+ KEY_TYPE + " TEXT,"+ KEY_TIMESTAMP+ " TEXT"
            + " )";

    /**
     * Timetable rows carry a start time, an end time and a timemarkid next to the shared id,
     * funiq, username and classid columns that the update and delete methods match on.
     */
    private static final String CREATE_TABLE_MTIMETABLE = "CREATE TABLE " + TABLE_MTIMETABLE + "("
            + KEY_ID + " TEXT," + KEY_TIMETABLE_NAME + " TEXT," + KEY_SUBJECTNAME + " TEXT,"+ KEY_COURSENAME + " TEXT,"
            + KEY_STARTTIME + " TEXT,"+ KEY_ENDTIME + " TEXT,"+ KEY_TIMEMARKID + " TEXT,"+ KEY_DATE + " TEXT,"
            + KEY_FUNIQ + " TEXT,"+ KEY_STATUS + " TEXT,"+ KEY_TYPE + " TEXT,"
            + KEY_USERNAME + " TEXT," + KEY_TIMESTAMP + " TEXT," + KEY_CLASS_ID + " TEXT"
            + " )";

    /**
     * Maps an image to a school and a user. getSplashScreenName filters by schoolid,
     * getSplashImage by username, and getSplashscreen counts by id and username.
     */
    private static final String CREATE_TABLE_SPLASHSCREEN = "CREATE TABLE " + TABLE_SPLASHSCREEN + "("
            + KEY_ID + " TEXT, "+ KEYN_IMAGE + " TEXT, " + KEY_SCHOOLID + " TEXT, "+ KEY_TIMESTAMP + " TEXT,"
            + KEY_USERNAME + " TEXT "
            + " )";

    /**
     * Mixes capitalised assignment columns with the lowercase shared "classid" column, which
     * updateAssignment includes in its WHERE clause.
     */
    private static final String CREATE_TABLE_ASSIGNMENT = "CREATE TABLE " + TABLE_ASSIGNMENT + "("
            + A_KEY_ID + " TEXT," + A_KEY_TITLE + " TEXT," + A_KEY_DESCRIPTION + " TEXT,"+ A_KEY_DATE + " TEXT,"
            + A_KEY_DUE_DATE + " TEXT,"+ A_KEY_TYPE + " TEXT,"+ A_KEY_ADDED_BY + " TEXT,"
            + A_KEY_STATUS + " TEXT,"+ A_KEY_FUNIQ + " TEXT,"+ A_KEY_USERNAME + " TEXT,"
            + A_KEY_TIMESTAMP + " TEXT " + "," +KEY_CLASS_ID + " TEXT "
            +" )";

    /**
     * Query rows are matched by four keys (id, assgid, funiq, username) in both
     * deleteAssignmentQuery and getAssignmentQuery.
     */
    private static final String CREATE_TABLE_ASSIGNMENT_QUERY = "CREATE TABLE " + TABLE_ASSIGNMENT_QUERY + "("
            + Q_KEY_ID + " TEXT," + Q_KEY_ASSGID + " TEXT,"
            + Q_KEY_TEXT + " TEXT," + Q_KEY_ADDEDBY + " TEXT," + Q_KEY_OWNER + " TEXT," + Q_KEY_STATUS + " TEXT,"
            +Q_KEY_FUNIQ + " TEXT," + Q_KEY_USERNAME + " TEXT,"+ Q_KEY_TIMESTAMP + " TEXT"
            + " )";

    private static final String CREATE_TABLE_ASSIGNMENT_FEEDBACK = "CREATE TABLE " + TABLE_ASSIGNMENT_FEEDBACK + "("
            + AF_KEY_ID + " TEXT," + AF_KEY_ASSGID + " TEXT,"
            + AF_KEY_FEEDBACK + " TEXT," + AF_KEY_ADDED_BY + " TEXT," + AF_KEY_STATUS + " TEXT,"
            + AF_KEY_FUNIQ + " TEXT," + AF_KEY_USERNAME + " TEXT,"+ AF_KEY_TIMESTAMP + " TEXT"
            + " )";

    /**
     * Timestamp defaults to CURRENT_TIMESTAMP, which SQLite fills as a UTC 'YYYY-MM-DD HH:MM:SS'
     * text when an insert leaves the column out, as addStudentFeedback does.
     */
    private static final String CREATE_TABLE_STUDENT_FEEDBACK = "CREATE TABLE " + TABLE_STUDENT_FEEDBACK + "("
            + SF_KEY_ASSGID + " TEXT,"
            + SF_KEY_FEEDBACK + " TEXT,"
            + SF_KEY_FUNIQ + " TEXT,"
            + SF_KEY_USERNAME + " TEXT,"+ SF_KEY_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP"
            + " )";

    public static final String TABLE_PROFILE = "profile";
    public static final String KEY_PNAME = "pname";
    public static final String KEY_PIMAGE = "pimage";

    /**
     * The only table with a declared key. Because of AUTOINCREMENT, ids are never reused: after
     * rows 1 to 3 are removed by deleteProfile, the next addprofile gets id 4.
     */
    private static final String CREATE_TABLE_PROFILE = "CREATE TABLE " + TABLE_PROFILE + "("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_PNAME + " TEXT,"
            + KEY_PIMAGE +" TEXT"
            + " )";

    public static final String TABLE_PAYMENT = "paymentdetails";
    public static final String KEY_PAYMENT = "payment";
    public static final String KEY_VALIDITY = "validity";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PAYMENT_FUNIQ = "funiq";
    public static final String KEY_PAYMENT_USERNAME = "username";
    public static final String KEY_PAYMENT_TIMESTAMPS = "timestamp";

    /**
     * Timestamp is filled by CURRENT_TIMESTAMP because addPaymentDetails and updatePaymentDetails
     * never put it. Rows are matched by funiq and username only.
     */
    private static final String CREATE_TABLE_PAYMENT = " CREATE TABLE " + TABLE_PAYMENT + "("
            + KEY_PAYMENT + " TEXT,"
            + KEY_VALIDITY + " TEXT,"
            + KEY_PRICE +" TEXT,"
            + KEY_PAYMENT_FUNIQ +" TEXT,"
            + KEY_PAYMENT_USERNAME +" TEXT,"
            + KEY_PAYMENT_TIMESTAMPS + " DATETIME DEFAULT CURRENT_TIMESTAMP"
            +" )";


    public static final String TABLE_20NOTIFICATION = "notification20";

    /**
     * The timestamp default applies only when an insert omits the column. t20Notification always
     * puts it, so a null timestamp argument stores NULL rather than the current time. The read and
     * model columns drive the read-status methods.
     */
    private static final String CREATE_TABLE_20NOTIFICATION = " CREATE TABLE " + TABLE_20NOTIFICATION + "("
            + KEY_ID + " TEXT,"
            + KEY_TYPE + " TEXT,"
            + KEY_STATUS +" TEXT,"
            + KEY_READ +" TEXT,"
            + KEY_MODEL +" TEXT,"
            + KEY_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP ,"
            + KEY_DATE + " TEXT,"
            + KEY_TITLE + " TEXT,"
            + KEY_MESSAGE + " TEXT ,"
            + KEY_SCHOOLID + " TEXT,"
            + KEY_USERNAME + " TEXT,"
            + KEY_CLASS_ID + " TEXT "+ " )";

    // Constructor
    public DatabaseHandler(Context context) {
        // Passes a null CursorFactory, so the default cursor class is used. Nothing is opened
        // here; the first getWritableDatabase or getReadableDatabase call creates the file and
        // runs onCreate, or runs onUpgrade when the stored version is lower than 27.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. The tables have no foreign keys, so
        // the order of these statements does not matter, but each new table needs its own execSQL
        // here and a matching DROP in onUpgrade.
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_CIRCULAR);
        db.execSQL(CREATE_TABLE_WMUPDATES);
        db.execSQL(CREATE_TABLE_PDNOTIFICATION);
        db.execSQL(CREATE_TABLE_CHAT);
        db.execSQL(CREATE_TABLE_MTIMETABLE);
        db.execSQL(CREATE_TABLE_SPLASHSCREEN);
        db.execSQL(CREATE_TABLE_ASSIGNMENT);
        db.execSQL(CREATE_TABLE_ATTACHMENTS);
        db.execSQL(CREATE_TABLE_ASSIGNMENT_QUERY);
        db.execSQL(CREATE_TABLE_ASSIGNMENT_FEEDBACK);
        db.execSQL(CREATE_TABLE_STUDENT_FEEDBACK);
        db.execSQL(CREATE_TABLE_PROFILE);
        db.execSQL(CREATE_TABLE_PAYMENT);
        db.execSQL(CREATE_TABLE_20NOTIFICATION);
    }

    /**
     * Runs for any older version, whatever the gap (20 to 27 behaves like 26 to 27). It drops all
     * fifteen tables, including the profile and payment rows, then rebuilds the empty schema. IF
     * EXISTS keeps the drop from failing when an older schema lacked a table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCULAR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WMUPDATES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PDNOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MTIMETABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPLASHSCREEN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ASSIGNMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTACHMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ASSIGNMENT_QUERY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ASSIGNMENT_FEEDBACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT_FEEDBACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_20NOTIFICATION);

        // Create tables again
        onCreate(db);
    }

    // add rows
    public void addGSEvents(GSEvents gsEvents) {
        // The first call may create or upgrade the database before returning it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, gsEvents.getID());
        values.put(KEY_DATE, gsEvents.getDate());
        values.put(KEY_MESSAGE, gsEvents.getEvents());
        values.put(KEY_FUNIQ, gsEvents.getFUniq());
        values.put(KEY_TIME, gsEvents.getTime());
        values.put(KEY_TYPE, gsEvents.getType());
        values.put(KEY_CLASS_ID, gsEvents.getClassid());
        values.put(KEY_TIMESTAMP, gsEvents.getTimestamp());
        values.put(KEY_USERNAME, gsEvents.getUsername());


        // The row id that insert returns is discarded. insert signals an error with -1 rather than
        // throwing, so callers of this method cannot tell whether the row was stored.
        db.insert(TABLE_EVENTS, null, values);
        // Closes the helper's shared connection. Any Cursor still open from this helper belongs to
        // that connection, so callers should finish reading before adding rows.
        db.close();
    }

    // add rows
    public void addSQCircular(SQCircular sqCircular) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, sqCircular.getCID());
        values.put(KEY_DATE, sqCircular.getCDate());
        values.put(KEY_MESSAGE, sqCircular.getCMessage());
        values.put(KEY_FUNIQ, sqCircular.getFUniq());
        values.put(KEY_STATUS, sqCircular.getCStatus());
        values.put(KEY_TYPE, sqCircular.getCType());
        values.put(KEY_TIMESTAMP, sqCircular.getCTimestamp());
        values.put(KEY_USERNAME, sqCircular.getUsername());
        values.put(KEY_CLASS_ID, sqCircular.getClassid());
        db.insert(TABLE_CIRCULAR, null, values);
        db.close();
    }

    // add rows
    public void addprofile(Profiledata prof) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // No id is put, so SQLite assigns the next AUTOINCREMENT value.
        values.put(KEY_PNAME, prof.getName());
        values.put(KEY_PIMAGE, prof.getImage());

        db.insert(TABLE_PROFILE, null, values);
        db.close();
    }

    // add rows
    public void addPaymentDetails(PaymentDetails paymentdetails) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Timestamp is left out, so the column default records the insert time.
        values.put(KEY_PAYMENT, paymentdetails.getPayment());
        values.put(KEY_VALIDITY, paymentdetails.getValidity());
        values.put(KEY_PRICE, paymentdetails.getPrice());
        values.put(KEY_PAYMENT_FUNIQ, paymentdetails.getFuniq());
        values.put(KEY_PAYMENT_USERNAME, paymentdetails.getUsername());

        db.insert(TABLE_PAYMENT, null, values);
        db.close();
    }

    // add rows
    public void addAssignment(Assignment assignment) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(A_KEY_ID, assignment.getId());
        values.put(A_KEY_TITLE, assignment.getTitle());
        values.put(A_KEY_DESCRIPTION, assignment.getDescription());
        values.put(A_KEY_DATE, assignment.getDate());
        values.put(A_KEY_DUE_DATE, assignment.getDuedate());
        values.put(A_KEY_TYPE, assignment.getType());
        // The class id goes into the lowercase shared "classid" column, not an A_KEY_ name.
        values.put(KEY_CLASS_ID, assignment.getClassid());
        values.put(A_KEY_ADDED_BY, assignment.getAddedby());
        values.put(A_KEY_STATUS, assignment.getStatus());
        values.put(A_KEY_FUNIQ, assignment.getFuniq());
        values.put(A_KEY_USERNAME, assignment.getUsername());
        values.put(A_KEY_TIMESTAMP, assignment.getTimestamp());

        db.insert(TABLE_ASSIGNMENT, null, values);
        db.close();
    }

    // add rows
    public void addAttachments(Attachments attachments) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AT_KEY_ID, attachments.getId());
        values.put(AT_KEY_ASSGID, attachments.getAssgid());
        values.put(AT_KEY_FILE, attachments.getFile());
        values.put(AT_KEY_STATUS, attachments.getStatus());
        values.put(AT_KEY_FUNIQ, attachments.getFuniq());
        values.put(AT_KEY_USERNAME, attachments.getUsername());
        values.put(AT_KEY_TIMESTAMP, attachments.getTimestamp());

        db.insert(TABLE_ATTACHMENTS, null, values);
        db.close();
    }

    // add rows
    public void addAssignmentQuery(AssignmentQuery assignmentQuery) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Q_KEY_ID, assignmentQuery.getId());
        values.put(Q_KEY_ASSGID, assignmentQuery.getAssgid());
        values.put(Q_KEY_TEXT, assignmentQuery.getText());
        values.put(Q_KEY_ADDEDBY, assignmentQuery.getAddedby());
        values.put(Q_KEY_OWNER, assignmentQuery.getOwner());
        values.put(Q_KEY_STATUS, assignmentQuery.getStatus());
        values.put(Q_KEY_FUNIQ, assignmentQuery.getFuniq());
        values.put(Q_KEY_USERNAME, assignmentQuery.getUsername());
        values.put(Q_KEY_TIMESTAMP, assignmentQuery.getTimestamp());

        db.insert(TABLE_ASSIGNMENT_QUERY, null, values);
        db.close();
    }

    // add rows
    public void addAssignmentFeedback(AssignmentFeedback assignmentFeedback) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AF_KEY_ID, assignmentFeedback.getId());
        values.put(AF_KEY_ASSGID, assignmentFeedback.getAssgid());
        values.put(AF_KEY_FEEDBACK, assignmentFeedback.getFeedback());
        values.put(AF_KEY_ADDED_BY, assignmentFeedback.getAddedby());
        values.put(AF_KEY_STATUS, assignmentFeedback.getStatus());
        values.put(AF_KEY_FUNIQ, assignmentFeedback.getFuniq());
        values.put(AF_KEY_USERNAME, assignmentFeedback.getUsername());
        values.put(AF_KEY_TIMESTAMP, assignmentFeedback.getTimestamp());

        db.insert(TABLE_ASSIGNMENT_FEEDBACK, null, values);
        db.close();
    }

    // add rows
    public void addStudentFeedback(StudentFeedback studentFeedback) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Timestamp is not put, so SQLite stores CURRENT_TIMESTAMP at insert time.
        // updateStudentFeedback also leaves it alone, so it keeps the time the row was first
        // added.
        values.put(SF_KEY_ASSGID, studentFeedback.getAssgid());
        values.put(SF_KEY_FEEDBACK, studentFeedback.getFeedback());
        values.put(SF_KEY_FUNIQ, studentFeedback.getFuniq());
        values.put(SF_KEY_USERNAME, studentFeedback.getUsername());

        db.insert(TABLE_STUDENT_FEEDBACK, null, values);
        db.close();
    }

    // add rows
    public void addSQWMUpdates(SQWMUpdates sqUpdates) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, sqUpdates.getID());
        values.put(KEY_DATE, sqUpdates.getDate());
        // The title is written to the "title" column through KEYW_MESSAGE.
        values.put(KEYW_MESSAGE, sqUpdates.getTitle());
        values.put(KEYW_FILE, sqUpdates.getFile());
        values.put(KEY_FILESIZE, sqUpdates.getFilesize());
        values.put(KEY_FUNIQ, sqUpdates.getFUniq());
        values.put(KEY_STATUS, sqUpdates.getStatus());
        values.put(KEY_CLASS_ID, sqUpdates.getClassid());
        values.put(KEY_TYPE, sqUpdates.getType());
        values.put(KEY_TIMESTAMP, sqUpdates.getTimestamp());
        values.put(KEY_USERNAME, sqUpdates.getUsername());
        db.insert(TABLE_WMUPDATES, null, values);
        db.close();
    }
     /**
      * Inserts one notification20 row from plain strings rather than a model object. The read
      * argument is not stored: every new row gets read "0" until updatet20Notificationstatus sets
      * it to "1".
      */
     public void t20Notification( String id, String type, String status,String timestamp,String read,String model,String title,String date,String message,String schoolid,String username,String classid)
     {
         SQLiteDatabase db = this.getWritableDatabase();

         ContentValues values = new ContentValues();
         values.put(KEY_ID, id);
         values.put(KEY_TYPE, type);
         values.put(KEY_TIMESTAMP, timestamp);
         values.put(KEY_STATUS, status);
         values.put(KEY_READ, "0");
         values.put(KEY_MODEL, model);
         values.put(KEY_DATE, date);
         values.put(KEY_TITLE, title);
         values.put(KEY_MESSAGE, message);
         values.put(KEY_CLASS_ID, classid);
         values.put(KEY_SCHOOLID , schoolid);
         values.put(KEY_USERNAME, username);

         db.insert(TABLE_20NOTIFICATION, null, values);
         db.close();

     }

    // add rows
    public void addSQPDNotification(SQPDNotification sqUpdates) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Copies all thirty-three pdnotification columns from the model object. The put order does
        // not matter because ContentValues is keyed by column name.
        values.put(KEY_ID, sqUpdates.getID());
        values.put(KEY_TITLE, sqUpdates.getTitle());
        values.put(KEY_MESSAGE, sqUpdates.getMessage());
        values.put(KEYN_IMAGE, sqUpdates.getImage());
        values.put(KEYN_PDF, sqUpdates.getPdf());
        values.put(KEY_IMAGESIZE, sqUpdates.getImagesize());
        values.put(KEY_FILESIZE, sqUpdates.getFilesize());
        values.put(KEY_DATE, sqUpdates.getDate());
        values.put(KEYN_PLACE, sqUpdates.getPlace());
        values.put(KEY_CLASS_ID, sqUpdates.getClassid());
        values.put(KEY_FUNIQ, sqUpdates.getFUniq());
        values.put(KEY_STATUS, sqUpdates.getStatus());
        values.put(KEY_TYPE, sqUpdates.getType());
        values.put(KEY_TIMESTAMP, sqUpdates.getTimestamp());
        values.put(KEY_USERNAME, sqUpdates.getUsername());
        values.put(KEY_BREAKFAST, sqUpdates.getBreakfast());
        values.put(KEY_LUNCH, sqUpdates.getLunch());
        values.put(KEY_EVESKS, sqUpdates.getEvesks());
        values.put(KEY_OTHERS, sqUpdates.getOthers());
        values.put(KEY_NAPTIME, sqUpdates.getNaptime());
        values.put(KEY_NAPTIMETO, sqUpdates.getNaptime_to());
        values.put(KEY_DIAPERTIME, sqUpdates.getDiapertime());
        values.put(KEY_DIAPER, sqUpdates.getDiaper());
        values.put(KEY_NAPTIME1, sqUpdates.getNaptime1());
        values.put(KEY_NAPTIMETO1, sqUpdates.getNaptime_to1());
        values.put(KEY_DIAPERTIME1, sqUpdates.getDiapertime1());
        values.put(KEY_DIAPER1, sqUpdates.getDiaper1());
        values.put(KEY_NAPTIME2, sqUpdates.getNaptime2());
        values.put(KEY_NAPTIMETO2, sqUpdates.getNaptime_to2());
        values.put(KEY_DIAPERTIME2, sqUpdates.getDiapertime2());
        values.put(KEY_DIAPER2, sqUpdates.getDiaper2());
        values.put(KEY_DIAPERTIME3, sqUpdates.getDiapertime3());
        values.put(KEY_DIAPER3, sqUpdates.getDiaper3());


        db.insert(TABLE_PDNOTIFICATION, null, values);
        db.close();
    }

    /**
     * Package-private, unlike the other add methods, so only classes in this package can insert
     * chat rows. The table has no classid, so none is stored.
     */
    void addSQChat(SQChat sqChat) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, sqChat.getID());
        values.put(KEY_MESSAGE, sqChat.getMessage());
        values.put(KEY_OWNER, sqChat.getOwner());
        values.put(KEY_USERNAME, sqChat.getUsername());
        values.put(KEY_ADDEDBY, sqChat.getAddedby());
        values.put(KEY_FUNIQ, sqChat.getFUniq());
        values.put(KEY_STATUS, sqChat.getStatus());
        values.put(KEY_TYPE, sqChat.getType());
        values.put(KEY_TIMESTAMP, sqChat.getTimestamp());

        db.insert(TABLE_CHAT, null, values);
        db.close();
    }

    // add rows
    public void addSQTimetable(SQTimetable sqtimetable) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Each column is put through the constant whose value the CREATE statement used, including
        // KEY_SUBJECTNAME's "sbujectname".
        values.put(KEY_ID, sqtimetable.getID());
        values.put(KEY_TIMETABLE_NAME, sqtimetable.getName());
        values.put(KEY_SUBJECTNAME, sqtimetable.getSubject());
        values.put(KEY_COURSENAME, sqtimetable.getCourse());
        values.put(KEY_STARTTIME, sqtimetable.getStartime());
        values.put(KEY_ENDTIME, sqtimetable.getEndtime());
        values.put(KEY_TIMEMARKID, sqtimetable.getTimemarkid());
        values.put(KEY_CLASS_ID, sqtimetable.getClassid());
        values.put(KEY_DATE, sqtimetable.getDate());
        values.put(KEY_FUNIQ, sqtimetable.getFUniq());
        values.put(KEY_STATUS, sqtimetable.getStatus());
        values.put(KEY_TYPE, sqtimetable.getType());
        values.put(KEY_TIMESTAMP, sqtimetable.getTimestamp());
        values.put(KEY_USERNAME, sqtimetable.getUsername());

        db.insert(TABLE_MTIMETABLE, null, values);
        db.close();
    }

    // add rows
    public void addSplashscreen(SQSplashscreen splashscreen) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Stores one image per call. Nothing removes older rows for the same school or user, so
        // sqlDelete is what clears this table.
        values.put(KEY_ID, splashscreen.getId());
        values.put(KEYN_IMAGE, splashscreen.getImage());
        values.put(KEY_SCHOOLID, splashscreen.getSchoolid());
        values.put(KEY_TIMESTAMP, splashscreen.getTimestamp());
        values.put(KEY_USERNAME, splashscreen.getUsername());

        db.insert(TABLE_SPLASHSCREEN, null, values);
        db.close();
    }

    // public int to update single row
    public int updateGSEvents(GSEvents gsEvents) {
        // The values omit id and funiq, and rewrite username and classid with the same values the
        // WHERE clause requires, so only date, message, time, type and timestamp can actually
        // change. Because the WHERE also requires classid, a row that getEvent counts (which
        // ignores classid) is not updated when its stored classid differs, and 0 is returned.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATE, gsEvents.getDate());
        values.put(KEY_MESSAGE, gsEvents.getEvents());
        values.put(KEY_TIME, gsEvents.getTime());
        values.put(KEY_TYPE, gsEvents.getType());
        values.put(KEY_CLASS_ID, gsEvents.getClassid());
        values.put(KEY_TIMESTAMP, gsEvents.getTimestamp());
        values.put(KEY_USERNAME, gsEvents.getUsername());


        // updating row
        return db.update(TABLE_EVENTS, values, KEY_ID + " = ?" + " and " + KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ? and " + KEY_CLASS_ID + " = ? ", new String[]{String.valueOf(gsEvents.getID()), String.valueOf(gsEvents.getFUniq()), String.valueOf(gsEvents.getUsername()), String.valueOf(gsEvents.getClassid())});
    }

    // public int to update single row
    public int updateAssignment(Assignment assignment) {
        // Every column, including the four key columns, is rewritten with the values that the
        // WHERE clause already requires, so only title, description, dates, type, addedby, status
        // and timestamp can change. The return value is the number of rows matched; duplicates are
        // all updated.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(A_KEY_ID, assignment.getId());
        values.put(A_KEY_TITLE, assignment.getTitle());
        values.put(A_KEY_DESCRIPTION, assignment.getDescription());
        values.put(A_KEY_DATE, assignment.getDate());
        values.put(A_KEY_DUE_DATE, assignment.getDuedate());
        values.put(A_KEY_TYPE, assignment.getType());
        values.put(A_KEY_ADDED_BY, assignment.getAddedby());
        values.put(A_KEY_STATUS, assignment.getStatus());
        values.put(A_KEY_FUNIQ, assignment.getFuniq());
        values.put(A_KEY_USERNAME, assignment.getUsername());
        values.put(KEY_CLASS_ID, assignment.getClassid());
        values.put(A_KEY_TIMESTAMP, assignment.getTimestamp());

        // updating row
        return db.update(TABLE_ASSIGNMENT, values, A_KEY_ID + " = ?" + " and " + A_KEY_FUNIQ + " =?" + " and " + A_KEY_USERNAME + " = ? and " + KEY_CLASS_ID + " = ? ", new String[]{String.valueOf(assignment.getId()), String.valueOf(assignment.getFuniq()), String.valueOf(assignment.getUsername()), String.valueOf(assignment.getClassid())});
    }

    // public int to update single row
    public int updateAttachments(Attachments attachments) {
        // The WHERE clause uses Id, Funiq and Username but not Assgid, so this call can move an
        // attachment to another Assgid.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AT_KEY_ID, attachments.getId());
        values.put(AT_KEY_ASSGID, attachments.getAssgid());
        values.put(AT_KEY_FILE, attachments.getFile());
        values.put(AT_KEY_STATUS, attachments.getStatus());
        values.put(AT_KEY_FUNIQ, attachments.getFuniq());
        values.put(AT_KEY_USERNAME, attachments.getUsername());
        values.put(AT_KEY_TIMESTAMP, attachments.getTimestamp());

        // updating row
        return db.update(TABLE_ATTACHMENTS, values, AT_KEY_ID + " = ?" + " and " + AT_KEY_FUNIQ + " = ?" + " and " + AT_KEY_USERNAME + " = ?", new String[]{String.valueOf(attachments.getId()), String.valueOf(attachments.getFuniq()), String.valueOf(attachments.getUsername())});
    }

    // public int to update single row
    public int updateAssignmentFeedback(AssignmentFeedback assignmentFeedback) {
        // Rows are matched by Id, Funiq and Username. Assgid, Feedback, Addedby, Status and
        // Timestamp take the new values.
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(AF_KEY_ID, assignmentFeedback.getId());
        values.put(AF_KEY_ASSGID, assignmentFeedback.getAssgid());
        values.put(AF_KEY_FEEDBACK, assignmentFeedback.getFeedback());
        values.put(AF_KEY_ADDED_BY, assignmentFeedback.getAddedby());
        values.put(AF_KEY_STATUS, assignmentFeedback.getStatus());
        values.put(AF_KEY_FUNIQ, assignmentFeedback.getFuniq());
        values.put(AF_KEY_USERNAME, assignmentFeedback.getUsername());
        values.put(AF_KEY_TIMESTAMP, assignmentFeedback.getTimestamp());

        // updating row
        return db.update(TABLE_ASSIGNMENT_FEEDBACK, values, AF_KEY_ID + " = ?" + " and " + AF_KEY_FUNIQ + " = ?" + " and " + AF_KEY_USERNAME + " = ?", new String[]{String.valueOf(assignmentFeedback.getId()), String.valueOf(assignmentFeedback.getFuniq()), String.valueOf(assignmentFeedback.getUsername())});
    }

    // public int to update single row
    public int updateStudentFeedback(StudentFeedback studentFeedback) {
        // Timestamp is not put, so it keeps the insert-time default. The three key columns are
        // rewritten with their own values, so only Feedback can change.
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(SF_KEY_ASSGID, studentFeedback.getAssgid());
        values.put(SF_KEY_FEEDBACK, studentFeedback.getFeedback());
        values.put(SF_KEY_FUNIQ, studentFeedback.getFuniq());
        values.put(SF_KEY_USERNAME, studentFeedback.getUsername());

        // updating row
        return db.update(TABLE_STUDENT_FEEDBACK, values, SF_KEY_ASSGID + " = ?" + " and " + SF_KEY_FUNIQ + " = ?" + " and " + SF_KEY_USERNAME + " = ?", new String[]{String.valueOf(studentFeedback.getAssgid()), String.valueOf(studentFeedback.getFuniq()), String.valueOf(studentFeedback.getUsername())});
    }

    // public int to update single row
    public int updateSQCircular(SQCircular sqCircular) {
        // Status and funiq are not written, so the stored status survives an update. With username
        // and classid fixed by the WHERE clause, only date, message, type and timestamp change.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATE, sqCircular.getCDate());
        values.put(KEY_MESSAGE, sqCircular.getCMessage());
        values.put(KEY_TYPE, sqCircular.getCType());
        values.put(KEY_TIMESTAMP, sqCircular.getCTimestamp());
        values.put(KEY_USERNAME, sqCircular.getUsername());
        values.put(KEY_CLASS_ID, sqCircular.getClassid());

        // updating row
        return db.update(TABLE_CIRCULAR, values, KEY_ID + " = ?" + " and " + KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?" + "and " + KEY_CLASS_ID + " = ?", new String[]{String.valueOf(sqCircular.getCID()),String.valueOf(sqCircular.getFUniq()),String.valueOf(sqCircular.getUsername()),String.valueOf(sqCircular.getClassid())});
    }

    // public int to update single row
    public int updateSQWMUpdates(SQWMUpdates sqUpdates) {
        // As in updateSQCircular, status and funiq are not written. The title goes to "title"
        // through KEYW_MESSAGE.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DATE, sqUpdates.getDate());
        values.put(KEYW_MESSAGE, sqUpdates.getTitle());
        values.put(KEYW_FILE, sqUpdates.getFile());
        values.put(KEY_FILESIZE, sqUpdates.getFilesize());
        values.put(KEY_CLASS_ID, sqUpdates.getClassid());
        values.put(KEY_TYPE, sqUpdates.getType());
        values.put(KEY_TIMESTAMP, sqUpdates.getTimestamp());
        values.put(KEY_USERNAME, sqUpdates.getUsername());

        // updating row
        return db.update(TABLE_WMUPDATES, values, KEY_ID + " = ?" + " and " + KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?" + " and " + KEY_CLASS_ID + " =? ", new String[]{String.valueOf(sqUpdates.getID()), String.valueOf(sqUpdates.getFUniq()),String.valueOf(sqUpdates.getUsername()), String.valueOf(sqUpdates.getClassid())});
    }



    /**
     * Marks every row with this id and model as read and returns how many changed. For example,
     * two duplicate rows for id "5" and the same model both get read "1" and the call returns 2.
     * id and model are bound directly, without String.valueOf.
     */
    public int updatet20Notificationstatus(String id,String model)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_READ, "1");

        return db.update(TABLE_20NOTIFICATION, values, KEY_ID + "  = ?" + " and " + KEY_MODEL + " = ? ",new String[]{id,model});
    }
    public int updatet20Notification( String id, String type, String status,String timestamp,String read,String model,String title,String date,String message,String schoolid,String username,String classid)
    {
        // Rewrites notification20 rows that already match the id, type, timestamp, status, read
        // and classid passed in.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_TYPE, type);
        values.put(KEY_TIMESTAMP, timestamp);
        values.put(KEY_STATUS, status);
        values.put(KEY_READ, read);
        values.put(KEY_MODEL,model);
        values.put(KEY_DATE, date);
        values.put(KEY_CLASS_ID,classid);
        values.put(KEY_TITLE, title);
        values.put(KEY_USERNAME, username);
        values.put(KEY_MESSAGE,message);
        values.put(KEY_SCHOOLID,schoolid);


        // Because those six columns must already hold the passed values, only model, date, title,
        // message, schoolid and username actually change. For example, id "5", type "t", read "0"
        // and classid "2" touch only rows holding exactly those values. username is not part of
        // the match, so matching rows belonging to other usernames are overwritten too.
        return db.update(TABLE_20NOTIFICATION, values,
                KEY_ID +   " = ?" + " and " + KEY_TYPE +  " = ? and " +
                        KEY_TIMESTAMP + " = ?" + " and "+
                        KEY_STATUS +  " = ? and " + KEY_READ +
                        " = ?" + " and "+ KEY_CLASS_ID + " = ? ",
                new String[]{String.valueOf(id),
                        type, String.valueOf(timestamp),
                        String.valueOf(status),
                        String.valueOf(read),
                        String.valueOf(classid)});
    }

    // public int to update single row
    public int updateSQPDNotification(SQPDNotification sqUpdates) {
        // Status is not written, so it keeps its stored value. funiq and classid are written with
        // the same values the WHERE clause requires.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, sqUpdates.getTitle());
        values.put(KEY_MESSAGE, sqUpdates.getMessage());
        values.put(KEYN_IMAGE, sqUpdates.getImage());
        values.put(KEYN_PDF, sqUpdates.getPdf());
        values.put(KEY_IMAGESIZE, sqUpdates.getImagesize());
        values.put(KEY_FILESIZE, sqUpdates.getFilesize());
        values.put(KEY_DATE, sqUpdates.getDate());
        values.put(KEYN_PLACE, sqUpdates.getPlace());
        values.put(KEY_FUNIQ, sqUpdates.getFUniq());
        values.put(KEY_CLASS_ID, sqUpdates.getClassid());
        values.put(KEY_TYPE, sqUpdates.getType());
        values.put(KEY_TIMESTAMP, sqUpdates.getTimestamp());
        values.put(KEY_USERNAME, sqUpdates.getUsername());
        values.put(KEY_BREAKFAST, sqUpdates.getBreakfast());
        values.put(KEY_LUNCH, sqUpdates.getLunch());
        values.put(KEY_EVESKS, sqUpdates.getEvesks());
        values.put(KEY_OTHERS, sqUpdates.getOthers());
        values.put(KEY_NAPTIME, sqUpdates.getNaptime());
        values.put(KEY_NAPTIMETO, sqUpdates.getNaptime_to());
        values.put(KEY_DIAPERTIME, sqUpdates.getDiapertime());
        values.put(KEY_DIAPER, sqUpdates.getDiaper());
        values.put(KEY_NAPTIME1, sqUpdates.getNaptime1());
        values.put(KEY_NAPTIMETO1, sqUpdates.getNaptime_to1());
        values.put(KEY_DIAPERTIME1, sqUpdates.getDiapertime1());
        values.put(KEY_DIAPER1, sqUpdates.getDiaper1());
        values.put(KEY_NAPTIME2, sqUpdates.getNaptime2());
        values.put(KEY_NAPTIMETO2, sqUpdates.getNaptime_to2());
        values.put(KEY_DIAPERTIME2, sqUpdates.getDiapertime2());
        values.put(KEY_DIAPER2, sqUpdates.getDiaper2());
        values.put(KEY_DIAPERTIME3, sqUpdates.getDiapertime3());
        values.put(KEY_DIAPER3, sqUpdates.getDiaper3());




        // updating row
        return db.update(TABLE_PDNOTIFICATION, values, KEY_ID + " = ?" + " and " + KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ? and " + KEY_CLASS_ID + " = ? ", new String[]{String.valueOf(sqUpdates.getID()), String.valueOf(sqUpdates.getFUniq()),String.valueOf(sqUpdates.getUsername()), String.valueOf(sqUpdates.getClassid())});
    }

    // public int to update single row
    public int updatePaymentDetails(PaymentDetails paymentdetails) {
        // Matches only on funiq and username, so every duplicate payment row for that pair
        // receives the new payment, validity and price. The timestamp keeps its insert-time
        // default.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PAYMENT, paymentdetails.getPayment());
        values.put(KEY_VALIDITY, paymentdetails.getValidity());
        values.put(KEY_PRICE, paymentdetails.getPrice());
        values.put(KEY_PAYMENT_FUNIQ, paymentdetails.getFuniq());
        values.put(KEY_PAYMENT_USERNAME, paymentdetails.getUsername());


        // updating row
        return db.update(TABLE_PAYMENT, values, KEY_PAYMENT_FUNIQ + " = ?" + " and " + KEY_PAYMENT_USERNAME + " = ?"  , new String[]{String.valueOf(paymentdetails.getFuniq()),String.valueOf(paymentdetails.getUsername())});
    }



    // public int to update single row
    public int updateSQTimetable(SQTimetable sqtimetable) {
        // Unlike updateSQCircular, this update also writes status. id stays as stored, and funiq,
        // username and classid are rewritten with the same values the WHERE clause requires.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TIMETABLE_NAME, sqtimetable.getName());
        values.put(KEY_SUBJECTNAME, sqtimetable.getSubject());
        values.put(KEY_COURSENAME, sqtimetable.getCourse());
        values.put(KEY_STARTTIME, sqtimetable.getStartime());
        values.put(KEY_ENDTIME, sqtimetable.getEndtime());
        values.put(KEY_CLASS_ID, sqtimetable.getClassid());
        values.put(KEY_TIMEMARKID, sqtimetable.getTimemarkid());
        values.put(KEY_DATE, sqtimetable.getDate());
        values.put(KEY_FUNIQ, sqtimetable.getFUniq());
        values.put(KEY_STATUS, sqtimetable.getStatus());
        values.put(KEY_TYPE, sqtimetable.getType());
        values.put(KEY_TIMESTAMP, sqtimetable.getTimestamp());
        values.put(KEY_USERNAME, sqtimetable.getUsername());


        // updating row
        return db.update(TABLE_MTIMETABLE, values, KEY_ID + " = ?" + " and " + KEY_FUNIQ + " = ?" + " and "+KEY_USERNAME+ " = ?" + " and " + KEY_CLASS_ID + " = ?" , new String[]{String.valueOf(sqtimetable.getID()),String.valueOf(sqtimetable.getFUniq()),String.valueOf(sqtimetable.getUsername()),String.valueOf(sqtimetable.getClassid())});
    }

    /**
     * Returns an open Cursor over id, pname and pimage, and the caller owns it and must close it.
     * The first argument false means duplicate rows are not collapsed, and with no ORDER BY the
     * row order is whatever SQLite returns.
     */
    public Cursor getAllProfileData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(false, TABLE_PROFILE,new String[]{"id",KEY_PNAME,KEY_PIMAGE},
                null,null,null,null,null,null);
        return cursor;
    }

    // count matching rows
    public int getEvent(String id, String funiq, String username) {
        // Because the parameters are Strings, String.valueOf turns a null argument into the text
        // "null", so the query then looks for that literal text instead of failing on a null
        // argument.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_EVENTS + " where " + KEY_ID + "= ? and " + KEY_FUNIQ + "= ? and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        // getCount makes the cursor run the whole query. Closing the cursor right after leaves
        // only the number, so callers hold no cursor.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    // count matching rows
    public int getCircular(String id, String funiq, String username) {
        // Same three-key count as getEvent, for the circular table.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CIRCULAR + " where " + KEY_ID + "= ? and " + KEY_FUNIQ + "= ? and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    // count matching rows
    public int getSQWMUpdates(String id, String funiq, String username) {
        // Same three-key count as getEvent, for the wmupdates table.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_WMUPDATES + " where " + KEY_ID + "= ? and " + KEY_FUNIQ + "= ? and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count matching rows
    public int getSQPDNotification(String id, String funiq, String username) {
        // Same three-key count as getEvent, for the pdnotification table.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PDNOTIFICATION + " where " + KEY_ID + "= ? and " + KEY_FUNIQ + "= ? and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count matching rows
    public int getSQChat(String id, String funiq, String username) {
        // Same three-key count as getEvent, for the chat table.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CHAT + " where " + KEY_ID + "= ? and " + KEY_FUNIQ + "= ? and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count matching rows
    public int getSQTimetable(String id, String funiq, String username) {
        // Same three-key count as getEvent, for the timetable table.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_MTIMETABLE + " where " + KEY_ID + "= ? and " + KEY_FUNIQ + "= ? and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count matching rows
    public int getSplashscreen(String id, String username) {
        // Counts by id and username only; schoolid plays no part in this lookup.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SPLASHSCREEN + " where " + KEY_ID + " = ? and " + KEY_USERNAME + "= ?", new String[]{String.valueOf(id), String.valueOf(username)});

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // image of the last splash screen row for the school
    public String getSplashScreenName(String schoolid) {
        // Returns null when no row has this schoolid, whereas getSplashImage returns an empty
        // string in the same situation.
        String image = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SPLASHSCREEN + " where " + KEY_SCHOOLID + " = ? " ;
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(schoolid)});
        // The loop keeps overwriting image, so the result comes from the last row visited. With no
        // ORDER BY, which row that is depends on SQLite's scan order.
        if (cursor.moveToFirst()) {
            do {
                image = cursor.getString(cursor.getColumnIndex(KEYN_IMAGE));
            } while (cursor.moveToNext());
        }

        return image;
    }

    // count matching rows
    public int getAssignment(String id, String funiq, String username) {
        // Same three-key count as getEvent, using the capitalised assignment columns.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ASSIGNMENT + " where " + A_KEY_ID + "= ? and " + A_KEY_FUNIQ + "= ? and " + A_KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count all rows
    public int get20Notification() {
        // Counts every notification20 row, across all usernames and classes.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_20NOTIFICATION, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count read notifications
    public int get20readNotification(String username,String classid) {
        // SQLite applies the column's TEXT affinity to the bare literals, so "classid = 0" matches
        // the text '0' and "read =1" matches '1'. For example, username "u" with classid "3"
        // counts u's rows with classid '3' or '0' whose read is '1'. The ORDER BY does not change
        // the count.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_20NOTIFICATION + " where "
                + KEY_USERNAME +"= ? and ( " +
                KEY_CLASS_ID + " = ? OR "+KEY_CLASS_ID +" = 0 )"+
                "and " +KEY_READ + " =1 "+" ORDER BY " + KEY_TIMESTAMP + " DESC" ,
                 new String[]{String.valueOf(username), String.valueOf(classid)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // getting single row
    public int getSingle20Notification(String id,String model) {
        // Any exception in the lookup is turned into a return of 0.
        try{
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT "
                +KEY_READ
                +" FROM " + TABLE_20NOTIFICATION
                + " where " + KEY_ID + " = ?"
                + " and  " + KEY_MODEL + " = ?", new String[]{String.valueOf(id), String.valueOf(model)});
        // When no row has this id and model, moveToFirst returns false and getInt throws, which
        // the catch turns into 0. So 0 means either an unread notification or none at all; only 1
        // proves a read row exists.
        cursor.moveToFirst();
         int readStatus =  cursor.getInt(cursor.getColumnIndex(KEY_READ));
        cursor.close();
        return readStatus;}
        catch (Exception ex)
        {
            return  0;
        }
    }

    // delete all rows
    public void sqlDelete() {

        // Despite the "all rows" comment, only the splashscreen table is emptied; every other
        // table keeps its rows.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ TABLE_SPLASHSCREEN);

        db.close();
    }


    // delete single row
    public int deleteUpdates(SQWMUpdates sqUpdates) {
        // classid is not part of the match, so rows with this id, funiq and username are deleted
        // for every class. Returns the number of rows removed.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_WMUPDATES, KEY_ID + " = ?" + " and "+KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(sqUpdates.getID()),String.valueOf(sqUpdates.getFUniq()),String.valueOf(sqUpdates.getUsername())});

    }

    // delete single row
    public int deleteSQCircular(SQCircular sqCircular) {
        // Like deleteUpdates, matches on id, funiq and username only, so a matching circular row
        // is removed whatever its classid.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_CIRCULAR, KEY_ID + " = ?" + " and "+KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(sqCircular.getCID()),String.valueOf(sqCircular.getFUniq()),String.valueOf(sqCircular.getUsername())});

    }

    // delete single row
    public int deleteEvents(GSEvents gsEvents) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_EVENTS, KEY_ID + " = ?" + " and "+KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(gsEvents.getID()),String.valueOf(gsEvents.getFUniq()),String.valueOf(gsEvents.getUsername())});

    }


    // delete single row
    public int deletet20Notification(String id, String model) {
        // model is not used in the selection, so every notification20 row with this id is deleted,
        // whatever its model, type or user.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_20NOTIFICATION, KEY_ID + " = ? "
                ,new String[]{String.valueOf(id)});

    }
    // delete single row
    public int deleteNotification(SQPDNotification sqUpdates) {
        // Matches on id, funiq and username, not classid, so a notification is removed for all
        // classes it was stored under.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_PDNOTIFICATION, KEY_ID + " = ?" + " and "+KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(sqUpdates.getID()),String.valueOf(sqUpdates.getFUniq()),String.valueOf(sqUpdates.getUsername())});

    }

    // delete single row
    public int deleteTimetable(SQTimetable sqtimetable) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_MTIMETABLE, KEY_ID + " = ?" + " and "+  KEY_FUNIQ + " =?" + " and " + KEY_USERNAME + " = ?", new String[]{String.valueOf(sqtimetable.getID()),String.valueOf(sqtimetable.getFUniq()),String.valueOf(sqtimetable.getUsername())});

    }

    // delete single row
    public int deleteAssignment(Assignment assignment) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only assignment rows are removed; attachments, queries and feedback that reference the
        // Assgid stay in their tables.
        return db.delete(TABLE_ASSIGNMENT, A_KEY_ID + " = ?" + " and " + A_KEY_FUNIQ + " =?" + " and " + A_KEY_USERNAME + " = ?", new String[]{String.valueOf(assignment.getId()), String.valueOf(assignment.getFuniq()), String.valueOf(assignment.getUsername())});

    }

    // delete single row
    public int deleteAssignmentQuery(AssignmentQuery assignmentQuery) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Uses all four query keys, the same ones getAssignmentQuery counts with, so a count of 1
        // there means this call deletes exactly one row.
        return db.delete(TABLE_ASSIGNMENT_QUERY, Q_KEY_ID + " = ?" + " and " + Q_KEY_ASSGID + " = ?" + " and " + Q_KEY_FUNIQ + " =?" + " and " + Q_KEY_USERNAME + " = ?", new String[]{String.valueOf(assignmentQuery.getId()), String.valueOf(assignmentQuery.getAssgid()), String.valueOf(assignmentQuery.getFuniq()), String.valueOf(assignmentQuery.getUsername())});

    }
    // count matching rows
    public int getAssignmentQuery(String id, String assgid, String funiq, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ASSIGNMENT_QUERY + " where " + Q_KEY_ID + "= ? and " + Q_KEY_ASSGID + "= ? and " + Q_KEY_FUNIQ + "= ? and " + Q_KEY_USERNAME + " = ?", new String[]{String.valueOf(id), String.valueOf(assgid), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    // count matching rows
    public int getAttachments(String assgid, String funiq, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every attachment of one assignment, not a single attachment: an assignment with
        // three files for this funiq and username returns 3.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ATTACHMENTS + " where " + AT_KEY_ASSGID + "= ? and " + AT_KEY_FUNIQ + " = ? and "+ AT_KEY_USERNAME +"= ?", new String[]{String.valueOf(assgid), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count matching rows
    public int getAssignmentFeedback(String assgid, String funiq, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by assignment, not by feedback Id. updateAssignmentFeedback instead matches by
        // Id, so the two methods do not use the same keys.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ASSIGNMENT_FEEDBACK + " where " + AF_KEY_ASSGID + "= ? and " + AF_KEY_FUNIQ + " = ? and " + AF_KEY_USERNAME + " = ?", new String[]{String.valueOf(assgid), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // count matching rows
    public int getStudentFeedback(String assgid, String funiq, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Uses the same three columns as updateStudentFeedback's WHERE clause, so a non-zero count
        // means that update will match rows.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_STUDENT_FEEDBACK + " where " + SF_KEY_ASSGID + "= ? and " + SF_KEY_FUNIQ + " = ? and " + SF_KEY_USERNAME + " = ?", new String[]{String.valueOf(assgid), String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts payment rows with the funiq and username that updatePaymentDetails matches on; a
     * count above 1 means an update would rewrite several rows.
     */
    public int getPaymentDetails(String funiq, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "
                + TABLE_PAYMENT + " where "
                + KEY_PAYMENT_FUNIQ + " = ?"
                + " and " + KEY_PAYMENT_USERNAME + " = ?", new String[]{String.valueOf(funiq), String.valueOf(username)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // public String to retrieve latest timestamp from database
    public String SingleCirculargettimestamp(String funiq, String type, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The timestamps are TEXT, so DESC sorts them as strings: '2024-05-02' sorts after
        // '2024-05-01', but an unpadded '999' also sorts after '1000' because '9' is greater than
        // '1'. The result is newest only when all stored values have the same width and format.
        String selectQuery = "SELECT  " + KEY_TIMESTAMP + " FROM " + TABLE_CIRCULAR + " where " + KEY_FUNIQ + " = ? and " + KEY_TYPE + " = ? and "+ KEY_USERNAME +" = ? ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(funiq), String.valueOf(type), String.valueOf(username)});

        // Returns an empty string when no row matches, and the string stored in the newest row
        // otherwise.
        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP));
        }
        return time;
    }
    // public String to retrieve latest timestamp from database
    public String Single20notificationtimestamp(String username,String classid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Here the 0 is quoted, which matches the same '0' text as the unquoted 0 in
        // get20readNotification. The newest timestamp is taken across the user's class rows and
        // class-0 rows together.
        String selectQuery = "SELECT  " + KEY_TIMESTAMP + " FROM "
                + TABLE_20NOTIFICATION + " where "
                 + KEY_USERNAME +" = ?"
                + " and ( " + KEY_CLASS_ID + " = ?"
                + " OR " + KEY_CLASS_ID + " = '0' ) ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(username), String.valueOf(classid)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP));
        }
        return time;
    }

    // public String to retrieve latest timestamp from database
    public String SingleEventsgettimestamp(String funiq, String type, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same text ordering as SingleCirculargettimestamp, applied to event rows filtered by
        // funiq, type and username.
        String selectQuery = "SELECT  " + KEY_TIMESTAMP + " FROM " + TABLE_EVENTS + " where " + KEY_FUNIQ + " = ? and " + KEY_TYPE + " = ? and "+ KEY_USERNAME +" = ? ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(funiq), String.valueOf(type), String.valueOf(username)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP));
        }
        return time;
    }


    // public String to retrieve latest timestamp from database
    public String SingleUpdategettimestamp(String funiq, String type, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters wmupdates by funiq, type and username and returns an empty string when nothing
        // matches.
        String selectQuery = "SELECT  " + KEY_TIMESTAMP + " FROM " + TABLE_WMUPDATES + " where " + KEY_FUNIQ + " = ? and " + KEY_TYPE + " = ? and "+ KEY_USERNAME +" = ? ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(funiq), String.valueOf(type), String.valueOf(username)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP));
        }
        return time;
    }

    // public String to retrieve latest timestamp from database
    public String Assignmentgettimestamp(String funiq, String type, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters on the assignment's Type column through A_KEY_TYPE, so type here means the
        // assignment type, not the shared "type" column of other tables.
        String selectQuery = "SELECT  " + A_KEY_TIMESTAMP + " FROM " + TABLE_ASSIGNMENT + " where " + A_KEY_FUNIQ + " = ? and " + A_KEY_TYPE + " = ? and "+ A_KEY_USERNAME +" = ? ORDER BY " + A_KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(funiq), String.valueOf(type), String.valueOf(username)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(A_KEY_TIMESTAMP));
        }
        return time;
    }

    // public String to retrieve latest timestamp from database
    public String SingleQuerygettimestamp(String funiq, String assgid, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The ORDER BY uses KEY_TIMESTAMP while the SELECT uses Q_KEY_TIMESTAMP; SQLite resolves
        // both to the same column because names are case-insensitive. The arguments are bound in
        // query order, assgid then funiq then username, which differs from the parameter order.
        String selectQuery = "SELECT  " + Q_KEY_TIMESTAMP + " FROM " + TABLE_ASSIGNMENT_QUERY + " where " + Q_KEY_ASSGID + "= ? and " + Q_KEY_FUNIQ + " = ? and "+ Q_KEY_USERNAME +" = ? ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(assgid), String.valueOf(funiq), String.valueOf(username)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(Q_KEY_TIMESTAMP));
        }
        return time;
    }

    // public String to retrieve latest timestamp from database
    public String SingleNotificationgettimestamp(String funiq, String type, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same lookup over pdnotification. It filters on funiq, type and username but not classid,
        // so the newest row from any class counts.
        String selectQuery = "SELECT  " + KEY_TIMESTAMP + " FROM " + TABLE_PDNOTIFICATION + " where " + KEY_FUNIQ + " = ? and " + KEY_TYPE + " = ? and "+ KEY_USERNAME +" = ? ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(funiq), String.valueOf(type), String.valueOf(username)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP));
        }
        return time;
    }

    // public String to retrieve latest timestamp from database
    public String SingleChatgettimestamp(String funiq, String type, String username) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Chat has no classid, so the newest timestamp is taken over the user's chat rows with
        // this funiq and type.
        String selectQuery = "SELECT  " + KEY_TIMESTAMP + " FROM " + TABLE_CHAT + " where " + KEY_FUNIQ + " = ? and " + KEY_TYPE + " = ? and "+ KEY_USERNAME +" = ? ORDER BY " + KEY_TIMESTAMP + " DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(funiq), String.valueOf(type), String.valueOf(username)});

        String time = "";
        if (cursor.moveToFirst()) {
            time = cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP));
        }
        return time;
    }

    // retrieve the splash screen image for a user
    public String getSplashImage(String username) {
        // Takes the image from the first row the cursor returns for this user. With several rows
        // and no ORDER BY, which image comes back depends on SQLite's scan order.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SPLASHSCREEN + " where " + KEY_USERNAME + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(username)});

        String image = "";
        if (cursor.moveToFirst()) {
            image = cursor.getString(cursor.getColumnIndex(KEYN_IMAGE));
        }
        return image;
    }

    // delete all rows
    public void deleteProfile() {
        // Removes every profile row but keeps the AUTOINCREMENT counter, so ids keep rising after
        // re-adding. Unlike the add methods, this leaves the connection open.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROFILE, null, null);
    }

}
