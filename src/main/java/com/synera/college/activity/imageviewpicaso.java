/*
 * Fragment that only inflates the picasoview layout and, once the view exists, looks up its
 * ImageView; no image is loaded and no state is kept.
 */
package com.synera.college.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.synera.college.R;

public class imageviewpicaso extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picasoview,container,false);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // At this point getView returns the view built in onCreateView; the reference is held only
        // in a local.
        ImageView img= (ImageView)getView().findViewById(R.id.picasoview);

    }
}
