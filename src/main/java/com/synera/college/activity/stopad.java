package com.synera.college.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.college.R;

/**
 * Opens FragmentPayment on top of the fragment tagged "TAG_FRAGMENT", if any. That fragment is
 * hidden, not removed, so it keeps its state underneath.
 */
public class stopad extends AppCompatActivity {
    int imagecolor = 0xFF57C7DA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            Bundle b = new Bundle();
            Fragment newfragment = new FragmentPayment();
            // FragmentPayment reads the colour from its arguments under "color". The 0xFF prefix
            // makes the ARGB value fully opaque.
            b.putInt("color", imagecolor);    //passing the color as an int argument
            newfragment.setArguments(b);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            Fragment f1 = fm.findFragmentByTag("TAG_FRAGMENT"); //hiding the current fragment
            if (f1 != null) fragmentTransaction.hide(f1);
            fragmentTransaction.add(R.id.container_body, newfragment);
            // The back-stack entry lets back pop the payment fragment and show the hidden one
            // again.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();   //going to the fragmentPayment
        } catch (Exception e) {
            Toast.makeText(this, "try after sometime..", Toast.LENGTH_SHORT).show();
        }
    }
}
