package com.synera.college;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

/**
 * Login screen: the preschool and the daycare login as two tabs. Each login opens MainActivity
 * and finishes this screen itself.
 */
public class Logintab extends AppCompatActivity {

    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabHost = new FragmentTabHost(this);
        tabHost.setup(this, getSupportFragmentManager(), R.layout.tabwidget);
        tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator("Preschool"), PreschoolLogin.class, null);
        tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator("Daycare"), DaycareLogin.class, null);

        setContentView(tabHost);
    }
}
