/*
 * Loads the profile in the background, fills ten text views and then allows editing. onViewCreated
 * binds the views, disables the edit button and calls load. GetProfile builds a map keyed by KEYS,
 * and onPostExecute stores it in profile and shows it. openEdit copies profile into the arguments
 * of profile_edit and hides this fragment. When that screen is popped, onHiddenChanged loads the
 * profile again. The colour comes from the "color" argument, or colorPrimary if there is none, and
 * is handed on to profile_edit.
 */
package com.synera.college.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the student's and parents' profile from the server (model profileresponse). The edit
 * button opens profile_edit with the same values.
 */
public class Fragment_profile extends Fragment {

    // Keys of the profile map. They are also the argument keys profile_edit reads.
    static final String[] KEYS = {"name", "fathername", "fatheremail", "fatherphone", "mothername",
            "motheremail", "motherphone", "studentemail", "studentphone", "address"};

    JSONParserforMap jsonParser = new JSONParserforMap();
    /**
     * Replaced only after a successful load. If a reload fails, openEdit still uses the last
     * values that loaded.
     */
    HashMap<String, String> profile = new HashMap<>();
    SessionManager session;
    String un;
    int color;
    GoogleProgressBar googleProgressBar;
    TextView name, fathername, fatheremail, fatherphone, mothername, motheremail, motherphone,
            studentemail, studentphone, address;
    Button edit;
    GetProfile task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        if (getArguments() != null) {
            // The default keeps colorPrimary when the argument is absent.
            color = getArguments().getInt("color", color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        googleProgressBar = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        name = (TextView) view.findViewById(R.id.profile_name);
        fathername = (TextView) view.findViewById(R.id.profile_fathername);
        fatheremail = (TextView) view.findViewById(R.id.profile_fatheremail);
        fatherphone = (TextView) view.findViewById(R.id.profile_fatherphone);
        mothername = (TextView) view.findViewById(R.id.profile_mothername);
        motheremail = (TextView) view.findViewById(R.id.profile_motheremail);
        motherphone = (TextView) view.findViewById(R.id.profile_motherphone);
        studentemail = (TextView) view.findViewById(R.id.profile_studentemail);
        studentphone = (TextView) view.findViewById(R.id.profile_studentphone);
        address = (TextView) view.findViewById(R.id.profile_address);
        edit = (Button) view.findViewById(R.id.editprofile);
        edit.setBackgroundColor(color);
        // Editing needs the loaded profile, so the button waits for it.
        edit.setEnabled(false);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit();
            }
        });
        // Runs each time the view is created.
        load();
    }

    /**
     * Loads the profile again when the screen comes back from profile_edit.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive without a view, and load needs the progress bar bound in
        // onViewCreated.
        if (!hidden && getView() != null) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            // A cancelled task skips onPostExecute, so it never touches the views of a destroyed
            // layout.
            task.cancel(true);
        }
        super.onDestroyView();
    }

    private void load() {
        // Offline, the edit button stays as it was, which means disabled on a first load.
        if (new Internetcheck(getContext()).isOnline()) {
            task = new GetProfile();
            task.execute();
        } else {
            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens profile_edit over this screen with the profile values and the colour. Back returns
     * here.
     */
    private void openEdit() {
        Bundle b = new Bundle();
        for (String key : KEYS) {
            // profile_edit calls equals on the phone values, so none may be null.
            String value = profile.get(key);
            b.putString(key, value == null ? "" : value);
        }
        b.putInt("color", color);
        Fragment fragment = new profile_edit();
        fragment.setArguments(b);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // hide, not replace, keeps this fragment and its view alive. When back shows it again,
        // onHiddenChanged(false) reloads the profile.
        fragmentTransaction.hide(this);
        fragmentTransaction.add(R.id.container_body, fragment);
        // Back reverses the whole transaction: profile_edit is removed and this fragment is shown.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * "null" from the server is shown as empty text.
     */
    private String text(String key) {
        String value = profile.get(key);
        // optString gives "" for a missing field, so both a missing field and a JSON null display
        // as empty.
        if (value == null || value.equals("null"))
            return "";
        return value;
    }

    private void show() {
        name.setText(text("name"));
        fathername.setText(text("fathername"));
        fatheremail.setText(text("fatheremail"));
        fatherphone.setText(text("fatherphone"));
        mothername.setText(text("mothername"));
        motheremail.setText(text("motheremail"));
        motherphone.setText(text("motherphone"));
        studentemail.setText(text("studentemail"));
        studentphone.setText(text("studentphone"));
        address.setText(text("address"));
    }

    /**
     * GET r=api/getresponse, model=profileresponse, type=preschool, username. The reply is
     * {api:[{name, fathername, fatheremail, fatherphone, mothername, motheremail, motherphone,
     * studentemail, studentphone, address}]}; the last element is kept.
     */
    private class GetProfile extends AsyncTask<Void, Void, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("r", "api/getresponse"));
            params1.add(new BasicNameValuePair("model", "profileresponse"));
            params1.add(new BasicNameValuePair("type", "preschool"));
            params1.add(new BasicNameValuePair("username", un));
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params1);
            // map stays null unless the api array has at least one element. An empty array ends in
            // the "Profile not available" toast.
            HashMap<String, String> map = null;
            if (json != null) {
                try {
                    JSONArray api = json.getJSONArray("api");
                    for (int i = 0; i < api.length(); i++) {
                        JSONObject c = api.getJSONObject(i);
                        // A new map is started for each element, dropping the one built for the
                        // previous element.
                        map = new HashMap<>();
                        for (String key : KEYS) {
                            // optString puts "" for a field the element lacks, so every key in
                            // KEYS is present in the map.
                            map.put(key, c.optString(key));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            // The view can be gone by the time the reply arrives.
            if (getView() == null)
                return;
            googleProgressBar.setVisibility(View.GONE);
            if (result != null) {
                profile = result;
                show();
                // Enabled only after a success. After an earlier success, a later failure leaves
                // it enabled with the older values.
                edit.setEnabled(true);
            } else {
                Toast.makeText(getContext(), "Profile not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
