/*
 * Shows the page named by the "link" intent extra in a WebView, with a loading dialog and a "Page
 * Loading..." title while it loads. A plain WebViewClient keeps each navigation inside the view.
 * Back and the Up button step back through the view's history before the activity closes.
 */
package com.synera.college.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.college.R;

public class Social extends AppCompatActivity {

ActionBar actionBar;
private Toolbar mToolbar;

    WebView webview;
    String link;
    ProgressDialog progressDialog;
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socialwebview);

        mToolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Null when the extra is absent; onBackPressed checks for null before comparing.
        link=getIntent().getStringExtra("link");

        progressDialog = ProgressDialog.show(this, "", "Loading...",true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled with back, but not by touching outside it.
        progressDialog.setCancelable(true);


        actionBar = getSupportActionBar();

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        final Activity activity = Social.this;
        webview = (WebView)findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this view instead of being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(link);
        webview.getSettings().setRenderPriority (WebSettings.RenderPriority.HIGH);
        // With LOAD_NO_CACHE, every load goes to the network.
        webview.getSettings().setCacheMode (WebSettings.LOAD_NO_CACHE );

        webview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

                actionBar.setTitle("Page Loading...");

                // The window progress bar uses a 0 to 10000 scale, so progress 50 becomes 5000.
                activity.setProgress(progress * 100);

                // Progress can jump past 50, so the check at 100 below also dismisses the dialog
                // if it is still showing.
                if(progress == 50 && progressDialog.isShowing() && progressDialog!=null){
                    progressDialog.dismiss();

                }

                if(progress == 100) {

                    // The loading title is cleared once the page reports 100.
                    actionBar.setTitle("");

                    if (progressDialog.isShowing() && progressDialog != null) {

                        webview.getOriginalUrl();
                        progressDialog.dismiss();

                    }

                }
            }
        });

    }

    public void onBackPressed() {

        // For this exact link the activity closes at once; the history check below still runs
        // afterwards.
        if(link!=null && link.equals("http://www.linkedin.com")) {

            super.onBackPressed();
            finish();


        }

        // Goes back one page in the view's history; if that throws, the activity closes instead.
        if (webview.canGoBack()) {
            webview.getOriginalUrl();
            try {
                webview.goBack();
            } catch(Exception ex){
                super.onBackPressed();
                finish();
            }
        }
        else
        {
            super.onBackPressed();
            finish();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; this only shows the Up arrow, and returning true lets the menu be
        // displayed.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up behaves exactly like the back button, including stepping back through history
            // first.
            onBackPressed();

            return true;}

        else
            return super.onOptionsItemSelected(item);
    }
}
