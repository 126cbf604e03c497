/*
 * Shows one assignment, then fills in its details from the network. onCreate reads the session
 * user and the arguments, falling back to the local table for a push. onViewCreated draws whatever
 * is already known with empty lists, then starts getdetails when there is an id and a network.
 * getdetails collects its results in its own fields off the main thread. Its onPostExecute copies
 * them into this fragment and builds new adapters. The task is kept in a field so that
 * onDestroyView can cancel it.
 */
package com.synera.college.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.AttachmentAdapter;
import com.synera.college.adapter.QueryAdapter;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one assignment with its attachments (AttachmentAdapter) and its query thread
 * (QueryAdapter). The assignment comes from the arguments AssignmentFragment passes ("Id",
 * "Title", ...), or, when opened from a push, from the "mid" argument: then it is read from the
 * local assignment table, else from the server. Attachments and queries always come from the
 * server.
 */
public class FragmentAssignmentDetails extends Fragment {

    // Keys of the attachment maps (AttachmentAdapter) and the query maps (QueryAdapter). They are
    // the server's field names.
    public static String FILE = "File";
    public static String OWNER = "owner";
    public static String ADDEDBY = "Added_By";
    public static String MESSAGE = "text";
    public static String TIMESTAMP = "Timestamp";

    JSONParserforMap jsonParser = new JSONParserforMap();
    DatabaseHandler db;
    SessionManager session;
    String un, type;
    /**
     * These fields are filled from the arguments, from readLocal or from getdetails. Any that stay
     * null show as empty text.
     */
    String id, title, description, date, duedate, atype, addedby;
    /**
     * These lists are replaced as a whole in onPostExecute rather than changed in place. Adapters
     * built earlier keep the old lists until showLists builds new ones.
     */
    ArrayList<HashMap<String, String>> attachments = new ArrayList<>();
    ArrayList<HashMap<String, String>> queries = new ArrayList<>();
    /**
     * Base link taken from the attachments reply and handed to AttachmentAdapter.
     */
    String link = "";

    TextView titleView, descriptionView, dateView, duedateView, typeView, addedbyView;
    RecyclerView attachmentList, queryList;
    GoogleProgressBar googleProgressBar;
    getdetails task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHandler(getContext());
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        // un and type are null when no session is stored.
        un = user.get("name");
        type = user.get("type");

        Bundle b = getArguments();
        if (b != null) {
            // Id is checked first, so a bundle that has both Id and mid uses the list's values.
            if (b.getString("Id") != null) {
                // Opened from the assignment list, which passes the whole row.
                id = b.getString("Id");
                title = b.getString("Title");
                description = b.getString("Description");
                date = b.getString("Date");
                duedate = b.getString("Duedate");
                atype = b.getString("Type");
                addedby = b.getString("Addedby");
            } else if (b.containsKey("mid")) {
                // A push passes only the assignment id, as the int "mid". The other keys of its
                // shared bundle belong to other pages and are not read.
                id = String.valueOf(b.getInt("mid"));
                // If no local row matches, title stays null. getdetails treats that as the sign to
                // fetch the assignment from the server.
                readLocal();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assignment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.assignment_title);
        descriptionView = (TextView) view.findViewById(R.id.assignment_description);
        dateView = (TextView) view.findViewById(R.id.assignment_date);
        duedateView = (TextView) view.findViewById(R.id.assignment_duedate);
        typeView = (TextView) view.findViewById(R.id.assignment_type);
        addedbyView = (TextView) view.findViewById(R.id.assignment_addedby);
        googleProgressBar = (GoogleProgressBar) view.findViewById(R.id.google_progress);
        attachmentList = (RecyclerView) view.findViewById(R.id.attachment_list);
        attachmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        queryList = (RecyclerView) view.findViewById(R.id.query_list);
        queryList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The known fields and the empty lists are shown at once, before any network reply.
        showAssignment();
        showLists();

        // With no id there is nothing to request, which is also the case when there are no
        // arguments.
        if (id == null) {
            googleProgressBar.setVisibility(View.GONE);
            return;
        }
        if (new Internetcheck(getContext()).isOnline()) {
            task = new getdetails();
            task.execute();
        } else {
            googleProgressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getString(R.string.interneterror), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            // A cancelled AsyncTask does not run onPostExecute, so the results never touch a
            // destroyed view.
            task.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Reads the assignment with this id from the table AssignmentFragment lists.
     */
    private void readLocal() {
        SQLiteDatabase dataBase = db.getReadableDatabase();
        // rawQuery rejects null bind values, so String.valueOf turns a missing user into the text
        // "null".
        Cursor cursor = dataBase.rawQuery("SELECT * FROM assignment WHERE Id = ? and Username = ?",
                new String[]{String.valueOf(id), String.valueOf(un)});
        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
            title = cursor.getString(cursor.getColumnIndex("Title"));
            description = cursor.getString(cursor.getColumnIndex("Description"));
            date = cursor.getString(cursor.getColumnIndex("Date"));
            duedate = cursor.getString(cursor.getColumnIndex("Duedate"));
            atype = cursor.getString(cursor.getColumnIndex("Type"));
            addedby = cursor.getString(cursor.getColumnIndex("Addedby"));
        }
        cursor.close();
    }

    private void showAssignment() {
        titleView.setText(title);
        descriptionView.setText(description);
        dateView.setText(date);
        duedateView.setText(duedate);
        typeView.setText(atype);
        addedbyView.setText(addedby);
    }

    private void showLists() {
        // New adapters are built on each call instead of notifying the old ones, since the lists
        // themselves are replaced.
        attachmentList.setAdapter(new AttachmentAdapter(getActivity(), attachments, link));
        queryList.setAdapter(new QueryAdapter(getActivity(), queries));
    }

    /**
     * GET Url with r=api/list, model, id (the assignment id), type and username. Returns null when
     * there is no reply.
     */
    private JSONObject request(String model, String atype) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("r", "api/list"));
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("type", atype));
        params.add(new BasicNameValuePair("username", un));
        return jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);
    }

    /**
     * Loads the assignment itself when it is not stored locally (model Assignment, tried for the
     * School, Class and Individual scopes), then its attachments (model assignmentattachments:
     * {link, api:[{Id, Assgid, File, Status, Timestamp}]}) and its queries (model assignmentquery:
     * {api:[{id, assgid, text, owner, Added_By, Status, Timestamp}]}). Rows whose Status is "0"
     * are left out.
     */
    private class getdetails extends AsyncTask<Void, Void, Void> {
        /**
         * These results are written only in doInBackground and read in onPostExecute, so the
         * fragment's own fields are changed only on the main thread.
         */
        HashMap<String, String> assignment;
        ArrayList<HashMap<String, String>> alist = new ArrayList<>();
        ArrayList<HashMap<String, String>> qlist = new ArrayList<>();
        String alink = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null title means neither the arguments nor the local table supplied the
            // assignment.
            if (title == null) {
                String[] scopes = {"School", "Class", "Individual"};
                // The loop stops after the first scope that yields a match. If the match is found
                // under Class, the Individual request is not made.
                for (int s = 0; s < scopes.length && assignment == null; s++) {
                    JSONObject json = request("Assignment", scopes[s]);
                    try {
                        // A null reply throws here and is caught, so that scope is simply skipped.
                        JSONArray api = json.getJSONArray("api");
                        for (int i = 0; i < api.length(); i++) {
                            JSONObject c = api.getJSONObject(i);
                            // Id and Status are compared as strings, and only Status "1" is
                            // accepted. If several rows match, the last one wins.
                            if (id.equals(c.optString("Id")) && c.optString("Status").equals("1")) {
                                assignment = new HashMap<>();
                                assignment.put("Title", c.optString("Title"));
                                assignment.put("Description", c.optString("Description"));
                                assignment.put("Date", c.optString("Date"));
                                assignment.put("Duedate", c.optString("Duedate"));
                                assignment.put("Type", c.optString("Type"));
                                assignment.put("Addedby", c.optString("Addedby"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Checked between requests, so a cancelled task skips the remaining ones. A request
            // already under way still runs to its end.
            if (isCancelled())
                return null;

            // Uses the session type, unlike the scope values tried above.
            JSONObject json = request("assignmentattachments", type);
            try {
                // The link is read before api, so it is kept even when the api array is missing.
                alink = json.optString("link");
                JSONArray api = json.getJSONArray("api");
                for (int i = 0; i < api.length(); i++) {
                    JSONObject c = api.getJSONObject(i);
                    // Only an exact "0" is dropped. A missing Status gives "" from optString, so
                    // that row is kept.
                    if (c.optString("Status").equals("0"))
                        continue;
                    HashMap<String, String> map = new HashMap<>();
                    map.put(FILE, c.optString("File"));
                    alist.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isCancelled())
                return null;

            json = request("assignmentquery", type);
            try {
                JSONArray api = json.getJSONArray("api");
                for (int i = 0; i < api.length(); i++) {
                    JSONObject c = api.getJSONObject(i);
                    if (c.optString("Status").equals("0"))
                        continue;
                    HashMap<String, String> map = new HashMap<>();
                    map.put(OWNER, c.optString("owner"));
                    // A JSON null gives the text "null", which QueryAdapter shows as the user's own.
                    map.put(ADDEDBY, c.optString("Added_By"));
                    map.put(MESSAGE, c.optString("text"));
                    map.put(TIMESTAMP, c.optString("Timestamp"));
                    qlist.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The view may be gone if the task finished after the layout was torn down.
            if (getView() == null)
                return;
            googleProgressBar.setVisibility(View.GONE);
            // When nothing was fetched, the values already on screen stay.
            if (assignment != null) {
                title = assignment.get("Title");
                description = assignment.get("Description");
                date = assignment.get("Date");
                duedate = assignment.get("Duedate");
                atype = assignment.get("Type");
                addedby = assignment.get("Addedby");
                showAssignment();
            }
            // The lists are replaced even when a request failed, so a failed load shows empty
            // lists.
            attachments = alist;
            queries = qlist;
            link = alink;
            showLists();
        }
    }
}
