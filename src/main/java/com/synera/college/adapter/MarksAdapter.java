/*
 * Binds a RecyclerView of exam marks. onCreateViewHolder inflates a marksitem row, ViewHolder
 * looks up its three text views once, and onBindViewHolder copies one map's values into them for
 * each position. The list is kept by reference, so changes to it show only after the adapter is
 * notified.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mark rows for one exam, from maps with "subjectname", "course" and "marks".
 */
public class MarksAdapter extends RecyclerView.Adapter<MarksAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> flist;
    Context contex;

    public MarksAdapter(Context contex, ArrayList<HashMap<String, String>> flist) {
        this.flist = flist;
        this.contex = contex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.marksitem, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MarksAdapter.ViewHolder holder, int position) {
        // Every bind sets all three texts, so a recycled holder never keeps values from an earlier
        // row. A missing key sets null.
        HashMap<String, String> resu = flist.get(position);
        holder.subject.setText(resu.get("subjectname"));
        holder.course.setText(resu.get("course"));
        holder.marks.setText(resu.get("marks"));
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    /**
     * The findViewById lookups run once for each inflated row, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject;
        public TextView course;
        public TextView marks;

        public ViewHolder(View v) {
            super(v);
            subject = (TextView) v.findViewById(R.id.subject);
            course = (TextView) v.findViewById(R.id.course);
            marks = (TextView) v.findViewById(R.id.marks);
        }
    }
}
