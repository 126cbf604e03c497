/*
 * Shows one user's payment record (name, validity, price) and lets them open a payment form.
 * onCreate reads the user's name and type from the session and starts a background fetch. The
 * fetch stores the server's reply in the local paymentdetails table under the key "Payment" and
 * that name, then display() reads the table into three text views. onActivityCreated binds those
 * views and redraws them from the table if the fetch has already ended. The renew button reads the
 * shown price back from its view; when it is a nonzero integer, it pushes PaymentDetailsForm onto
 * the back stack.
 */
package com.synera.college.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.synera.college.model.PaymentDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FragmentPayment extends Fragment {
    SessionManager session;
    String un,type;
    String model;
    int pos,color;
    TextView user_name,validity,price;
    Button renewButton;
    String time;
    /**
     * Local store that the fetch writes to and display() reads from; the text views are filled
     * only from here, never straight from the network reply.
     */
    DatabaseHandler db;
    private SQLiteDatabase dataBase;
    /**
     * Kept so onActivityCreated can tell whether the first fetch has ended.
     */
    GetPaymentDetails getPaymentDetails;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DatabaseHandler(getContext());
        session = new SessionManager(getContext());

        HashMap<String, String> user = session.getUserDetails();

        // name
        un = user.get("name");
        type = user.get("type");
        // The fragment must be given arguments holding "color"; with no arguments getArguments()
        // returns null and this line throws.
        color = getArguments().getInt("color");
        // Used as the funiq key both when the fetch writes the record and when display() reads it,
        // so the two always refer to the same row set.
        model = "Payment";
        // The task starts before any view exists. display() in its onPostExecute fills the views
        // bound in onActivityCreated, and any exception there is only logged; views rebuilt
        // later are filled in onActivityCreated.
        getPaymentDetails=(GetPaymentDetails)new GetPaymentDetails().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user_name=(TextView)getView().findViewById(R.id.user_name);
        validity=(TextView)getView().findViewById(R.id.validity);
        price=(TextView)getView().findViewById(R.id.price);
        renewButton=(Button) getView().findViewById(R.id.renew_payment);
        renewButton.setBackgroundColor(color);
        // After Back the views are new: fill them from the record the first fetch stored.
        if (getPaymentDetails.getStatus() == AsyncTask.Status.FINISHED) {
            display();
        }
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // The price is read from the view, not from the fetched data, so before any
                    // record is shown the text is empty.
                    String p=price.getText().toString();
                    // parseInt throws on empty text or on a non-integer such as "12.50"; the catch
                    // below then shows the retry toast instead of opening the form.
                    int n=Integer.parseInt(p);
                    if(n!=0)
                    {

                        Fragment fragment=new PaymentDetailsForm();
                        Bundle bundle=new Bundle();
                        bundle.putString("username",user_name.getText().toString());
                        bundle.putString("price",p);
                        bundle.putInt("color",color);
                        fragment.setArguments(bundle);
                        FragmentManager manager=getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction=manager.beginTransaction();
                        // If a fragment tagged TAG_FRAGMENT is present, it is hidden and the form
                        // is added over it so it keeps its state; otherwise the form replaces
                        // whatever is in the container.
                        Fragment savedfragment = manager.findFragmentByTag("TAG_FRAGMENT");
                        if(savedfragment != null){
                            transaction.hide(savedfragment);
                            transaction.add(R.id.container_body,fragment);

                        }
                        else {
                            transaction.replace(R.id.container_body, fragment);
                        }
                        // Back pops the form and rebuilds this fragment's views, which
                        // onActivityCreated then refills from the table.
                        transaction.addToBackStack("paymentinfo");
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.commit();
                    }else
                    {
                        Toast.makeText(getActivity(),"As the price is set to zero student doesn't need to pay.. ",Toast.LENGTH_SHORT).show();
                    }}catch (Exception e)
                {
                    Toast.makeText(getActivity(),"please try after sometime...",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }



    void display(){

        dataBase=db.getReadableDatabase();
        // String.valueOf turns a null name into the text "null", so the query then matches that
        // literal.
        Cursor cursorget = dataBase.rawQuery("SELECT * FROM paymentdetails WHERE funiq = ? and username = ?", new String[]{model, String.valueOf(un)});
        // Each matching row overwrites the three views, so the last row wins; with no rows the
        // views keep whatever they showed before.
        if (cursorget.moveToFirst()) {
            do {
                String n=cursorget.getString(cursorget.getColumnIndex("username"));
                user_name.setText(n);
                String v=cursorget.getString(cursorget.getColumnIndex("validity"));
                validity.setText(v);
                String p=cursorget.getString(cursorget.getColumnIndex("price"));
                price.setText(p);
            } while (cursorget.moveToNext());
        }
    }
    /**
     * Fetches this user's payment record over HTTP and saves it locally; onPostExecute runs on the
     * main thread and redraws from the table.
     */
    private class GetPaymentDetails extends AsyncTask<Void, Void, Void>  {

        /**
         * These strings shadow the outer validity and price TextViews, so inside this class those
         * names mean the fetched text.
         */
        String payment, validity,price;
        @Override
        protected Void doInBackground(Void... arg0) {
            try{
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                JSONParserforMap jsonParser = new JSONParserforMap();

                parameters.add(new BasicNameValuePair("r", "api/getresponse"));
                parameters.add(new BasicNameValuePair("model", "paymentdetails"));
                parameters.add(new BasicNameValuePair("type", type));
                parameters.add(new BasicNameValuePair("username", un));

                // A null reply skips the save, but onPostExecute still calls display(), which
                // shows any record stored earlier.
                JSONObject jObj = jsonParser.makeHttpRequest(AllChanges.Url, "GET", parameters);

                if (jObj != null) {
                    // optString yields an empty string for a missing key, so a partial reply is
                    // still saved.
                    payment = jObj.optString("payment");
                    validity = jObj.optString("validity");
                    price = jObj.optString("price");

                    // When the lookup for this key returns 0 a record is inserted; otherwise the
                    // existing record is updated in place.
                    if (db.getPaymentDetails(model, un) == 0) {

                        db.addPaymentDetails(new PaymentDetails(payment,validity,price, model, un));

                    } else {

                        db.updatePaymentDetails(new PaymentDetails(payment,validity,price, model, un));

                    }
                }
            } catch (NullPointerException e) {
                // NullPointerException is caught before RuntimeException because it is a subclass.
                // The toast is posted through runOnUiThread because doInBackground runs off the
                // main thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "no data received", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (RuntimeException e) {
                // Any other runtime failure, such as a failed request, is reported as no internet.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "no internet", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "no data received", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                display();
            } catch (Exception e) {
                Log.e("Back Error", "" + e);
            }





        }

    }

}
