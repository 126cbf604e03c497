/*
 * Edit form for a student's parent names, phone numbers and address, prefilled from the fragment's
 * arguments and sent to the server on submit. The username for the request comes from the user
 * details SessionManager has stored. On a click that passes the checks, the field texts are copied
 * into String fields and the url is built. SubmitQuery then posts them while the GoogleProgressBar
 * is shown. A reply with success 1 pops this fragment off the back stack; any other reply leaves
 * the form open with a toast.
 */
package com.synera.college.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.synera.college.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class profile_edit  extends Fragment {
    /**
     * Locals in onCreateView reuse these names, which is why the assignments there are written
     * with this.
     */
    EditText fname, fphone, mname, mphone, sphone, addres, femail, memail, semail;
    JSONParserforMap jsonParser = new JSONParserforMap();
    GoogleProgressBar googleProgressBar;
    /**
     * Filled from the form on the main thread at click time and read by SubmitQuery on its
     * background thread.
     */
    String url, un, moname, mophone, stphone, adres, faphone, faname;
    Button submit;
    ProgressDialog progressDialog;
    SessionManager session;
    int color;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        // The arguments must hold motherphone and studentphone: equals is called on them, so a
        // missing key throws NullPointerException.
        Bundle b = this.getArguments();
        String fname = b.getString("fathername");
        String fphone = b.getString("fatherphone");
        String mname = b.getString("mothername");
        String mphone = b.getString("motherphone");
        String sphone = b.getString("studentphone");
        String addres = b.getString("address");
        // The literal text "null" is shown as an empty box for these two phones only; the other
        // fields display it as is.
        if (mphone.equals("null"))
            mphone = "";
        if (sphone.equals("null"))
            sphone = "";
        // Used as the submit button's background; arguments without "color" fall back to
        // R.color.colorPrimary.
        color = b.getInt("color", R.color.colorPrimary);
        this.fname = (EditText) v.findViewById(R.id.input_fname);
        this.fphone = (EditText) v.findViewById(R.id.input_fphone);
        this.mname = (EditText) v.findViewById(R.id.input_mname);
        this.mphone = (EditText) v.findViewById(R.id.input_mphone);
        this.sphone = (EditText) v.findViewById(R.id.input_studentphone);
        this.addres = (EditText) v.findViewById(R.id.input_address);
        this.submit = (Button) v.findViewById(R.id.submitprofile);
        submit.setBackgroundColor(color);
        this.fname.setText(fname);
        this.fphone.setText(fphone);
        this.mname.setText(mname);
        this.mphone.setText(mphone);
        this.sphone.setText(sphone);
        this.addres.setText(addres);

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The values are copied and sent only when both checks return true; otherwise
                // nothing is posted.
                if (validate() && validatePhoneNumbers()) {
                    faname = profile_edit.this.fname.getText().toString();
                    faphone = profile_edit.this.fphone.getText().toString();
                    moname = profile_edit.this.mname.getText().toString();
                    mophone = profile_edit.this.mphone.getText().toString();
                    stphone = profile_edit.this.sphone.getText().toString();
                    adres = profile_edit.this.addres.getText().toString();
                    // Rebuilt on every submit, with the session username appended as the username
                    // parameter.
                    url = AllChanges.Url + "?r=api/create&model=updatestudentinfo&type=preschool&username=" + un;
                    new SubmitQuery().execute();
                }
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        googleProgressBar = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
    }

    private boolean validate() {

        String fanaam = fname.getText().toString();
        String fatphone = fphone.getText().toString();
        String monam = mname.getText().toString();
        String motphone = mphone.getText().toString();
        String sphon = sphone.getText().toString();
        String addr = addres.getText().toString();

        return true;
    }

    /**
     * The result depends only on the father's phone, which must be an optional leading + followed
     * by 10 to 13 digits, or an empty box. For example "+919876543210" (12 digits) passes, while
     * "12345" fails with a toast.
     */
    private boolean validatePhoneNumbers() {
        boolean valid = false;
        String fatphone = fphone.getText().toString();
        String motphone = mphone.getText().toString();
        String sphon = sphone.getText().toString();

        if (motphone.equals(null))
            motphone = "";
        if (sphon.equals(null))
            motphone = "";
        Pattern p = Pattern.compile("^[+]?[0-9]{10,13}$");
        Matcher m1 = p.matcher(fatphone);
        Matcher m2 = p.matcher(motphone);
        Matcher m3 = p.matcher(sphon);
        if (m1.matches()) {
            valid = true;
        } else {
            if (fatphone.equals("")) {
                valid = true;
            } else {
                valid = false;
                Toast.makeText(getActivity(), "Enter Valid Phonenumber", Toast.LENGTH_SHORT).show();
            }
        }
        return valid;
    }

    private class SubmitQuery extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; it is null until the request
         * returns.
         */
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // googleProgressBar is set in onViewCreated, which runs before the submit button can
            // be clicked.
            googleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("fathername", faname));
            param.add(new BasicNameValuePair("fphone", faphone));
            param.add(new BasicNameValuePair("mothername", moname));
            param.add(new BasicNameValuePair("mphone", mophone));
            // The student's phone is sent under the key "phone".
            param.add(new BasicNameValuePair("phone", stphone));
            param.add(new BasicNameValuePair("address", adres));
            json = jsonParser.makeHttpRequest(url,
                    "POST", param);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The toast and back-stack pop follow only a reply with success 1; otherwise the form
            // stays. A user who left the screen meanwhile has detached the fragment: nothing to show.
            super.onPostExecute(result);
            googleProgressBar.setVisibility(View.GONE);
            if (getActivity() == null) return;
            // optInt gives 0 when "success" is absent, so a reply without it counts as a failure,
            // as does a null reply.
            if (json == null || json.optInt("success") != 1) {
                Toast.makeText(getActivity(), "Try After Some Time", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
            // Pops the back stack of the hosting activity's support fragment manager, returning to
            // the previous screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}
