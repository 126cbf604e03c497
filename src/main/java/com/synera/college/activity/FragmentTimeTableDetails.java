/*
 * Shows one timetable entry that is passed in through the fragment's arguments. onCreate copies
 * its strings from the bundle, and onActivityCreated writes them into the layout. For the type
 * "preschool" it also shows subject and course and turns the literal time text "null" into "--".
 * For any other type it hides the subject and course rows and shows the times as given.
 */
package com.synera.college.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.synera.college.R;

public class FragmentTimeTableDetails extends Fragment {
    String name, startTime, endTime,type,subjectName,courseName,date;
    Bundle bundle;
    TextView tvname, tvstartTime, tvEndTime,tvsubjectName,tvcourseName,tvdate,labelSubject,labelCourse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist and contain "type"; a null type makes the equals call below throw.
        // The start-time key is spelled "startime".
        bundle = this.getArguments();
         name = bundle.getString("name");
         startTime = bundle.getString("startime");
         endTime = bundle.getString("endtime");
        type = bundle.getString("type");
        // Subject and course are read only for "preschool"; for other types they stay null and are
        // never shown.
        if(type.equals("preschool")) {
            subjectName = bundle.getString("subjectname");
            courseName = bundle.getString("course");
        }
        date = bundle.getString("date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.timetable_details_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(type.equals("preschool")) {
            tvsubjectName = (TextView) getView().findViewById(R.id.tvsubject);
            tvsubjectName.setText(subjectName);

            tvcourseName = (TextView)getView().findViewById(R.id.tvcourse);
            tvcourseName.setText(courseName);

            tvname = (TextView) getView().findViewById(R.id.tvname);
            tvname.setText(name);

            tvdate = (TextView) getView().findViewById(R.id.tvDate);
            tvdate.setText(date);

            tvstartTime = (TextView) getView().findViewById(R.id.tvStartTime);
            // Only this branch maps the text "null" to "--": "null" becomes "--" while "09:00" is
            // left unchanged. startTime and endTime must not be Java null here, or equals throws.
            if(startTime.equals("null")){
                startTime = "--";
            }
            if(endTime.equals("null")){
                endTime = "--";
            }
            tvstartTime.setText(startTime);

            tvEndTime = (TextView) getView().findViewById(R.id.tvEndTime);
            tvEndTime.setText(endTime);

        } else {
            tvsubjectName = (TextView) getView().findViewById(R.id.tvsubject);
            // INVISIBLE hides the subject and course views but keeps their space in the layout,
            // unlike GONE.
            tvsubjectName.setVisibility(View.INVISIBLE);
            tvcourseName = (TextView) getView().findViewById(R.id.tvcourse);
            tvcourseName.setVisibility(View.INVISIBLE);
            labelSubject = (TextView) getView().findViewById(R.id.labelsubject);
            labelCourse = (TextView) getView().findViewById(R.id.labelcourse);
            labelSubject.setVisibility(View.INVISIBLE);
            labelCourse.setVisibility(View.INVISIBLE);
            tvname = (TextView) getView().findViewById(R.id.tvname);
            tvname.setText(name);

            tvdate = (TextView) getView().findViewById(R.id.tvDate);
            tvdate.setText(date);

            tvstartTime = (TextView) getView().findViewById(R.id.tvStartTime);
            // Times are shown exactly as passed, so in this branch a "null" text appears as it is.
            tvstartTime.setText(startTime);

            tvEndTime = (TextView) getView().findViewById(R.id.tvEndTime);
            tvEndTime.setText(endTime);
        }
    }

}
