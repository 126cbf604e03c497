/*
 * Lets the signed-in user change their password. Clicking submit runs validate, which checks the
 * three fields and network access in a fixed order. Only when that passes does the ChangePassword
 * task post the user name, old password and new password to the server's passwordreset endpoint.
 * The JSON reply decides the outcome: success pops this screen off the back stack, a refusal shows
 * the server's message on the old-password field, and no reply shows a retry toast.
 */
package com.synera.college.activity;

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

import com.synera.college.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FragmentChangePassword extends Fragment {

    SessionManager session;
    String un,type;
    String oldPassword,newPassword;
    EditText oldpwd,newpwd,rnewpwd;
    Button submit;
    TextView message;
    JSONParserforMap jsonParser = new JSONParserforMap();
    TextView username;
    GoogleProgressBar googleProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentchangepassword, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        username=(TextView)getView().findViewById(R.id.username);
        username.setText(un);
        message = (TextView) getView().findViewById(R.id.errmsg);
        oldpwd = (EditText)getView().findViewById(R.id.oldpwd);
       newpwd = (EditText)getView().findViewById(R.id.newpwd);
       rnewpwd = (EditText)getView().findViewById(R.id.rnewpwd);
        submit = (Button)getView().findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    oldPassword = oldpwd.getText().toString();
                    // Taken from the retype field, which validate has already confirmed equals the
                    // new-password field.
                    newPassword =rnewpwd.getText().toString();

                    new ChangePassword().execute();

                }

            }
        });


    }
    /**
     * Returns true only if every check passes; the first failing check sets its error text and
     * stops, so later checks run only on fields already found non-blank.
     */
    private boolean validate() {

        Internetcheck internetcheck=new Internetcheck(getContext());

        String oldpwds = oldpwd.getText().toString();
        String  newpwds= newpwd.getText().toString();
        String rnewpwds = rnewpwd.getText().toString();

        // When any field is blank, all three fields are marked, even those that were filled in.
        if (oldpwds.trim().length() == 0 || newpwds.trim().length() == 0|| rnewpwds.trim().length() == 0) {
            oldpwd.setError("Enter Old Password");
            newpwd.setError("Enter New Password");
            rnewpwd.setError("Retype Password");
            return false;
        }

        else if(oldpwds.trim().length() == 0)
        {
            oldpwd.setError("Enter Old Password");
            return false;
        }


        else if(newpwds.trim().length() == 0)
        {
            newpwd.setError("Enter New Password");
            return false;
        }

        else if(rnewpwds.trim().length() == 0)
        {
            rnewpwd.setError("Enter Retype Password");
            return false;
        }



        else if(!newpwds.equals(rnewpwds)) {

            newpwd.setError("Password Not Match");
            rnewpwd.setError("Password Not Match");
            return false;
        }



        else if(newpwds.trim().length()< 2 || newpwds.trim().length()>25) {
            newpwd.setError("Length should be 2-25");
            return false;
        }

        else if(rnewpwds.trim().length()< 2 || rnewpwds.trim().length()>25) {
            rnewpwd.setError("Length should be 2-25");

            return false;
        }
        else if (!internetcheck.isOnline()) {

            Toast.makeText(getContext(), "No Internet", Toast.LENGTH_SHORT).show();
            return false;

        }


        return true;
    }

    private class ChangePassword extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            googleProgressBar.setVisibility(View.VISIBLE);

        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // The user type goes in the query string, while the credentials go in the POST body
            // built below.
            String url = AllChanges.Url + "?r=api/getresponse&model=passwordreset&type="+type;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username",un));
            params.add(new BasicNameValuePair("password", oldPassword));
            params.add(new BasicNameValuePair("newpassword", newPassword));
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
            // A user who left the screen before the reply has detached the fragment, which then
            // has no activity to report on.
            if (getActivity() == null) return null;

            if(json != null)
            {
                // optInt gives 0 when "success" is absent, so a reply without it is handled as a
                // refusal.
                int success = json.optInt("success");
                final String  messagee = json.optString("message");



                if (success==1) {

                    // doInBackground runs off the main thread, so every view and toast change is
                    // posted with runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {


                            googleProgressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();

                            // Popping the back stack returns the user to the screen that opened
                            // this form.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }});

                } else {


                    try{


                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                googleProgressBar.setVisibility(View.GONE);
                                // The server's message is shown on the old-password field,
                                // whatever the reason for the refusal.
                                oldpwd.setError(messagee);

                            }});

                    }catch (Exception ce){}

                }
            }
            else {
                // A null json means no usable reply was received from the server.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        googleProgressBar.setVisibility(View.GONE);

                        Toast.makeText(getContext(), "Try After Some Time", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            // onPostExecute runs on the main thread after every path, including the early return,
            // so the bar ends hidden in each case.
            googleProgressBar.setVisibility(View.GONE);

        }

    }
}
