/*
 * Shows the school admin's replies to queries in a list, and writes status 1 into the local query
 * database for every query id passed in. Two intent extras drive it. The first is a serializable
 * list of question/answer maps that goes straight to AdminAdapter. The second is a list of query
 * id strings, each parsed and saved through QueryDatabaseHandler.updateQuery before the list is
 * shown. The database is then read back only to log its rows, and the toolbar gives an up arrow
 * that closes the screen and a home item that opens MainActivity.
 */
package com.synera.college.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.college.R;
import com.synera.college.adapter.AdminAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class adminresponse extends AppCompatActivity {

    TextView question, answer;
    ListView listview;
    AdminAdapter adapter;
    QueryDatabaseHandler db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adminresponse);

        db = new QueryDatabaseHandler(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        question = (TextView) findViewById(R.id.question);
        answer = (TextView) findViewById(R.id.answer);
        listview = (ListView) findViewById(R.id.adminresponselist);
        // The unchecked cast holds only if the sender put an ArrayList of HashMaps under
        // "qusanslist". A missing extra gives null, which leads to the toast below.
        ArrayList<HashMap<String, String>> qlist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("qusanslist");
        ArrayList<String> qid = getIntent().getStringArrayListExtra("queryid");
        if (qid != null && !qid.equals("[]")) {
            for (int u = 0; u < qid.size(); u++) {
                // A non-numeric id throws NumberFormatException here and aborts onCreate before
                // the list is set up.
                int qid_int = Integer.parseInt(qid.get(u));
                // One update per id, so ["4", "7"] sets status 1 on two rows.
                db.updateQuery(new Querymethod(qid_int, 1));
            }
        }

        Log.d("Reading: ", "Reading all contacts.. after updating");
        // Read back only for the log lines below; nothing else uses this list.
        List<Querymethod> queryobj = db.getAllContacts();

        for (Querymethod cn : queryobj) {
            String log = "Id: " + cn.getID() + " ,Query id: " + cn.getQueryid() + " ,status:  " + cn.getStatus();
            Log.d("Name: ", log);
        }
        if(qlist!=null) {
            adapter = new AdminAdapter(this, qlist);
            listview.setAdapter(adapter);
        }else{
            Toast.makeText(getApplicationContext(),"No Response From School Admin ",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();

        getMenuInflater();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_homelabel:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
