/*
 * Shows the fees categories for the logged-in user as a list and opens a detail fragment for the
 * tapped one. onCreate reads the user's name and type from the session and resets the shared row
 * list. onViewCreated starts the download only when the network check passes, and
 * onActivityCreated wires up the RecyclerView and shows the spinner while the task is pending or
 * running. The task fetches the list in the background and fills the static arraylist with one map
 * per category. When it completes, it binds the adapter and a click handler that reads the same
 * rows back by position.
 */
package com.synera.college.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.AssignmentAdapter;
import com.synera.college.adapter.FeesdetailsAdapter;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeesDetailsFragment extends Fragment {
    TextView price,validity,user_name,datanotavailable;
    Button renewButton;
    int color;
    GoogleProgressBar google_progress;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    private FeesdetailsAdapter mAdapter;
    SessionManager session;
    private SQLiteDatabase dataBase;
    JSONParserforMap jsonParser=new JSONParserforMap();
    String model,time;
    /**
     * These constants name the fields of each row map. The parser writes with them and the click
     * handler reads with them, so both sides stay in step only through these shared keys.
     */
    public static String enddate="enddate";
    public static String startdate="startdate";
    public static String duedate="duedate";
    public static String fees_collect = "feescollect";
    public static String fees_name = "name";
    public static String fees_id = "id";
    public static String fees_classid = "classid";
    JSONArray apidata;
    Dowloadjson task;
    String type,un;
    /**
     * The list is static, so all instances of this fragment share it; onCreate replaces it with an
     * empty list before each load.
     */
    public static ArrayList<HashMap<String, String>> arraylist;
    int pos;
    DatabaseHandler db;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        db=new DatabaseHandler(getContext());
        session=new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un=user.get("name");
        type=user.get("type");
        // getArguments must be non-null here, because the color is read from it without a check.
        color = getArguments().getInt("color");
        // Sent as the model parameter of the list request.
        model = "feescategory";
        arraylist = new ArrayList<HashMap<String, String>>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_fees_details, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Boolean networkcheck=new Internetcheck(getContext()).check();
        // Without a connection no task is created, so task stays null and onActivityCreated skips
        // the spinner logic.
        if(networkcheck==true){
            task = (Dowloadjson)new Dowloadjson().execute();
        }else{
            Toast.makeText(getActivity(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        google_progress = (GoogleProgressBar) getView().findViewById(R.id.google_progress);
        mRecyclerView = (RecyclerView)getView().findViewById(R.id.recycler_view_feeslist);
        datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // onActivityCreated runs after onViewCreated, so task is already set here whenever the
        // network was available.
        if (google_progress != null && task!=null) {
            if (task.getStatus() == AsyncTask.Status.PENDING) {
                google_progress.setVisibility(View.VISIBLE);
            }if (task.getStatus() == AsyncTask.Status.RUNNING) {
                google_progress.setVisibility(View.VISIBLE);
            }
            // The timer first checks the task after 2 seconds, then every 10 seconds, and cancels
            // itself once the task is finished; it changes no views.
            final Timer myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (task.getStatus() == AsyncTask.Status.FINISHED) {
                        myTimer.cancel();
                    }
                }
            }, 2000, 10000);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // findItem returns null when the menu has no such item, and the exception that
            // setVisible then throws is caught and printed.
            MenuItem psw = menu.findItem(R.id.changepassword);
            MenuItem noti = menu.findItem(R.id.notification1);
            noti.setVisible(false);
            psw.setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // Download JSON File AsyncTask
    private class Dowloadjson extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The request is a GET to AllChanges.Url with r=api/list, the model, and the user's
            // type and name from the session.
            pairs.add(new BasicNameValuePair("r", "api/list"));
            pairs.add(new BasicNameValuePair("model", model));
            pairs.add(new BasicNameValuePair("type", type));
            pairs.add(new BasicNameValuePair("username", un));
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", pairs);
            // A null response adds no rows, so onPostExecute will show the no-data message.
            if(json!=null){
                try {
                    apidata = json.getJSONArray("api");
                    int amount=apidata.length();
                    json.optString("link");
                    // Each element of the api array becomes one map, and optString fills a missing
                    // field with a default instead of throwing.
                    for(int i=0;i<amount;i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject HomeData = apidata.getJSONObject(i);
                        String id = HomeData.optString("fees_collect_category_id");
                        String title=HomeData.optString("fees_collect_name");
                        String details=HomeData.optString("fees_collect_details");
                        String classid=HomeData.optString("fees_collect_batch_id");
                        String start=HomeData.optString("fees_collect_start_date");
                        String end=HomeData.optString("fees_collect_end_date");
                        String due=HomeData.optString("fees_collect_due_date");
                        map.put(fees_id, id);
                        map.put(fees_name, title);
                        map.put(fees_collect, details);
                        map.put(fees_classid,classid);
                        map.put(startdate,start);
                        map.put(enddate,end);
                        map.put(duedate,due);
                        // Set the JSON Objects into the array
                        arraylist.add(map);
                    }
                } catch (Exception e) {
                    // A malformed element ends the loop, but rows added before it stay in the
                    // list.
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void args) {
            // Runs on the UI thread, and the spinner is hidden whether or not any rows arrived.
            google_progress.setVisibility(View.GONE);
            try{
                if(arraylist.isEmpty()){
                    datanotavailable.setVisibility(View.VISIBLE);

                }else{
                    datanotavailable.setVisibility(View.GONE);
                }
                // The adapter is given the same static list, so a click position indexes straight
                // into arraylist.
                mAdapter = new FeesdetailsAdapter(getContext(),arraylist);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mAdapter.SetOnItemClickListener(new AssignmentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Bundle bundle = new Bundle();
                        Fragment fragment =new FeespayDetailsFragment();
                        // The bundle carries the id, the details as desc, the start date as date,
                        // the name, and the due date of the tapped row.
                        HashMap<String, String> resultp = arraylist.get(position);
                        bundle.putString("Id", resultp.get(FeesDetailsFragment.fees_id));
                        bundle.putString("name", resultp.get(FeesDetailsFragment.fees_name));
                        bundle.putString("desc", resultp.get(FeesDetailsFragment.fees_collect));
                        bundle.putString("date", resultp.get(FeesDetailsFragment.startdate));
                        bundle.putString("duedate", resultp.get(FeesDetailsFragment.duedate));
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction t = fragmentManager.beginTransaction();
                        // The list fragment tagged TAG_FRAGMENT is hidden, not replaced, and the
                        // detail is added with a back stack entry. Back then removes the detail
                        // and shows the list again.
                        t.hide (fragmentManager.findFragmentByTag("TAG_FRAGMENT"));
                        t.add(R.id.container_body, fragment);
                        t.addToBackStack(null);
                        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        t.commit();
                    }
                });
            }catch (Exception e){
                // Any failure while binding is only logged, and the list stays as it was.
                Log.e("Fees Error",""+e);
            }
        }
    }
}
