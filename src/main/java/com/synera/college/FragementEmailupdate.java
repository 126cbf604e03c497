/*
 * Lets a signed-in user see and change the email address held for them on the server. When the
 * host activity is created, the fragment reads the username and type from the session and shows
 * the address cached in the "updatemail" preferences. If the device is online, it also starts
 * DownloadClass, which fetches the profile, recaches its "mail" value and refreshes the label. The
 * submit button runs validate and then SubmitQuery, which posts the username and new address and
 * closes the screen on success. Both tasks toggle the one progress bar and share jsonParser and
 * un.
 */
package com.synera.college;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synera.college.activity.AllChanges;
import com.synera.college.activity.Internetcheck;
import com.synera.college.activity.JSONParserforMap;
import com.synera.college.activity.SessionManager;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FragementEmailupdate extends Fragment{
    TextView  username,message,currentEmail;
    /**
     * mail is the address typed for submission, updatemail the value fetched by DownloadClass, and
     * setmail the cached one read at start; un and type come from the session.
     */
    String mail,updatemail,setmail,type,un;
    GoogleProgressBar googleProgressBar;
    JSONParserforMap jsonParser = new JSONParserforMap();
    private AsyncTask myTask ;
    EditText email;
    Button submit;
    /**
     * Holds only the profile download; the submit task is a local variable in the click handler.
     */
    DownloadClass task;
    SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_emailupdate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        // Offline, no download runs, so the label shows only the cached address.
        if(new Internetcheck(getContext()).isOnline())
        {
            task =new DownloadClass();
            task.execute();
        }
        else
        {
            Toast.makeText(getContext(),getString(R.string.interneterror),Toast.LENGTH_SHORT).show();
        }
        // This is read on the main thread while the download may still be running and later
        // commits its result from a background thread. So this read can see the previous visit's
        // value or, on first use, the empty default.
        SharedPreferences settings1 = getContext().getSharedPreferences("updatemail", Context.MODE_PRIVATE);
        setmail = settings1.getString("mail", "");
        message = (TextView) getView().findViewById(R.id.textView5);
        currentEmail= (TextView) getView().findViewById(R.id.errmsg1);
        message.setText("To receive Email Notifications,please Update Your Email ID here,In case"+" If your Email ID is correct,Please ignore,Else Enter your Email ID and click on Update Button");
        email = (EditText) getView().findViewById(R.id.emailid);
        email.setActivated(true);
        // The text "null" counts as no address and blanks the label. With nothing cached, setmail
        // is the empty default, so the label reads "Current Email is : " with no address until the
        // download ends.
        if (setmail.equals("null")) {
            currentEmail.setText("");
        } else {
            currentEmail.setText("Current Email is : " + setmail);
        }
        submit= (Button)getView().findViewById(R.id.angry_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate has already set any field error or shown the offline toast, so an
                // invalid entry does nothing further here.
                if(validate()) {
                    mail = email.getText().toString();
                    SubmitQuery task =new SubmitQuery();
                    task.execute();
                    // The toast and back-stack pop wait for the server's reply (SubmitQuery).

                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the fragment lifecycle this runs before onActivityCreated, so the bar exists by the
        // time DownloadClass.onPreExecute shows it.
        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
    }
    private class SubmitQuery extends AsyncTask<Void, Void, Void> {
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Building Parameters
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("username", un));
            params1.add(new BasicNameValuePair("email", mail));
            // The username is sent both in the query string and as a form field. The type here is
            // the fixed value in the URL, not the session type that DownloadClass sends.
            String feedUrl = AllChanges.Url+"?r=api/create&model=updatemail&type=preschool&username="+un;
            json = jsonParser.makeHttpRequest(feedUrl, "POST", params1);

            return null;

        }

        @Override
        protected void onPostExecute(Void v) {
            googleProgressBar.setVisibility(View.GONE);
            // Only a reply with success 1 closes the screen; a user who left it meanwhile has
            // detached the fragment, so there is nothing to show.
            if (getActivity() == null) return;
            // optInt gives 0 for a missing key, so a reply without success counts as a failure, as
            // does a null reply.
            if (json == null || json.optInt("success") != 1) {
                Toast.makeText(getActivity(), "Try After Some Time", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }


    private boolean validate() {
        boolean valid = true;
        Internetcheck ck=new Internetcheck(getContext());
        String emailid = email.getText().toString();
        if (emailid.trim().length()==0) {
            email.setError("Enter Your Email Id");
            valid = false;
        } else if (!emailid.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            email.setError("Invalid Email");
            valid = false;
        } else if(!ck.isOnline()){
            valid = false;
            Toast.makeText(getContext(),"No Internet",Toast.LENGTH_SHORT).show();
        }
        else {
            valid = true;
        }
        return valid;
    }

    public void onBackPressed() {
        myTask.cancel(true);
    }
    public class DownloadClass extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("r", "api/getresponse"));
            params1.add(new BasicNameValuePair("model", "profileclass"));
            // type and un come from the session read in onActivityCreated before execute is
            // called.
            params1.add(new BasicNameValuePair("type", type));
            params1.add(new BasicNameValuePair("username", un));
            JSONObject jsonObject = jsonParser.makeHttpRequest(AllChanges.Url,"GET", params1);
            try {
                // If the request returned null, this line throws, the catch below absorbs it and
                // updatemail stays null on a fresh fragment. A null getActivity() also lands in
                // that catch and skips the cache write. A reply without "mail" stores the empty
                // string.
                updatemail =jsonObject.optString("mail");
                SharedPreferences pref = getActivity().getSharedPreferences("updatemail",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("mail", updatemail);
                // commit writes synchronously, which does not block the UI because this runs off
                // the main thread; the next opening of the screen reads this value as setmail.
                editor.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            googleProgressBar.setVisibility(View.GONE);
            // updatemail stays null when the request failed: the cached address stays shown.
            if("null".equals(updatemail)) {
                currentEmail.setText("");
            } else if (updatemail != null) {
                currentEmail.setText("Current Email is : "+updatemail);
            }
        }
    }
}
