/*
 * Shows a year picker above a list of the twelve month names, and opens the update list for the
 * picked month and year. onCreate copies the caller's color and pos arguments into static fields.
 * onViewCreated tints the header with that color, starts the year at the current year and lets two
 * buttons step it, then binds the month names to the list. Tapping a month hands the caller's
 * arguments to FragmentUpdateList with that month and year added.
 */
package com.synera.college.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.adapter.UpdatesAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentUpdates extends Fragment {

	/**
	 * Static, so whichever instance ran onCreate last sets the value that every instance reads.
	 */
	public static int color;
	public static int pos;
	public static String month[] = { "January", "February", "March", "April", "May",
		"June", "July", "August", "September", "October", "November",
		"December" };
	/**
	 * Same order as month, so list position 0 maps to "01" and position 11 maps to "12".
	 */
	String monthNumbers[] = {"01","02","03","04","05","06","07","08","09","10","11","12"};
	Button besub,beadd;
	String year;
	SimpleDateFormat simpleDateFormat;
	TextView datedisplay;


	RelativeLayout relativeLayout;
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		// Needs an arguments bundle; when "color" is absent the value falls back to the
		// R.color.colorPrimary id.
		color = bundle.getInt("color",R.color.colorPrimary);
		pos = bundle.getInt("pos",0);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_circular, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		relativeLayout=(RelativeLayout) getView().findViewById(R.id.qqty);
		recyclerView=(RecyclerView)getView().findViewById(R.id.recycler_view);
		besub=(Button)getView().findViewById(R.id.beSub);
		beadd=(Button)getView().findViewById(R.id.beAdd);
		datedisplay=(TextView)getView().findViewById(R.id.tveDisplay);

		relativeLayout.setBackgroundColor(color);

		// This one Calendar is captured by both button listeners and holds the shown year, so each
		// press moves it by a year; starting from year Y, two taps on add show Y+2.
		final Calendar calendar = Calendar.getInstance();
		// Keeps only the four-digit year, and year holds that string for the item click handler to
		// pass on.
		simpleDateFormat = new SimpleDateFormat("yyyy");
		year = simpleDateFormat.format(calendar.getTime());
		datedisplay.setText(year);

		beadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				calendar.add(Calendar.YEAR,1);
				year = simpleDateFormat.format(calendar.getTime());

				datedisplay.setText(year);

			}
		});
		besub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				calendar.add(Calendar.YEAR,-1);
				year = simpleDateFormat.format(calendar.getTime());
				datedisplay.setText(year);


			}
		});
		recyclerView.setHasFixedSize(true);
		linearLayoutManager=new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);

		UpdatesAdapter updatesAdapter = new UpdatesAdapter(getContext(),month);
		recyclerView.setAdapter(updatesAdapter);

		updatesAdapter.SetOnItemClickListener(new UpdatesAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {

				// Reuses the bundle this fragment was created with, so color and pos carry over.
				// "time" is dropped and month and year are set; tapping the third row gives month
				// "03".
				Fragment fragmentUpdateList = new FragmentUpdateList();
				Bundle b = getArguments();
				b.remove("time");
				b.putString("month", monthNumbers[position]);
				b.putString("year", year);


				fragmentUpdateList.setArguments(b);

				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				// Adding the replacement to the back stack lets Back return to this month list.
				fragmentTransaction.replace(R.id.container_body, fragmentUpdateList, "TAG_FRAGMENT");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();


			}
		});





	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the change-password and notification items while this screen is shown.
		MenuItem change_password = menu.findItem(R.id.changepassword);
		MenuItem notification = menu.findItem(R.id.notification1);
		notification.setVisible(false);
		change_password.setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}


}
