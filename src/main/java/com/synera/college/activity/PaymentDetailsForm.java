/*
 * Billing form shown before a payment. On creation it reads the price from its arguments. If the
 * device is online, it then asks the server to create a payment record for the user. The server's
 * order id and amount are shown at the top of the form. When the user submits with every billing
 * field filled, the entered details are bundled with the server's amount and order id. The form is
 * then replaced by a PaymentIntegration fragment and kept on the back stack.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentDetailsForm extends Fragment {
    String un;
    String type;
    EditText etBillingName,etBillingAddress,etBillingcity,etBillingState,etBillingZipcode,etBillingCountry,etBillingContactNo,etBillingEmail;
    Button submitButton;
    /**
     * amount is the price passed in by the caller and sent to the server. Amount is the value the
     * server sends back, and only Amount is shown and forwarded.
     */
    String name,amount,address,city,state,zipcode,country,contactNo,email,Amount,Payment_status,pid,order_id;
    TextView tvAmount,tvOrderId;
    SessionManager session;
    GenerateOrderId generateOrderId;
    Internetcheck internet;
    int color;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get("name");
        type = user.get("type");
        //Receiving the data from the parent activity
        Bundle bundle=this.getArguments();
        // Arguments are required: price is read as a string, and color as an int used to tint the
        // submit button.
        amount=bundle.getString("price");
        color=bundle.getInt("color");
        internet=new Internetcheck(getActivity());
        // When offline, no order is requested, so the amount and order id views stay empty and the
        // values forwarded on submit are null.
        if(internet.isOnline()) {
            generateOrderId = (GenerateOrderId) new GenerateOrderId().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvAmount=(TextView)getView().findViewById(R.id.amount);
        tvOrderId=(TextView)getView().findViewById(R.id.order_id);
        etBillingName=(EditText)getView().findViewById(R.id.input_billing_name);
        etBillingAddress=(EditText)getView().findViewById(R.id.input_address);
        etBillingcity=(EditText)getView().findViewById(R.id.input_city);
        etBillingState=(EditText)getView().findViewById(R.id.input_state);
        etBillingZipcode=(EditText)getView().findViewById(R.id.input_zip_code);
        etBillingCountry=(EditText)getView().findViewById(R.id.input_country);
        etBillingContactNo=(EditText)getView().findViewById(R.id.input_contact_no);
        etBillingEmail=(EditText)getView().findViewById(R.id.input_email);
        submitButton=(Button)getView().findViewById(R.id.submitForm);
        // color is an ARGB int from the arguments. If it is absent, getInt returns 0, which is
        // fully transparent.
        submitButton.setBackgroundColor(color);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be non-empty and must not be the literal text "null".
                // Whitespace-only input passes this check.
                if(!etBillingName.getText().toString().equals("null")&&!etBillingName.getText().toString().equals("")&&
                        !etBillingAddress.getText().toString().equals("null")&&!etBillingAddress.getText().toString().equals("")&&
                        !etBillingcity.getText().toString().equals("null")&&!etBillingcity.getText().toString().equals("")&&
                        !etBillingState.getText().toString().equals("null")&&!etBillingState.getText().toString().equals("")&&
                        !etBillingCountry.getText().toString().equals("null")&&!etBillingCountry.getText().toString().equals("")&&
                        !etBillingZipcode.getText().toString().equals("null")&&!etBillingZipcode.getText().toString().equals("")&&
                        !etBillingContactNo.getText().toString().equals("null")&&!etBillingContactNo.getText().toString().equals("")&&
                        !etBillingEmail.getText().toString().equals("null")&&!etBillingEmail.getText().toString().equals("")){

                    name=etBillingName.getText().toString();
                    address=etBillingAddress.getText().toString();
                    city=etBillingcity.getText().toString();
                    state=etBillingState.getText().toString();
                    zipcode=etBillingZipcode.getText().toString();
                    country=etBillingCountry.getText().toString();
                    contactNo=etBillingContactNo.getText().toString();
                    email=etBillingEmail.getText().toString();

                    Fragment redirectFragment = new PaymentIntegration();
                    Bundle bundle = new Bundle();
                    //Passing the bundle to the next fragment
                    bundle.putString("NAME", name);
                    bundle.putString("ADDRESS", address);
                    bundle.putString("CITY", city);
                    bundle.putString("STATE", state);
                    bundle.putString("ZIPCODE", zipcode);
                    bundle.putString("COUNTRY", country);
                    bundle.putString("CONTACT_NO", contactNo);
                    bundle.putString("EMAIL", email);
                    // AMOUNT and ORDER_ID come from GenerateOrderId, not from the form. They are
                    // null if that task did not run or has not finished.
                    bundle.putString("AMOUNT", Amount);
                    bundle.putString("ORDER_ID", order_id);
                    bundle.putInt("color",color);
                    redirectFragment.setArguments(bundle);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    //Replacing the current fragment by the new fragment
                    FragmentTransaction ft = fm.beginTransaction();
                    fm.findFragmentByTag("TAG_FRAGMENT");
                    // Swaps the form out of container_body. addToBackStack(null) lets the back
                    // button return to the form.
                    ft.replace(R.id.container_body, redirectFragment, "TAG_FRAGMENT");
                    ft.addToBackStack(null);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }
                else{
                    Toast.makeText(getActivity(), "Fill the necessary details..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private class GenerateOrderId extends AsyncTask<Void, Void, Void> {
        /**
         * Runs off the UI thread. The fields it sets are read by onPostExecute and later by the
         * submit handler.
         */
        protected Void doInBackground(Void... arg0) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                JSONParserforMap jsonParser = new JSONParserforMap();
                // Sends a GET with r=api/create and model=userpayment, carrying the user type, the
                // user name and the passed-in price. Each response key missing from the JSON
                // becomes an empty string through optString.
                params.add(new BasicNameValuePair("r", "api/create"));
                params.add(new BasicNameValuePair("model", "userpayment"));
                params.add(new BasicNameValuePair("type", type));
                params.add(new BasicNameValuePair("username", un));
                params.add(new BasicNameValuePair("amount", amount));

                JSONObject jsonObject = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);
                //here JSON parsing begins...
                if (jsonObject != null) {
                    pid = jsonObject.optString("Pid");
                    Amount = jsonObject.optString("Amount");
                    Payment_status = jsonObject.optString("Payment_Status");
                    order_id = jsonObject.optString("Order_Id");

                }
            } catch (Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "no internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        /**
         * Runs on the UI thread after the request. The text views exist at this point only if
         * onActivityCreated has already run.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            tvAmount.setText(Amount);
            tvOrderId.setText(order_id);
        }
    }
}
