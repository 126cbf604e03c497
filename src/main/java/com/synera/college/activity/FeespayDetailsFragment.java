/*
 * Shows one fee's details: header text passed in the fragment arguments, a list of the fee's
 * component rows fetched from the server, and totals for the amount due, the amount paid and the
 * amount unpaid. onCreate copies the arguments and the session user into fields and resets the two
 * static lists. onViewCreated starts two AsyncTasks against the same endpoint when the
 * connectivity check passes: Dowloadjson fills arraylist with component rows, and PaidFeesJson
 * fills paidfeesarraylist with transaction amounts. When Dowloadjson finishes, it binds the rows
 * to the RecyclerView and stores the adapter's total in the static totalPrice. When PaidFeesJson
 * finishes, it sums the paid amounts and subtracts that sum from whatever totalPrice holds at that
 * moment.
 */
package com.synera.college.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.FeespaydetailsAdapter;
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

public class FeespayDetailsFragment extends Fragment{
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    private FeespaydetailsAdapter mAdapter;
    /**
     * Static lists shared by both tasks; onCreate replaces them, so each fragment instance starts
     * from empty lists, and onViewCreated clears them before each load.
     */
    public static ArrayList<HashMap<String, String>> arraylist;
    /**
     * Holds one map per payment transaction, each with the single key held in payamount.
     */
    public static ArrayList<HashMap<String, String>> paidfeesarraylist;
    String type,un,model,time;
    JSONParserforMap jsonParser = new JSONParserforMap();
    JSONArray apidata;
    /**
     * Taken from the "Id" argument and sent as "id" in both requests.
     */
    public static String feeid;
    Dowloadjson task;
    PaidFeesJson paidFeesJson;
    GoogleProgressBar google_progress;
    int fees_amount=0;
    /**
     * Set only by Dowloadjson.onPostExecute, and read by PaidFeesJson to work out the unpaid
     * amount.
     */
    public static int totalPrice;
    public static int PaidAmount;
    int color,pos;
    /**
     * Keys of each row map in arraylist, which is handed to FeespaydetailsAdapter.
     */
    public static String fees_det_id="id";
    public static String fees_det_name="name";
    public static String fees_det_des="description";
    public static String fees_det_amount="amount";
    /**
     * Its value "paidamount" is also written out literally where PaidFeesJson sums the rows, so
     * both places must change together.
     */
    public static String payamount="paidamount";
    public static String desc,name,date,duedate;
    TextView txtname,txtdesc,txtamount,txtdate,txtduedate,txtpaidamount,txtunpaidamount;
    DatabaseHandler db;
    SessionManager session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle=this.getArguments();
        // The fragment must be created with an arguments Bundle; with no arguments getArguments()
        // returns null and this line throws.
        feeid=bundle.getString("Id");
        name=bundle.getString("name");
        desc=bundle.getString("desc");
        date=bundle.getString("date");
        duedate=bundle.getString("duedate");

        db=new DatabaseHandler(getContext());
        session =new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();

        // The session's name and type are sent as "username" and "type" in both requests.
        un = user.get("name");

        type = user.get("type");
        // Selects fee component rows for Dowloadjson; PaidFeesJson asks for "feespaytrans"
        // instead.
        model="feesdetails";
        arraylist = new ArrayList<>();
        paidfeesarraylist = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feespay_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Internetcheck i=new Internetcheck(this.getContext());
        // When the check fails no task is started, so task stays null and the progress bar and
        // amount fields keep their layout values.
        if(i.check())
        {
            // A view recreated from the back stack loads again, without onCreate: the rows of the
            // earlier load are cleared first, or they would be counted twice.
            arraylist.clear();
            paidfeesarraylist.clear();
            // execute() returns the task itself, so the casts only keep the references whose
            // status onActivityCreated reads.
            task= (Dowloadjson) new Dowloadjson().execute();
            paidFeesJson= (PaidFeesJson) new PaidFeesJson().execute();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so task is already set here whenever the
        // connectivity check passed.
        google_progress=getView().findViewById(R.id.google_progress);
        txtname=getView().findViewById(R.id.text_fee_name);
        txtdesc=getView().findViewById(R.id.text_fee_description);
        txtdate=getView().findViewById(R.id.text_fee_date);
        txtduedate=getView().findViewById(R.id.text_fee_duedate);
        txtamount=getView().findViewById(R.id.text_total_amount);
        txtpaidamount=getView().findViewById(R.id.text_total_paidamount);
        txtunpaidamount=getView().findViewById(R.id.text_total_unpaid_amount);

        txtname.setText(name);
        txtdesc.setText(desc);
        txtdate.setText(date);
        txtduedate.setText(duedate);

        // The progress bar is shown only while the task is pending or running;
        // Dowloadjson.onPostExecute hides it again.
        if(google_progress!=null) {
            if (task != null) {
                if (task.getStatus() == AsyncTask.Status.PENDING) {
                    google_progress.setVisibility(View.VISIBLE);
                }
                if (task.getStatus() == AsyncTask.Status.RUNNING)
                {
                    google_progress.setVisibility(View.VISIBLE);
                }

                // The timer thread waits 2 s and then checks the task every 10 s, cancelling its
                // own timer once the task reports FINISHED.
                final Timer myTimer=new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (task.getStatus() == AsyncTask.Status.FINISHED)
                        {
                            myTimer.cancel();
                        }
                    }
                },2000,10000);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        // findItem returns null when the menu lacks an item, and the resulting exception is caught
        // here, which also skips the super call.
        try {
            MenuItem item = menu.findItem(R.id.changepassword);
            MenuItem item1 = menu.findItem(R.id.notification1);
            item1.setVisible(false);
            item.setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private class Dowloadjson extends AsyncTask<Void, Void, Void>
    {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both tasks send r, model, type, username and id; only the model value differs
            // between them.
            List<NameValuePair> params1 = new ArrayList<>();
            params1.add(new BasicNameValuePair("r", "api/list"));
            params1.add(new BasicNameValuePair("model", model));
            params1.add(new BasicNameValuePair("type", type));
            params1.add(new BasicNameValuePair("username", un));
            params1.add(new BasicNameValuePair("id", feeid));
            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params1);
            if(json != null) {
                try {
                    // getJSONArray throws when "api" is missing or is not an array; the exception
                    // is caught, and any rows added before it stay in the list.
                    apidata = json.getJSONArray("api");
                    int n = apidata.length();
                    String url = json.optString("link");

                    // looping through all fee details
                    for (int i = 0; i < n; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject e = apidata.getJSONObject(i);
                        // Storing  items in variable
                        String id = e.optString("fees_category_details_id");
                        String name = e.optString("fees_details_name");
                        String desc = e.optString("fees_details_description");
                        String amount = e.optString("fees_details_amount");
                        // adding each child node to HashMap key => value
                        map.put(fees_det_id, id);
                        map.put(fees_det_name, name);
                        map.put(fees_det_des, desc);
                        map.put(fees_det_amount, amount);
                        arraylist.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the UI thread; if the fragment's view is already gone, getView() returns
                // null and the exception is caught and printed.
                google_progress.setVisibility(View.GONE);
                mRecyclerView = getView().findViewById(R.id.fees_details);
                mRecyclerView.setHasFixedSize(true);

                mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new FeespaydetailsAdapter(getContext(), arraylist);
                Bundle bundle = new Bundle();
                mRecyclerView.setAdapter(mAdapter);

                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // The total is read from a static on FeespaydetailsAdapter right after the adapter
                // is built from arraylist.
                totalPrice = FeespaydetailsAdapter.getAmount();
                String text = String.valueOf(totalPrice);
                txtamount.setText(text);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    private class PaidFeesJson extends AsyncTask<Void, Void, Void>
    {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> params1 = new ArrayList<>();
            params1.add(new BasicNameValuePair("r", "api/list"));
            params1.add(new BasicNameValuePair("model", "feespaytrans"));
            params1.add(new BasicNameValuePair("type", type));
            params1.add(new BasicNameValuePair("username", un));
            params1.add(new BasicNameValuePair("id", feeid));
            // getting JSON string from URL
            JSONObject json = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params1);
            if(json != null) {
                try {
                    // optJSONArray returns null when "api" is absent; the length() call then
                    // throws, and the outer catch leaves the list empty.
                    JSONArray transactions = json.optJSONArray("api");
                    int n = transactions.length();
                    if (n > 0) {
                        // looping through all payment transactions
                        for (int i = 0; i < n; i++) {
                            JSONObject e = transactions.getJSONObject(i);
                            // Storing  items in variable
                            String paidamt = e.optString("fees_pay_tran_amount");
                            // adding each child node to HashMap key => value
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(payamount,paidamt);
                            paidfeesarraylist.add(map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                int pamount=0;
                try{
                    // Every value must be a whole number; the first bad entry ends the loop but
                    // keeps the sum so far, so "500", "300", "" gives 800. A decimal value such as
                    // "12.50" also stops it.
                    for(int i=0;i<paidfeesarraylist.size();i++){
                        pamount=pamount+Integer.parseInt(paidfeesarraylist.get(i).get("paidamount"));
                    }
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                try{
                    String paidamount=String.valueOf(pamount);
                    txtpaidamount.setText(paidamount);

                    // For example, a totalPrice of 2000 and a paid sum of 800 shows "1200";
                    // payments above the total show a negative number.
                    String unpaidamount=String.valueOf(totalPrice-pamount);
                    txtunpaidamount.setText(unpaidamount);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
