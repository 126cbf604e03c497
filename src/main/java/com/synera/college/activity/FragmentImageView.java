/*
 * Shows the photos loaded by FragmentImagePhoto in a swipeable pager, opening at a chosen
 * position. onCreate takes that position from the arguments and the entries from
 * FragmentImagePhoto's static arraylist, so the photo fragment must have finished loading first.
 * onViewCreated binds the entries to ImageViewAdapter and jumps to the position.
 */
package com.synera.college.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.synera.college.R;
import com.synera.college.adapter.ImageViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentImageView extends Fragment {
    ImageViewAdapter adapter;
    ArrayList<HashMap<String, String>> data;
    int position;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
         position = bundle.getInt("position");
         // A later photo download assigns a new list to the static field and does not change the
         // one held here.
         data = FragmentImagePhoto.arraylist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragmentphotoview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager   viewPager = (ViewPager) getView().findViewById(R.id.pager);
        adapter = new ImageViewAdapter(getContext(), data);

        viewPager.setAdapter(adapter);
        // This runs after setAdapter, so the position indexes into data. ViewPager clamps an
        // out-of-range value to the valid range.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem item = menu.findItem(R.id.changepassword);

        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
