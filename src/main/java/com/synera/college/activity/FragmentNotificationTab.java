/*
 * Builds notification tabs whose set depends on the user type stored in the session. Every tab
 * shows FragmentNotification, and the tabs differ only in the pos value in their bundle. Preschool
 * users get General, Class and Student with pos 1 to 3; all other types get General and Individual
 * with pos 4 and 5. The incoming pos argument picks the tab that opens first, and pos1 is
 * forwarded to the General tab.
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

public class FragmentNotificationTab extends Fragment {

    private FragmentTabHost tabHost;
    int pos;
    String username, type;
    SessionManager session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        type = user.get("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tabHost = new FragmentTabHost(getActivity());

        tabHost.setup(getActivity(), getChildFragmentManager(), R.layout.tabwidget);
        Bundle b = getArguments();
        int pos1 = b.getInt("pos1", 0);
        int pos = b.getInt("pos", 0);

        // type comes from the session in onCreate and must be non-null, because equals is called
        // on it.
        if(type.equals("preschool"))
        {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("pos", 1);
            bundle1.putInt("pos1", pos1);
            tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("General"), FragmentNotification.class, bundle1);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("pos", 2);
            tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Class"), FragmentNotification.class, bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putInt("pos", 3);
            tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator("Student"), FragmentNotification.class, bundle3);

        }
        else
        {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("pos", 4);
            bundle2.putInt("pos1", pos1);
            tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("General"), FragmentNotification.class, bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putInt("pos", 5);
            bundle2.putInt("pos1", pos1);
            tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Individual"), FragmentNotification.class, bundle3);

        }
        // Here pos is a tab index, not one of the pos values stored in the bundles. The default 0
        // opens General, and 1 opens the second tab.
        tabHost.setCurrentTab(pos);

        return tabHost;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Both items must be present in the activity menu, since findItem returns null otherwise.
        // They are hidden while the notification tabs show.
        MenuItem item = menu.findItem(R.id.changepassword);
        MenuItem notification1 = menu.findItem(R.id.notification1);
        notification1.setVisible(false);

        item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }
}
