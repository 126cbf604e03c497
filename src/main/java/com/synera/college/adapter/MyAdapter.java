/*
 * Shows the help topic list in a RecyclerView and opens the query activity for a tapped topic.
 * Each bind sets the row text from help.QUERY and gives the row a new click listener. On a tap,
 * that listener looks up the map by the bound position and sends its id and text as Intent extras.
 */
package com.synera.college.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.help;
import com.synera.college.activity.query;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the help topics (maps with help.QUERY and help.QUERYID). A tap opens query with extras
 * "queryid" and "ques" for that topic.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> data;

    public MyAdapter(ArrayList<HashMap<String, String>> data) {
        this.data = data;
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.helplistitem, parent, false);
        return new MyAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder viewHolder, final int position) {
        // A new listener is set on every bind, so a recycled row never opens the topic it showed
        // before.
        viewHolder.querytext.setText(data.get(position).get(help.QUERY));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value from bind time, so if rows move without a rebind, the tap
                // reads whichever map now sits at that index.
                HashMap<String, String> result = data.get(position);
                Intent i = new Intent(view.getContext(), query.class);
                i.putExtra("queryid", result.get(help.QUERYID));
                i.putExtra("ques", result.get(help.QUERY));
                // The activity is started from the row view's context, and the adapter holds no
                // context of its own.
                view.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView querytext;

        public ViewHolder(View itemView) {
            super(itemView);
            querytext = (TextView) itemView.findViewById(R.id.helpquery);
        }
    }
}
