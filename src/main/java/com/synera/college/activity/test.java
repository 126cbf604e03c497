/*
 * Shows the test layout with a framework action bar titled "Testing".
 */
package com.synera.college.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import com.synera.college.R;

public class test extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        // getActionBar returns null when the theme has no framework action bar, so this screen
        // needs such a theme.
        ActionBar actionBar=getActionBar();
        actionBar.setTitle("Testing");
        actionBar.show();
    }
}
