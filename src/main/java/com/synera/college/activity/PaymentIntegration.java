/*
 * Shows a payment gateway page in a WebView for one order and, when the page reports success,
 * records the payment on the school server. onCreate reads the logged-in user's name and type from
 * SessionManager and the billing details from the fragment arguments. onActivityCreated posts the
 * order form to the gateway. When the gateway's response handler page finishes loading, it runs
 * the page's PaymentStatusFunction, and the PaymentInterface bridge lets the page pass a status to
 * getPaymentStatus. On "Success", updatePayment posts the order id and user name to the server and
 * then opens PaymentDetails over the fragment tagged TAG_FRAGMENT.
 */
package com.synera.college.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class PaymentIntegration extends Fragment {

    /**
     * Last status string the page passed in through the script bridge.
     */
    String Status;
    WebView webView;
	String updatePaymentUrl;
    // The gateway's address: the "payment.gateway" system property, by default the live gateway.
    static final String GATEWAY = System.getProperty("payment.gateway", "https://www.payment-gateway.example");
    /**
     * Billing fields are set in onCreate from the arguments; responseStr receives the server's
     * reply body in updatePayment.
     */
    String paymentUrl,order_id, name, address, city, state, country, zipcode, contactNo, amount, email, responseStr;
    SessionManager session;
    String  type;
    int color;
    String un;

    /**
     * The arguments must be present, or getArguments returns null and the first getString throws;
     * a missing key gives null, which string concatenation later writes as the text "null".
     */
    public  void onCreate(Bundle savedInstanceState) {

        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        un = user.get(SessionManager.KEY_NAME);
        type = user.get(SessionManager.KEY_TYPE);

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        name = bundle.getString("NAME");
        address = bundle.getString("ADDRESS");
        city = bundle.getString("CITY");
        state = bundle.getString("STATE");
        country= bundle.getString("COUNTRY");
        zipcode= bundle.getString("ZIPCODE");
        contactNo= bundle.getString("CONTACT_NO");
        email= bundle.getString("EMAIL");
        amount= bundle.getString("AMOUNT");
        order_id = bundle.getString("ORDER_ID");
        color= bundle.getInt("color");
        // For example, a stored type of "student" gives AllChanges.Url followed by
        // "?r=api/create&model=paymentupdate&type=student".
        updatePaymentUrl = AllChanges.Url +"?r=api/create&model=paymentupdate&type="+type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.payment_integration,
                container, false);
    }

    public  void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        paymentUrl= GATEWAY + "/payment/ccavRequestHandler.php";
        webView = (WebView)getView().findViewById(R.id.payment_webview);
        webView.getSettings().setJavaScriptEnabled(true);

        // The bridge is registered before the page loads, so the gateway's pages can call it as
        // PaymentInterface.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "PaymentInterface");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting only exists from API 21, so older devices keep their
            // default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        try {
            // Currency is fixed to INR and language to en; both redirect_url and cancel_url point
            // at the response handler, which onPageFinished below watches for.
            String postData = "merchant_id=YOUR_MERCHANT_ID&order_id="+order_id+"&currency=INR&amount="+amount+"& redirect_url="+GATEWAY+"/payment/ccavResponseHandler.php& cancel_url="+GATEWAY+"/payment/ccavResponseHandler.php&language=en&billing_name="+name+"&billing_address="+address+"&billing_city="+city+"& billing_zip="+zipcode+"& billing_state="+state+"& billing_country="+country+"&billing_tel="+contactNo+"&billing_email="+email;
            // postUrl loads the page with these bytes as the POST body.
            webView.postUrl(paymentUrl, EncodingUtils.getBytes(postData, "BASE64"));

        } catch (Exception e) {
            // On any exception the user only sees a toast, and the web view stays empty.
            Toast.makeText(getActivity(), "Please try after sometime", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // The load runs asynchronously and its callbacks arrive on the UI thread after this method
        // returns, so a client set after postUrl still receives them.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(webView, url);
                // Once the gateway redirects back, ask the page for the payment status
                if(url.equals(GATEWAY + "/payment/ccavResponseHandler.php")) {
                    // A javascript: URL runs the function inside the loaded page instead of
                    // navigating away from it.
                    webView.loadUrl("javascript:PaymentStatusFunction()");
                }
            }
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), "error in payment", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private class MyJavaScriptInterface {

        @JavascriptInterface
        public void getPaymentStatus(String status)
        {
            Status=status;
            // Only the exact string "Success" records the payment, and any other status is
            // ignored; a null status would throw here.
            if(Status.equals("Success"))
            {

                updatePayment(order_id);

            }

        }

    }

    /**
     * Sends a blocking form POST with years=1, Order_Id and username. The parameter shadows the
     * order_id field but carries the same value.
     */
    public void updatePayment(String order_id) {
        HttpClient client = new DefaultHttpClient();
        HttpPost post=new HttpPost(updatePaymentUrl);

        //set post parameters and store to ArrayList
        try {
            List<NameValuePair> nameValuePairs =new ArrayList<NameValuePair>(50);
            nameValuePairs.add(new BasicNameValuePair("years", "1"));
            nameValuePairs.add(new BasicNameValuePair("Order_Id", order_id));
            nameValuePairs.add(new BasicNameValuePair("username", un));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(post);
            // Any HTTP status counts as recorded here, because only a thrown exception reaches
            // updateFailed.
            responseStr = EntityUtils.toString(response.getEntity());
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            updateFailed();
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            updateFailed();
            return;
        }
        // The details screen receives only the theme color from this fragment.
        Fragment fragment = new PaymentDetails();
        Bundle bundle = new Bundle();
        bundle.putInt("color",color);

        fragment.setArguments(bundle);

        final FragmentManager fm = getActivity().getSupportFragmentManager();


        FragmentTransaction ft = fm.beginTransaction();
        // The tagged fragment is hidden rather than replaced, so it stays alive, and the back
        // stack entry shows it again when the user goes back.
        ft.hide(fm.findFragmentByTag("TAG_FRAGMENT"));
        ft.add(R.id.container_body, fragment);
        ft.addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    // The school server was not told of the payment: the user stays on the gateway's page and
    // is told so, rather than being sent to the details as if it was recorded. This runs on the
    // page's script thread, so the toast goes through the UI thread.
    void updateFailed() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), "Payment not updated, please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
