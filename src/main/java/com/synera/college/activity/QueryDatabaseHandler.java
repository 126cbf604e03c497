/*
 * Keeps a local SQLite database named "Query" with two tables. contacts holds a query id, a status
 * and the query text; chatdetail holds a chat id, data, an answer id and query text, all as text.
 * addQuery and addchatTemp insert rows and then close the database. updateQuery changes a status
 * by query id, and getAllContacts reads every contacts row back as Querymethod objects.
 */
package com.synera.college.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QueryDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "Query";

    // Contacts table name
    private static final String TABLE_CONTACTS = "contacts";

    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_QUERYID = "queryid";
    private static final String KEY_STATUS = "status";
    public static final String KEY_QUERY = "query";

    public static final String TABLE_CHAT_DETAIL = "chatdetail";
    public static final String KEY_CHAT_ID ="chat_id";
    public static final String KEY_CHAT_DATA ="data";
    public static final String KEY_CHAT_ANSWER_ID ="anserid";

    public QueryDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite fills it from the rowid, because
        // addQuery never sets it. queryid has no unique constraint, so adding the same query twice
        // gives two rows.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_QUERYID + " INTEGER, " + KEY_STATUS+ " INTEGER "+ ","+KEY_QUERY+ " TEXT " +" )";
        db.execSQL(CREATE_CONTACTS_TABLE);

        // chatdetail has no key, so identical rows can be inserted repeatedly.
        String CREATE_CHAT_DETAIL ="CREATE TABLE " + TABLE_CHAT_DETAIL + "(" + KEY_CHAT_ID
                + " TEXT, " + KEY_CHAT_DATA+ " TEXT "+ ","+KEY_CHAT_ANSWER_ID+ " TEXT"+ ","+KEY_QUERY+ " TEXT " +" )";
        db.execSQL(CREATE_CHAT_DETAIL);

    }

    public void addchatTemp(String chatId,String data,String anserid,String query) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CHAT_ID, chatId);
        values.put(KEY_CHAT_DATA, data);
        values.put( KEY_CHAT_ANSWER_ID,anserid);
        values.put(KEY_QUERY,query);

        // Inserting Row
        db.insert(TABLE_CHAT_DETAIL, null, values);
        // Closing here means the next getWritableDatabase call opens the database again.
        db.close(); // Closing database connection
    }



    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // Any upgrade, whatever the old version, discards both tables and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_DETAIL);

        // Create tables again
        onCreate(db);
    }

    /**
     * The stored text comes from the data argument, not from contact.getQuery().
     */
    public void addQuery(Querymethod contact,String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_QUERYID, contact.getQueryid());
        values.put(KEY_STATUS, contact.getStatus());
        values.put(KEY_QUERY, data);

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns the number of rows changed: 0 when no row has this query id, and more than 1 when
     * the same query id was added more than once.
     */
    public int updateQuery(Querymethod contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_STATUS, contact.getStatus());


        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_QUERYID + " =?",
                new String[] { String.valueOf(contact.getQueryid()) });
    }

    // Getting All Contacts
    public List<Querymethod> getAllContacts() {
        List<Querymethod> contactList = new ArrayList<Querymethod>();
        // Select All Query
        String selectQuery = "SELECT DISTINCT * FROM " + TABLE_CONTACTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Querymethod contact = new Querymethod();
                // Column indexes follow the CREATE order: 0 id, 1 queryid, 2 status, 3 query.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setQueryid(cursor.getInt(1));
                contact.setStatus(cursor.getInt(2));
                contact.setQuery(cursor.getString(3));
                // Adding contact to list
                contactList.add(contact);


            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

}
