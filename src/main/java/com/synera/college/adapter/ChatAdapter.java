/*
 * Shows chat messages, each a string map keyed by FragmentChat constants. Every row is inflated
 * from one layout that holds both a left and a right bubble. onBindViewHolder fills one bubble per
 * message, chosen from its ADDID value, and hides the other.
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
import com.synera.college.activity.FragmentChat;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> flist;
    Context contex;
    HashMap<String, String> resu = new HashMap<String, String>();

    public ChatAdapter(Context contex,ArrayList<HashMap<String, String>> flist) {
        this.flist = flist;
        this.contex=contex;
    }

    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for both sides and no view types, so any holder can show either kind of
        // message.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatAdapter.ViewHolder holder, int position) {
        resu = flist.get(position);
        String owner = resu.get(FragmentChat.OWNER);
        String addId = resu.get(FragmentChat.ADDID);
        String msg = resu.get(FragmentChat.MESSAGE);
        String timestamp = resu.get(FragmentChat.TIMESTAMP);
        // An ADDID holding the text "null" marks the user's own message, which goes in the right
        // bubble labelled "You". Any other value shows the sender from OWNER in the left bubble.
        // The comparison is made on the string, so the ADDID key must be present in every record.
        if(addId.equals("null")) {
            holder.rowner.setText("You");
            holder.rmsg.setText(msg);
            holder.rtimestamp.setText(timestamp);
            // Both visibilities are set on every bind because holders are recycled; a holder last
            // used for the other side would otherwise keep showing its old bubble.
            holder.left.setVisibility(LinearLayout.GONE);
            holder.right.setVisibility(LinearLayout.VISIBLE);
        } else {
            holder.owner.setText(owner);
            holder.msg.setText(msg);
            holder.timestamp.setText(timestamp);
            holder.right.setVisibility(LinearLayout.GONE);
            holder.left.setVisibility(LinearLayout.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        LinearLayout right,left;
        TextView owner,msg,timestamp;
        TextView rowner,rmsg,rtimestamp;

        public ViewHolder(View itemView) {
            super(itemView);
            right=(LinearLayout)itemView.findViewById(R.id.chatright);
            left=(LinearLayout)itemView.findViewById(R.id.chatleft);
            owner=(TextView)itemView.findViewById(R.id.owner);
            msg=(TextView)itemView.findViewById(R.id.message);
            timestamp=(TextView)itemView.findViewById(R.id.timestamp);
            rowner=(TextView)itemView.findViewById(R.id.rowner);
            rmsg=(TextView)itemView.findViewById(R.id.rmessage);
            rtimestamp=(TextView)itemView.findViewById(R.id.rtimestamp);
        }
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }
}
