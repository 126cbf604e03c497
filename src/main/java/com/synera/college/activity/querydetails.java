/*
 * Displays a query's image, passed in as the "screenshot" intent extra, inside a zoomable WebView,
 * then tries to lay a sized popup with a touch-zoom image view over it. onCreate passes the same
 * extra string both into the HTML page and to initiatePopupWindow. The WebView and ImageLoader
 * must both be able to load that string as an image address. The toolbar installed in onCreate
 * becomes the support action bar that onCreateOptionsMenu sets up for Up navigation. Up and the
 * back key both close the activity.
 */
package com.synera.college.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.college.R;
import com.synera.college.supportingfile.ImageLoader;
import com.synera.college.supportingfile.TouchImageView;

public class querydetails extends AppCompatActivity {
    /**
     * Built with the activity during field initialisation, before onCreate runs; it is used only
     * to fill the popup's image view.
     */
    ImageLoader imageLoader=new ImageLoader(this);
    WebView webView;
    /**
     * The %s placeholder receives the screenshot extra as it is, so the img src is whatever string
     * the caller put in the intent; a null extra is formatted as the text "null".
     */
    private static final String HTML_FORMAT = "<html><body style=\"text-align: center; background-color: " +
            "wight; vertical-align: center;\"><img src = \"%s\" /></body></html>";
    String screenshot;
    TouchImageView image;
    Button btnClosePopup;
    private PopupWindow popupWindow;
    FrameLayout frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.querydetailswithzoom);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar4);
        setSupportActionBar(toolbar);
        Intent intent=getIntent();
        screenshot=intent.getStringExtra("screenshot");
        webView = (WebView) findViewById(R.id.webView1);
        // Built-in zoom lets the user pinch the page, and overview mode with a wide viewport
        // starts the page zoomed out so a wide image fits the screen width.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
       String htmlData = String.format(HTML_FORMAT, screenshot);
        // The page is loaded from a string with an empty base URL, so the image source has to be
        // an absolute address to resolve.
        webView.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");
        // Called after the page load starts, so the popup opens over the WebView.
        initiatePopupWindow(screenshot);
    }

    /**
     * Dims the frame's foreground to alpha 200 of 255, inflates the imageviewer layout into a
     * popup sized from the screen, shows it and loads the image into it. Every step runs inside
     * one try with an empty catch, so if any step throws, the later steps are skipped silently and
     * the activity just shows the WebView.
     */
    public void initiatePopupWindow(String screenshot) {
        View layout=null;
        try {
            // We need to get the instance of the LayoutInflater
            frame.getForeground().setAlpha(200);
            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.imageviewer, (ViewGroup) findViewById(R.id.popup_element));
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Worked example: on a 1080×1920 screen the popup is (int)(1080×0.90)=972 wide and
            // (int)(1920×0.75)=1440 tall; the int casts truncate toward zero.
            double dwidth = (double) width * 0.90; //90% of the screen width
            int popupWidth = (int) dwidth;
            int height = size.y;
            double dhight = (double) height * 0.75; //75% of the screen height
            int popupHeight = (int) dhight;
            popupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // The x offset of 0 and y offset of -10 pixels apply relative to the horizontal-centre
            // gravity.
            popupWindow.showAtLocation(layout, Gravity.CENTER_HORIZONTAL, 0, -10);

            TouchImageView flag = (TouchImageView)layout.findViewById(R.id.flllag);
            imageLoader.DisplayImage(screenshot, flag);

            btnClosePopup = (Button) layout.findViewById(R.id.btn_close_popup);
            btnClosePopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Dismissing is paired with resetting the foreground alpha to 0, which clears
                    // the dimming set when the popup opened; the two steps must stay together.
                    popupWindow.dismiss();
                    frame.getForeground().setAlpha(0);
                }
            });

        } catch (Exception e) {


        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
             // The later setDisplayShowHomeEnabled(false) overrides the earlier true, so the bar
             // ends up with the Up arrow shown and the home icon hidden. The action bar is
             // non-null here because onCreate installed the toolbar. No menu resource is inflated,
             // and returning true lets the menu be shown.
             ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreateOptionsMenu behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_homelabel:
                // Starts MainActivity on top of this one without flags, so this activity stays on
                // the stack underneath.
                Intent homepage=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(homepage);
                return true;
            default:
                // Returning false leaves any other item to default handling.
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after the default back handling makes sure the activity ends even if
        // super did not finish it.
        finish();
    }
}
