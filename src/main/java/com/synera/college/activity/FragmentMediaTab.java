/*
 * Hosts Images and Videos tabs in a FragmentTabHost built in code, not from a layout. Each tab
 * gets its own bundle with a position (1 or 2) and the colour passed into this fragment. The tab
 * host then creates FragmentImageAlbum or FragmentVideoList with that bundle.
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
import androidx.fragment.app.FragmentTabHost;

import com.synera.college.R;

public class FragmentMediaTab extends Fragment {

    private FragmentTabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        tabHost = new FragmentTabHost(getActivity());

        // setup must run before any addTab call. The child fragment manager keeps the tab
        // fragments nested inside this one.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.layout.tabwidget);
        int color = getArguments().getInt("color", R.color.colorPrimary);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("pos", 1);
        bundle1.putInt("color", color);
        tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("Images"), FragmentImageAlbum.class, bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("pos", 2);
        bundle2.putInt("color", color);
        tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Videos"), FragmentVideoList.class, bundle2);

        return tabHost;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Both items must be present in the activity menu, since findItem returns null otherwise.
        // They are hidden while the media tabs show.
        MenuItem item = menu.findItem(R.id.changepassword);
        MenuItem notification1 = menu.findItem(R.id.notification1);
        notification1.setVisible(false);

        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
