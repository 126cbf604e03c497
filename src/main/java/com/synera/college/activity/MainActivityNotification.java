/*
 * Hosts SchoolFragment for a notification or deep link without starting any data sync or unread
 * count. onCreate builds the toolbar, then the drawer from MainActivity.profileRows and the stored
 * splash logo, then places SchoolFragment with MainActivity.pageArguments taken from the starting
 * intent. Menu choices go through MainActivity.openMenuItem, so both hosts open the same screens.
 * The static MainActivity.mDrawerLayout is shared with MainActivity and is claimed again on each
 * resume.
 */
package com.synera.college.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;
import com.synera.college.adapter.NavigationDrawerAdapter2;

/**
 * Second home host: the same toolbar, drawer (NavigationDrawerAdapter2) and container_body with
 * SchoolFragment as MainActivity, without the syncs. The drawer's close button closes
 * MainActivity.mDrawerLayout, so this screen puts its own drawer there while it is shown.
 */
public class MainActivityNotification extends AppCompatActivity {

    Toolbar mToolbar;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    NavigationDrawerAdapter2 adapter;
    SessionManager session;
    DatabaseHandler db;
    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new SessionManager(getApplicationContext());
        username = session.getUserDetails().get("name");
        db = new DatabaseHandler(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setActionBarTitle("");

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        MainActivity.mDrawerLayout = mDrawerLayout;
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        String logo = db.getSplashImage(username);
        // An empty stored logo is handed to the adapter as null.
        if (logo.equals("")) {
            logo = null;
        }
        adapter = new NavigationDrawerAdapter2(this, MainActivity.profileRows(db, username), logo);
        mDrawerList.setAdapter(adapter);

        // After a recreation the fragment manager restores SchoolFragment itself, so adding it
        // again would put a second one over it.
        if (savedInstanceState == null) {
            SchoolFragment fragment = new SchoolFragment();
            fragment.setArguments(MainActivity.pageArguments(getIntent()));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container_body, fragment, "TAG_FRAGMENT");
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity.onResume stores its own drawer in the same static, so coming back here must
        // reclaim it, or the drawer's close button would act on the other screen's drawer.
        MainActivity.mDrawerLayout = mDrawerLayout;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    // The hosted fragments hide R.id.changepassword and R.id.notification1, so the menu is needed.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The bell shows an action view, which takes the taps itself, so it needs its own
        // listener; no unread badge is set on this screen.
        menu.findItem(R.id.notification1).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityNotification.this, Notification20.class));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids that openMenuItem does not know return false and fall through to the default
        // handling.
        return MainActivity.openMenuItem(this, item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
