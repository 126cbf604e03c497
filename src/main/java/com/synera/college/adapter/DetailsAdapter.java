/*
 * Shows a schedule list of string maps in fragment_details_item rows, using the type string given
 * at construction to decide which fields appear. For "preschool" each row shows the subject name,
 * course and start and end times; for any other type it shows only the start and end times. The
 * holder constructor and onBindViewHolder apply the same type check, so binding only touches the
 * views the holder looked up.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> flist;
    HashMap<String, String> resu = new HashMap<>();
    Context contex;
    /**
     * Must not be null, because both the holder constructor and binding call equals on it.
     */
    String type;

    public DetailsAdapter(Context contex, ArrayList<HashMap<String, String>> flist,String type) {
        this.flist = flist;
        this.contex = contex;
        this.type=type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_details_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DetailsAdapter.ViewHolder holder, int position) {
        // The shared field is overwritten on every bind, so it always holds the map of the row
        // being bound.
        resu = flist.get(position);

        // Comparing with the constant "preschool" is case-sensitive, so "Preschool" falls into the
        // times-only branch.
        if(type.equals("preschool")) {
            String name = resu.get("subjectname");
            String course = resu.get("course");
            String startime = resu.get("startime");
            String endtime = resu.get("endtime");


            holder.subjectname.setText(name);
            holder.course.setText(course);
            holder.startime.setText(startime);
            holder.endtime.setText(endtime);
        }
        else
        {
            String startime = resu.get("startime");
            String endtime = resu.get("endtime");
            holder.startime.setText(startime);
            holder.endtime.setText(endtime);
        }
    }
    @Override
    public int getItemCount() {
        // One row per map in flist.
        return  flist.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView startime;
        public TextView endtime;
        public TextView subjectname;
        public TextView course;
        public CardView cardView;
        public ViewHolder(View v) {
            super(v);
           // In the times-only branch subjectname and course stay null, which is why the
           // non-preschool binding branch does not use them.
           if(type.equals("preschool")) {
               cardView = (CardView)v.findViewById(R.id.cardviewg);
               subjectname = (TextView)v.findViewById(R.id.textView2);
               course = (TextView)v.findViewById(R.id.textView3);
               startime = (TextView)v.findViewById(R.id.textView1);
               endtime = (TextView)v.findViewById(R.id.textView4);
           }
           else
           {
               cardView = (CardView)v.findViewById(R.id.cardviewg);
               startime = (TextView)v.findViewById(R.id.textView1);
               endtime = (TextView)v.findViewById(R.id.textView4);
           }
        }
    }
}
