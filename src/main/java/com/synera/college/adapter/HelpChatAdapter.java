/*
 * Shows chat messages from a list of string maps in chatitem rows, reading the text, timestamp and
 * sender under key constants from chatpage. Each row layout holds a left and a right container:
 * messages whose sender is exactly "Admin" fill the left one and all others fill the right one.
 * The unused container is hidden on every bind, because a recycled holder may still show the other
 * side from its previous message.
 */
package com.synera.college.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.chatpage;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpChatAdapter extends RecyclerView.Adapter<HelpChatAdapter.ViewHolder> {

    ArrayList<HashMap<String, String>> data;
    /**
     * Overwritten on every bind, so it only holds the map of the row bound most recently.
     */
    HashMap<String, String> result = new HashMap<String, String>();

    public HelpChatAdapter(ArrayList<HashMap<String, String>> data) {
        this.data = data;
    }

    @Override
    public HelpChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatitem, parent, false);
        return new HelpChatAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HelpChatAdapter.ViewHolder holder, int position) {
        //retrive values from hashmap by key
        result = data.get(position);
        // The keys are chatpage's constants, so the maps must be filled under the same names.
        String message = result.get(chatpage.MSGTEXT);
        String timestamp = result.get(chatpage.TIMESTAMP);
        String owner = result.get(chatpage.SENDER);

        // The sender value must not be null, and the match is case-sensitive, so a sender of
        // "admin" is shown on the right.
        if (owner.equals("Admin")) {
            holder.msg.setText(message);
            holder.timestamp.setText(timestamp);
            holder.owner.setText(owner);
            holder.left.setVisibility(View.VISIBLE);
            // Both containers have their visibility set on every bind, so a recycled row never
            // shows both sides at once.
            holder.right.setVisibility(View.GONE);
        } else {
            holder.rmsg.setText(message);
            holder.rtimestamp.setText(timestamp);
            holder.rowner.setText(owner);
            holder.right.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //viewholder class which extends the recyclerview.
    class ViewHolder extends RecyclerView.ViewHolder {
        //retrive elements  to holders
        public TextView title;
        TextView owner;
        TextView msg;
        TextView timestamp;
        TextView rowner;
        TextView rmsg;
        TextView rtimestamp;
        LinearLayout left;
        LinearLayout right;

        /**
         * Each holder looks up the views of both containers, so binding can fill either side
         * without inflating another layout.
         */
        public ViewHolder(View v) {
            super(v);

            right = (LinearLayout) v.findViewById(R.id.chatright);
            left = (LinearLayout) v.findViewById(R.id.chatleft);
            owner = (TextView) v.findViewById(R.id.owner);
            msg = (TextView) v.findViewById(R.id.chatmessage);
            timestamp = (TextView) v.findViewById(R.id.chattimestamp);
            rowner = (TextView) v.findViewById(R.id.rowner);
            rmsg = (TextView) v.findViewById(R.id.rmessage);
            rtimestamp = (TextView) v.findViewById(R.id.rtimestamp);


        }
    }
}
