/*
 * Shows one notification in full. It reads the title, date, time, message and model strings from
 * the launching intent and puts the first four into text views. It titles the toolbar with the
 * upper-cased model, so model "school" gives "NOTIFICATION SCHOOL". The toolbar's up arrow acts
 * like the back button.
 */
package com.synera.college.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.college.R;

public class Notification20Deatail extends AppCompatActivity {
    TextView title,date,timestamp,message,addedby;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification20detail);
        title=(TextView)findViewById(R.id.titledata);
        date=(TextView)findViewById(R.id.datedata);
        timestamp=(TextView)findViewById(R.id.timestampdata);
        message=(TextView)findViewById(R.id.messagedata);
        // The launching intent must put its extras under exactly these keys.
        String messagestring=getIntent().getStringExtra("message");
        String datestring=getIntent().getStringExtra("date");
        String tstring=getIntent().getStringExtra("time");
        String noti_title=getIntent().getStringExtra("title");
        String model=getIntent().getStringExtra("model");
        title.setText(noti_title);
        date.setText(datestring);
        timestamp.setText(tstring);
        message.setText(messagestring);
        mToolbar = (Toolbar)findViewById(R.id.toolbarnotificationdetail);
        mToolbar.setTitle(getString(R.string.notificationlatest));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This model-based title replaces the one set from the string resource before
        // setSupportActionBar. model must be present in the intent, since toUpperCase is called on
        // it.
        model=model.toUpperCase();
        mToolbar.setTitle("NOTIFICATION "+model);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Closes the screen the same way as the system back button, rather than navigating to a
        // parent activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

}
