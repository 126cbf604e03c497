/*
 * Hosts two tabs, Updates and RSVP, in a FragmentTabHost built in code. It opens on the tab index
 * passed as "tabpos" and hides two options-menu items while this fragment's menu is built.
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

public class FragmentRSVPTab extends Fragment {
    private FragmentTabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {


        tabHost = new FragmentTabHost(getActivity());
        // The child fragment manager makes both tab fragments belong to this fragment rather than
        // to the activity.
        tabHost.setup(getActivity(),
                getChildFragmentManager(), R.layout.tabwidget);
        // Arguments must be set, or getArguments() returns null and this code throws. "tabpos"
        // defaults to 0 and "color" to R.color.colorPrimary.
        Bundle bundle1 = getArguments();
        int pos = bundle1.getInt("tabpos",0);
        int color = bundle1.getInt("color",R.color.colorPrimary);
        Bundle bundle = new Bundle();
        bundle.putInt("pos",2);
        bundle.putInt("color",color);
        tabHost.addTab(
                tabHost.newTabSpec("Tab1")
                        .setIndicator("Updates"), FragmentUpdates.class, bundle);

        Bundle args = new Bundle();
        tabHost.addTab(
                tabHost.newTabSpec("Tab2")
                        .setIndicator("RSVP"), FragmentRSVP.class, args);
        // Index 0 selects Updates and 1 selects RSVP, following the order of addTab.
        tabHost.setCurrentTab(pos);


        return tabHost;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        // findItem returns null when an item is not in the menu, so setVisible throws; the catch
        // then also skips the super call.
        try {
            MenuItem item1 = menu.findItem(R.id.changepassword);
            MenuItem item2 = menu.findItem(R.id.notification1);
            item2.setVisible(false);
            item1.setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

}
