/*
 * Lists questions for the current user and posts a YES or NO answer to one, then reloads the list.
 * onActivityCreated builds both URLs from the session's type and name and, when online, starts
 * AsyncHttpTask. That task parses the server's "api" array into feedItemList, and display() shows
 * the list in reverse order through an RSVPAdapter. A click stores the question id and answer in
 * fields that PostAsyncHttpTask sends, and any reply from it starts a fresh AsyncHttpTask.
 */
package com.synera.college.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.RSVPAdapter;
import com.synera.college.model.RSVPModel;
import com.synera.college.supportingfile.GetdataAsyncTask;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRSVP extends Fragment {



    /**
     * Starts empty and is replaced by each successful fetch; it is filled off the main thread and
     * read by display() on it, after onPostExecute.
     */
    private List<RSVPModel> feedItemList=new ArrayList<RSVPModel>();

    String posturl;
    RecyclerView recyclerView;
    public GetdataAsyncTask asyncTask;
    GoogleProgressBar google_progress;
    SessionManager session;
    String un,type;
    String geturl;
    TextView datanotavailable;
    RSVPAdapter adapter;
    /**
     * Set by a click and read by PostAsyncHttpTask in the background, together with ans.
     */
    String questionId;
    String ans;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        google_progress = (GoogleProgressBar)getView().findViewById(R.id.google_progress);
        session = new SessionManager(getContext());

        HashMap<String, String> user = session.getUserDetails();

        // name
        un = user.get("name");

        type = user.get("type");
        datanotavailable = (TextView) getView().findViewById(R.id.datanotavailable);
        recyclerView = (RecyclerView)getView().findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Type and name go straight into the query string as they are, so the fetch sends an empty
        // body list.
        geturl=AllChanges.Url+"?r=api/list&model=participationlist&type="+type+"&username="+un;
        // Only type is in this URL; qid, answer and username travel as body parameters.
        posturl=AllChanges.Url+"?r=api/create&model=participation&type="+type;

        Internetcheck internetcheck = new Internetcheck(getContext());
        // When offline, only a toast is shown and no fetch starts until this fragment's views are
        // created again.
        if (internetcheck.isOnline()) {
            new AsyncHttpTask().execute();
        } else {

            Toast.makeText(getContext(), "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void display() {
        if (feedItemList.isEmpty()) {

            datanotavailable.setVisibility(View.VISIBLE);

        } else {

            datanotavailable.setVisibility(View.GONE);

        }
        // Shows a reversed copy: a fetched [a, b, c] is displayed as [c, b, a], while feedItemList
        // keeps the server's order.
        List<RSVPModel> display=new ArrayList<>();
        for(int i=(feedItemList.size()-1);i>=0;i--)
        {
            display.add(feedItemList.get(i));
        }

        // A new adapter is built on every display(), so each reload resets the list's scroll
        // position.
        adapter = new RSVPAdapter(display,getContext());
        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClickListener(new RSVPAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String s) {
                // The adapter's value 1 maps to "NO" and any other value to "YES".
                if(position==1)
                {
                    ans="NO";
                }else {
                    ans="YES";
                }

                questionId =s;

                new PostAsyncHttpTask().execute();

            }
        });
    }



    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            google_progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;
            JSONParserforMap jParser = new JSONParserforMap();
            ArrayList<NameValuePair> values = new ArrayList<>();
            // The request carries an empty parameter list; everything it needs is already in
            // geturl.
            JSONObject jsonObject = jParser.makeHttpRequest(geturl, "POST",values);
            if (jsonObject != null) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("api");
                    int jsonsize = jsonArray.length();
                    // An empty array leaves result at 0, so display() is not called and the list
                    // already on screen stays as it was.
                    if (jsonsize > 0) {
                        // A fresh list on each fetch keeps reloads from appending duplicates of
                        // earlier rows.
                        feedItemList = new ArrayList<>();
                        for (int i = 0; i < jsonsize; i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            RSVPModel item = new RSVPModel();
                            item.setQuestion(jsonObj.optString("question"));
                            item.setQid(jsonObj.optString("qid"));
                            item.setAnswer(jsonObj.optString("answer"));
                            feedItemList.add(item);
                        }

                        result = 1; // Successful
                    }
                } catch (Exception e) {
                    // A parse failure midway leaves a partly filled list but result stays 0, so
                    // nothing is redrawn.
                    Log.d("TAG", e.getLocalizedMessage());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            google_progress.setVisibility(View.GONE);
            // Download complete. Let us update UI
            if (result == 1) {

                try {
                    display();
                } catch (Exception e) {
                    Log.e("Back Error", "" + e);
                }
            } else {
                Log.e("TAG", "Failed to fetch data!");
            }
        }
    }

    public class PostAsyncHttpTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            google_progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;
            JSONParserforMap jParser = new JSONParserforMap();
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("qid",questionId));
            param.add(new BasicNameValuePair("answer", ans));
            param.add(new BasicNameValuePair("username", un));
            JSONObject jsonObject = jParser.makeHttpRequest(posturl, "POST",param);

            // Any non-null JSON reply counts as success; its contents are not checked.
            if (jsonObject != null) {

                try {
                    result=1;
                } catch (Exception e) {
                    Log.d("TAG", e.getLocalizedMessage());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            google_progress.setVisibility(View.GONE);
            // Answer posted, reload the list
            if (result == 1) {

                // Reloads from the server so the list shows the answer as the server now has it.
                new AsyncHttpTask().execute();
            }
        }
    }



}
