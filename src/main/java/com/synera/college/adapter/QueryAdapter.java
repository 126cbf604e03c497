/*
 * Renders a chat-style thread of messages, each row a map keyed by the FragmentAssignmentDetails
 * constants. Every row layout holds both a left and a right bubble, and binding shows one of them
 * depending on who added the message.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.FragmentAssignmentDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.MyViewHolder> {
    Context contex;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> list;
    HashMap<String, String> resu = new HashMap<>();

    /**
     * The list is taken as a raw ArrayList and must hold HashMap<String, String> rows; it is kept
     * by reference, not copied.
     */
    public QueryAdapter(Context contex, ArrayList list) {
        this.contex = contex;
        this.list = list;
        inflater = LayoutInflater.from(this.contex);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.query_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // resu is overwritten on every bind and holds only the last bound row.
        resu = list.get(position);
        String owner = resu.get(FragmentAssignmentDetails.OWNER);
        String addedBy = resu.get(FragmentAssignmentDetails.ADDEDBY);
        String message = resu.get(FragmentAssignmentDetails.MESSAGE);
        String timestamp = resu.get(FragmentAssignmentDetails.TIMESTAMP);

        // messages without an adder are the user's own and go on the right
        if(addedBy.equals("null")){
            holder.student.setText(("You"));
            holder.rmsg.setText(message);
            holder.rtimestamp.setText(timestamp);
            // Both bubbles are set each time because a reused row may still show the other side.
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.VISIBLE);

        }
        else {
            holder.teacher.setText(owner);
            holder.msg.setText(message);
            holder.timestamp.setText(timestamp);
            // Same reason as above: a reused row may still show the right bubble.
            holder.right.setVisibility(View.GONE);
            holder.left.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView student,teacher, msg, timestamp;
        TextView rmsg, rtimestamp;
        LinearLayout left,right;

        public MyViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.chatleft);
            right = itemView.findViewById(R.id.chatright);
            teacher = itemView.findViewById(R.id.added_by);
            msg = itemView.findViewById(R.id.message);
            timestamp=itemView.findViewById(R.id.timestamp);
            student = itemView.findViewById(R.id.student);
            rmsg = itemView.findViewById(R.id.rmessage);
            rtimestamp=itemView.findViewById(R.id.rtimestamp);

        }
    }
}
