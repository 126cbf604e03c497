package com.synera.college.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.synera.college.R;

/**
 * Shows the "link" argument in a WebView. "filetype" picks how: "imagefile" shows it as an
 * image, "videofile" as a video, and "noimage" (documents) opens the link itself.
 */
public class FragmentWebview extends Fragment {

    WebView webView;
    String link, filetype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            link = b.getString("link");
            filetype = b.getString("filetype", "noimage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Without a link there is nothing to show.
        if (link == null || link.equals("") || link.equals("null")) {
            return;
        }
        // The link is escaped before it goes into the page, so quotes in it cannot break the tag.
        String src = TextUtils.htmlEncode(link);
        if ("imagefile".equals(filetype)) {
            String html = "<html><body style=\"margin:0\"><img src=\"" + src + "\" style=\"width:100%\"/></body></html>";
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if ("videofile".equals(filetype)) {
            String html = "<html><body style=\"margin:0\"><video src=\"" + src + "\" controls style=\"width:100%\"></video></body></html>";
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(link);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
