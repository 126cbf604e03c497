package com.synera.college.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synera.college.R;

/**
 * Plays a YouTube video by opening its link (extra "Video") in a WebView. The YouTube player
 * library is not used.
 */
public class YoutubeVideoPlayer extends Activity {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.youtubevideoplayer);

        String link = getIntent().getStringExtra("Video");
        // Without a link there is nothing to play.
        if (link == null || link.equals("") || link.equals("null")) {
            finish();
            return;
        }
        // The server's "link" may be the bare video id rather than a web address.
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "https://www.youtube.com/embed/" + link;
        }
        webView = (WebView) findViewById(R.id.youtubewebview);
        // The YouTube page needs JavaScript to play.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(link);
    }

    @Override
    protected void onPause() {
        // Stops the sound when the screen is left.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
