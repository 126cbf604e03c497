/*
 * Builds a tab host whose tabs each show a CircularFragment, choosing which tabs to show from the
 * user type stored in the session. Each tab receives a Bundle with a "pos" value that picks the
 * tab's content and the colour passed in by the caller.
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

public class FragmentCalenderTab extends Fragment {
    private FragmentTabHost tabHost;
    String type;
    SessionManager session;

      @Override
      public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        session = new SessionManager(getContext());
        HashMap<String, String> user = session.getUserDetails();
        type = user.get("type");
      // The FragmentTabHost is created in code and returned as the whole view, so no layout is
      // inflated for this screen.
      tabHost = new FragmentTabHost(getActivity());
        tabHost.setup(getActivity(), getChildFragmentManager(), R.layout.tabwidget);
        Bundle b= getArguments();
        try {
            if (type.equals("preschool")) {
                 // When the caller passes no "color", the resource id R.color.colorPrimary itself
                 // is used as the value.
                 int color1 = b.getInt("color",R.color.colorPrimary);//get the integer color passed by the caller

            Bundle args1 = new Bundle();
            // "preschool" users get Events (pos 3) and Holiday (pos 2); every other type also gets
            // Meals (pos 4) between them.
            args1.putInt("pos", 3);//passed on to the tab fragment
            args1.putInt("color", color1);
            tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("Events"), CircularFragment.class, args1);
            Bundle args2 = new Bundle();
            args2.putInt("pos", 2);
            args2.putInt("color", color1);
            tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator("Holiday"), CircularFragment.class, args2);
            }
            else
            {
                int color = b.getInt("color",R.color.colorPrimary);//get the integer color passed by the caller

                Bundle args = new Bundle();
                args.putInt("pos", 3);//passed on to the tab fragment
                args.putInt("color", color);
                tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("Events"), CircularFragment.class, args);
                // A new Bundle is needed for each tab, because the tab host keeps each Bundle for
                // its own fragment.
                args = new Bundle();
                args.putInt("pos", 4);
                args.putInt("color", color);
                tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Meals"), CircularFragment.class, args);
                args = new Bundle();
                args.putInt("pos", 2);
                args.putInt("color", color);
                tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator("Holiday"), CircularFragment.class, args);
            }

        } catch (Exception e) {}
        return tabHost;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            MenuItem changepassword = menu.findItem(R.id.changepassword);
            MenuItem circular = menu.findItem(R.id.notification1);
            // If either menu item is not found, the call on null throws, the exception is logged
            // and the superclass call is skipped.
            circular.setVisible(false);
            changepassword.setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }


}
