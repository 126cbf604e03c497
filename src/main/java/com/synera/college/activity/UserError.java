package com.synera.college.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.synera.college.R;

/**
 * Shown when a push notification belongs to another school than the signed-in user's: it only
 * tells the user to switch to the matching account.
 */
public class UserError extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.usererror, container, false);
    }
}
