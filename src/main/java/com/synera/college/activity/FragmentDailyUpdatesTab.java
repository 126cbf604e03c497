/*
 * Builds a tab host for users whose session type is "preschool". It holds three
 * FragmentDailyUpdates tabs, School, Class and Student, and each tab receives its level through a
 * "pos" argument of 1, 2 or 3. This fragment's own "pos" argument picks the tab shown first, and
 * "pos1" is forwarded to the School tab only. For any other type no tabs are added.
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

public class FragmentDailyUpdatesTab extends Fragment {
    private FragmentTabHost tabHost;
    int pos;
    SessionManager session;
    String  un,type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        // type must be non-null, since onCreateView calls equals on it.
        type = user.get("type");
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The tab host is created in code and set up with the child fragment manager, so each
        // tab's fragment lives as a child of this one.
        tabHost=new FragmentTabHost(getActivity());
        tabHost.setup(getActivity(), getChildFragmentManager(), R.layout.tabwidget);
        Bundle bundle = this.getArguments();
        // getArguments() must return a bundle here; a missing "pos" key falls back to 0, the first
        // tab.
        pos=bundle.getInt("pos",0);
        int pos1=bundle.getInt("pos1",0);
        if(type.equals("preschool")) {
            Bundle args2 = new Bundle();
            args2.putInt("pos", 1);
            args2.putInt("pos1", pos1);
            tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("School"),
                    FragmentDailyUpdates.class, args2);

            Bundle args = new Bundle();
            args.putInt("pos", 2);
            tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Class"),
                    FragmentDailyUpdates.class, args);

            Bundle args1 = new Bundle();
            args1.putInt("pos", 3);
            tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator("Student"),
                    FragmentDailyUpdates.class, args1);
        }

        // pos is a tab index. For example, 2 opens the Student tab. With no tabs added, as for a
        // non-preschool type, nothing is shown.
        tabHost.setCurrentTab(pos);
        return tabHost;

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Both ids must be present in the inflated menu, because findItem returns null for a
        // missing id.
        MenuItem changepassword = menu.findItem(R.id.changepassword);
        MenuItem notification = menu.findItem(R.id.notification1);
        notification.setVisible(false);
        changepassword.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
