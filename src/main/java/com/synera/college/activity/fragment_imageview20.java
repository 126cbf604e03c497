/*
 * Displays one image in a fragment. onCreate reads the "url" argument, and onViewCreated, which
 * runs after onCreateView has inflated the layout, finds the image view and hands the address to a
 * new ImageLoader.
 */
package com.synera.college.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.synera.college.R;
import com.synera.college.supportingfile.ImageLoader;

/**
 * Shows the single image whose address comes in the "url" argument.
 */
public class fragment_imageview20 extends Fragment {

    ImageView imageView;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // getString gives null when the key is absent, and url also stays null when no
            // arguments were set at all.
            url = b.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imageview20, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.imageview20);
        // Without an address the placeholder stays.
        if (url != null && !url.equals("") && !url.equals("null")) {
            new ImageLoader(getContext()).DisplayImage(url, imageView);
        }
    }
}
