/*
 * Builds a tab host for assignments. For preschool users it adds three AssignmentFragment tabs,
 * General, Class and Student, whose arguments carry pos 1, 2 and 3. It then selects the tab at the
 * index given by this fragment's own "pos" argument. Other user types get a host with no tabs.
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

import java.util.HashMap;

public class FragmentAssignmentTab extends Fragment {

    private FragmentTabHost tabHost;
    String type,un;
    SessionManager session;
    int pos;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        session=new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        type = user.get("type");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host is built in code and returned as the view; the tabs go through
        // getChildFragmentManager, so they belong to this fragment.
        tabHost = new FragmentTabHost(getActivity());
        tabHost.setup(getActivity(), getChildFragmentManager(), R.layout.assignment_tab);
        Bundle bundle = getArguments();
         // A 0-based tab index, unlike the 1-based pos given to each tab: pos 2 here selects the
         // Student tab.
         int position = bundle.getInt("pos",0);

        if(type.equals("preschool"))
        {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("pos",1);
            tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("General"), AssignmentFragment.class, bundle1);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("pos",2);
            tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Class"), AssignmentFragment.class,bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putInt("pos",3);
            tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator("Student"), AssignmentFragment.class,bundle3);
        }
        tabHost.setCurrentTab(position);


        return tabHost;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the password and notification actions while this screen is shown.
        MenuItem item = menu.findItem(R.id.changepassword);
        MenuItem item2 = menu.findItem(R.id.notification1);
        item2.setVisible(false);
        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

}
