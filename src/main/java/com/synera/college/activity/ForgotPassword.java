/*
 * A screen where a user asks for a password reset by entering a username and an email address.
 * onCreate picks the title and colors from the installed package name, binds the views and builds
 * the request URL. The submit button first runs validate on the UI thread. If that passes, it
 * shows the progress bar and runs passwordchange on an AsyncTask worker thread. passwordchange
 * posts both fields through jsonParser and reads the integer "success" and the string "message"
 * from the reply. Each of its branches goes back to the UI thread with runOnUiThread to hide the
 * progress bar and give feedback.
 */
package com.synera.college.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.college.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity{

    /**
     * usn and email are bound in onCreate after the styling switch. Both validate and
     * passwordchange read them, so submit must not fire before onCreate finishes.
     */
    EditText usn,email;
    /**
     * Written only inside passwordchange, on the background thread, just before the request is
     * built.
     */
    String uname,uemail;
    TextView message;
    GoogleProgressBar progressBar;
    Button submit;
    /**
     * One parser instance is kept for the life of the activity and reused by every submit.
     */
    JSONParserforMap jsonParser=new JSONParserforMap();
    private Toolbar mToolbar;
    /**
     * Set once in onCreate; passwordchange posts to it and assumes it is already set.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgotpassword);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        this.setSupportActionBar(mToolbar);

        // The installed package name chooses the branding. A package that matches no case skips
        // the switch and keeps the layout's default title and colors.
        final String name = getPackageName();

        // These locals are used only for styling. Later, usn and email are bound to the same view
        // ids, fusname and femail.
        EditText eForUesrName, eforEmailid;

        switch (name){
            case  "com.synera.preschool" :
                setTitle("Preschool Connect");

                // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices
                // keep their default status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#882798"));
                // The view with id dot gets the same color as the toolbar, so both match the
                // brand.
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#882798"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                // setSingleLine(true) keeps each field to one line, so Enter cannot put a newline
                // into the username or email that is sent.
                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);

                // setBackgroundTintList also needs API 21, so the underline tint only appears on
                // Lollipop and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#882798")));
                }

                break;
            // This case and each one below repeat the same steps with their own title, status bar
            // color resource and hex color. Adding a brand means copying a whole block and
            // changing those three values.
            case  "com.synera.university_connect":

                setTitle("University Connect");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark1));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#3e4793"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#3e4793"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3e4793")));
                }

                break;
            case "com.synera.institutes":

                setTitle("Institute Connect");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark5));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#a30c22"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#a30c22"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a30c22")));
                }

                break;

            // The same styling steps, here with the colorPrimaryDark2 status bar and the #0b2e4f
            // toolbar, dot and field tints.
            case  "com.synera.college":

                setTitle("college Connect");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark2));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#0b2e4f"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#0b2e4f"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);

                eforEmailid.setSingleLine(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0b2e4f")));
                }

                break;

            case  "com.synera.school":
                setTitle("School Connect");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark3));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#008776"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#008776"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#008776")));
                }

                break;

            case "com.synera.tutor":
                setTitle("Tutor Connect");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark4));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#d85515"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#d85515"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d85515")));
                }

                break;
            case "com.synera.standev":

                setTitle("Standev");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark6));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#4e4e4e"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#4e4e4e"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e4e4e")));
                }

                break;
            // The last case. No default branch follows, so unknown packages fall through
            // unchanged.
            case "com.synera.stantest":

                setTitle("Stantest");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.setStatusBarColor(
                            this.getResources().getColor(R.color.colorPrimaryDark7));
                }
                mToolbar.setBackgroundColor(Color.parseColor("#7c5706"));
                findViewById(R.id.dot).setBackgroundColor(Color.parseColor("#7c5706"));

                eForUesrName = (EditText) findViewById(R.id.fusname);
                eforEmailid = (EditText) findViewById(R.id.femail);

                eForUesrName.setSingleLine(true);
                eforEmailid.setSingleLine(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eForUesrName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    eforEmailid.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#7c5706")));
                }

                break;
        }

        // The views used by the request flow are bound here, after the switch, so this runs for
        // every package, including unmatched ones.
        progressBar=(GoogleProgressBar)findViewById(R.id.google_progress);

        usn=(EditText)findViewById(R.id.fusname);
        email=(EditText)findViewById(R.id.femail);
        message=(TextView)findViewById(R.id.message);
        submit=(Button)findViewById(R.id.submit);

        // The URL is the base AllChanges.Url plus query parameters r, model and type, which select
        // the forgot-password model. The form fields travel in the POST body, not in this query.
        url= AllChanges.Url+"?r=api/getresponse&model=forgotpassword&type=clientapp";

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // validate runs on the UI thread, where it is allowed to set field errors. When it
                // returns false, no request starts and the progress bar stays hidden.
                if(validate())
                {
                    // Shown here and hidden only by the Runnables that passwordchange posts. Each
                    // of its outcomes hides it again.
                    progressBar.setVisibility(View.VISIBLE);

                    // The network call has to run off the main thread, so doInBackground runs
                    // passwordchange on a worker. That is why every UI change inside
                    // passwordchange goes through runOnUiThread.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            passwordchange();
                            return null;
                        }

                        // Left empty on purpose, because passwordchange already posts all UI
                        // updates itself.
                        @Override
                        protected void onPostExecute(Void result) {

                        }
                    }.execute();

                }
            }
        });

    }

    /**
     * Runs on the AsyncTask worker. It sends username and email as a POST and then turns the reply
     * code into UI feedback. It returns nothing; all results are delivered through runOnUiThread.
     */
    private void passwordchange() {
        // If Internetcheck reports offline, no request is made. The else branch at the end only
        // hides the progress bar and shows "Please Connect Internet".
        if(new Internetcheck(this).isOnline())
        {
            uname=usn.getText().toString();
            uemail=email.getText().toString();

            // The server receives two form fields named username and email, holding the raw text
            // of the two inputs.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("username",uname));
            params.add(new BasicNameValuePair("email",uemail));

            // A null result counts as a connection failure and is handled by the outer else below.
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);

            if(json!=null)
            {
                try
                {
                    // getInt and getString throw JSONException when a key is missing or has the
                    // wrong type. The catch below then shows "Connection Error", just as for a
                    // null reply.
                    int success=json.getInt("success");

                    // Declared final so that the anonymous Runnables below can capture it and show
                    // the server's text as field errors.
                    final String messagee=json.getString("message");

                    // Code 1 means the reset was accepted. The fields are cleared, a toast asks
                    // the user to check their inbox, and finish closes the screen.
                    if(success==1)
                    {

                        runOnUiThread(new Runnable() {
                            public void run()
                            {

                                progressBar.setVisibility(View.GONE);
                                usn.setText("");
                                email.setText("");
                                Toast.makeText(getApplicationContext(), "Submitted Successfully Check Your Mail Inbox", Toast.LENGTH_LONG).show();
                                // finish ends this activity, so the user goes back to whatever
                                // screen opened it.
                                finish();
                            }
                        });
                    }
                    else
                    {
                        // Code 0 puts the server message on both fields as an error and shows a
                        // fixed toast saying the username or email does not match.
                        if(success==0)
                        {
                            runOnUiThread(new Runnable() {
                                public void run()
                                {

                                    progressBar.setVisibility(View.GONE);
                                    usn.setError(messagee);
                                    email.setError(messagee);
                                    Toast.makeText(getApplicationContext(), "User Name or email does not match", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        else if(success==2)
                        {
                            // Code 2 marks both fields with the server message, just like code 0,
                            // but its toast speaks only of the email.
                            runOnUiThread(new Runnable() {
                                public void run()
                                {

                                    progressBar.setVisibility(View.GONE);
                                    usn.setError(messagee);
                                    email.setError(messagee);
                                    Toast.makeText(getApplicationContext(), "Email does not match", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        else if(success==3)
                        {
                            // Code 3 marks both fields in the same way. The long toast tells the
                            // user to contact the school admin, because self-service reset is not
                            // possible for this account.
                            runOnUiThread(new Runnable() {
                                public void run()
                                {

                                    progressBar.setVisibility(View.GONE);
                                    usn.setError(messagee);
                                    email.setError(messagee);

                                    Toast.makeText(getApplicationContext(), "your email does not exists in our school record , " +
                                            "so please talk to school admin to generate the new password. Also inform school admin to " +
                                            "update your email id in the preschool connect admin, so that next time you can reset the" +
                                            " password all by yourself", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        else
                        {
                            // Any other code, for example 4 or -1, shows the server message only
                            // as field errors, with no toast.
                            runOnUiThread(new Runnable() {
                                public void run()
                                {
                                    progressBar.setVisibility(View.GONE);
                                    usn.setError(messagee);
                                    email.setError(messagee);
                                }
                            });
                        }
                    }
                }
                catch(Exception ex)
                {
                    // Any exception thrown in the try, including a malformed JSON reply, ends up
                    // here with the same short "Connection Error" toast.
                    runOnUiThread(new Runnable() {
                        public void run()
                        {

                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            else
            {
                // Reached when makeHttpRequest returns null. Only the progress bar and a toast
                // change; the field errors are left as they were.
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
        else
        {
            // Offline case. The progress bar shown by the click handler is hidden again here, so
            // the screen does not stay stuck in loading.
            runOnUiThread(new Runnable() {
                public void run()
                {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Returns true only when both fields are non-blank and pass their patterns. On every failure
     * it sets an error on the offending field, so the caller only needs to check the result.
     */
    private boolean validate()
    {
        // Anchored with ^ and $, so the whole username must be letters, digits, @, . or _. For
        // example "john.doe" passes, but "john doe" and " john" (with a leading space) fail.
        String valid="^[A-Za-z0-9@._]+$";
        String susn=usn.getText().toString();
        String semail=email.getText().toString();
        Boolean validName=Pattern.compile(valid).matcher(susn).find();
        Boolean validEmail=Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+").matcher(semail).find();

        // The blank check comes first and sets errors on both fields, even when only one of them
        // is empty.
        if(susn.trim().length()==0 || semail.trim().length()==0)
        {
            usn.setError("Enter UserName");
            email.setError("Enter Email Id");
            return false;
        }
        else
        {
            // At this point both fields are non-blank, so only the pattern result decides.
            // Username is checked before email, so only one error is raised per tap.
            if(susn.trim().length()==0 || !validName)
            {
                usn.setError("Enter Valid UserName");
                return false;
            }
            else if(semail.trim().length()==0 || !validEmail)
            {
                email.setError("Enter Valid Email Id");
                return false;
            }
            else
            {
                // Clearing the errors removes messages left by an earlier failed attempt or by a
                // server reply.
                usn.setError(null);
                email.setError(null);
                return true;
            }
        }

    }

    /**
     * No menu resource is inflated; this only sets up the action bar. getSupportActionBar is
     * non-null because onCreate installed mToolbar. The home icon ends up hidden, since the later
     * call sets it to false, while the up arrow is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Returning true tells the system to show the (empty) options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the id the up arrow sends. It goes to onBackPressed, so the arrow
        // acts like the system back key and closes the screen.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
