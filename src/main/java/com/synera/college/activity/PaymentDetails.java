/*
 * Shows the signed-in user's payment details: user name, validity and price. On creation it starts
 * a background request for these details and stores the answer in the local paymentdetails table,
 * keyed by the fixed model "Payment" and the user name. When the task ends it reads that row back
 * into the text views. The screen therefore shows any previously stored row even when the request
 * fails. A back button pops the paymentinfo back-stack entry.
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

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PaymentDetails extends Fragment {
	SessionManager session;
	DatabaseHandler db;
	private SQLiteDatabase dataBase;
	GetPaymentDetails getPaymentDetails;
	String un;
	String type;
	String model;
	int color;
	TextView user_name,validity,price;
	Button backButton;
	int pos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db=new DatabaseHandler(getContext());
		session=new SessionManager(getContext());
		HashMap<String, String> user = session.getUserDetails();
		un = user.get("name");
		type = user.get("type");
		//Receiving the data from the parent activity
		Bundle bundle=this.getArguments();
		// The caller must supply arguments, because getArguments is used without a check. Only
		// color is read from them.
		color=bundle.getInt("color");
		model="Payment";
		// The task starts before the view exists. Its onPostExecute relies on onActivityCreated
		// having found the text views by the time it runs.
		getPaymentDetails = (GetPaymentDetails) new GetPaymentDetails().execute();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.payment_details, container, false);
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

		backButton=(Button)getView().findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
				fragmentManager.beginTransaction();
				int count=fragmentManager.getBackStackEntryCount();
				// Pops only when more than one entry is on the back stack, removing the
				// paymentinfo entry and everything above it. With one entry or none, the tap does
				// nothing.
				if(count>1) {
					fragmentManager.popBackStack("paymentinfo", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		});
	}


	private class GetPaymentDetails extends AsyncTask<Void, Void, Void> {
		String payment,validity,price;
		protected Void doInBackground(Void... arg0) {
			try {

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				JSONParserforMap jsonParser = new JSONParserforMap();
				params.add(new BasicNameValuePair("r", "api/getresponse"));
				params.add(new BasicNameValuePair("model", "paymentdetails"));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("username", un));

				// Sends a GET with r=api/getresponse, model=paymentdetails and the user's type and
				// name. Keys missing from the JSON come back as empty strings through optString.
				JSONObject jsonObject = jsonParser.makeHttpRequest(AllChanges.Url, "GET", params);
				//here JSON parsing begins...
				if (jsonObject != null) {
					payment = jsonObject.optString("payment");
					validity = jsonObject.optString("validity");
					price = jsonObject.optString("price");
					// When the lookup for this model and user returns 0, a new row is added;
					// otherwise the existing row is updated.
					if(db.getPaymentDetails(model, un)==0) {
						db.addPaymentDetails(new com.synera.college.model.PaymentDetails(payment, validity, price,model, un));
					}
					else {
						db.updatePaymentDetails(new com.synera.college.model.PaymentDetails(payment, validity,price, model, un));
					}

				}
			} catch (NullPointerException e) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), "no data received", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (RuntimeException e) {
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

		protected void onPostExecute(Void result) {
			try {
				// Runs on the UI thread whether or not the request succeeded; errors while showing
				// the data are only logged.
				display();
			} catch (Exception e) {
				Log.e("Back Error", "" + e);
			}
		}
	}

	/**
	 * Reads the stored rows for model "Payment" and the current user. If several match, each
	 * overwrites the views and the last one stays. If none match, the views keep their current
	 * text. The name view shows the stored username column.
	 */
	void display() {
		dataBase=db.getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("SELECT * FROM paymentdetails WHERE funiq = ? and username = ?",
				new String[]{model, String.valueOf(un)});
		if (cursor.moveToFirst()) {
			do {
				//Updating the Details on to the payment fields
				user_name.setText(cursor.getString(cursor.getColumnIndex("username")));
                validity.setText(cursor.getString(cursor.getColumnIndex("validity")));
                price.setText(cursor.getString(cursor.getColumnIndex("price")));
			} while (cursor.moveToNext());
		}
	}

}
