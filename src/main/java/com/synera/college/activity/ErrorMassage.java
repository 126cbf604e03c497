/*
 * Shows an error screen with one button that logs the user out: it shows a toast, calls
 * session.logoutUser, calls sqlDelete on a new DatabaseHandler, then closes the activity.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.synera.college.R;

public class ErrorMassage extends Activity {
    TextView message;
    Button logout;
    SessionManager session;
    DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errormassage);
        message = (TextView)findViewById(R.id.textViewerror);
        logout=(Button)findViewById(R.id.logoutError);
        session=new SessionManager(getApplicationContext());
        logout.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(getBaseContext(),"you r logged out",Toast.LENGTH_SHORT).show();
                // logoutUser runs before sqlDelete, and finish comes last, so the activity is
                // still alive for both calls.
                session.logoutUser();
                db = new DatabaseHandler(getApplicationContext());
                db.sqlDelete();
                finish();
			}
        });
	}
}
