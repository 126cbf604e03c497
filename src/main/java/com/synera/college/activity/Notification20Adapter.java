/*
 * Shows notifications in a RecyclerView, one card per row, from a list of string maps with title,
 * date and read keys. onCreateViewHolder inflates each row cell and onBindViewHolder fills it from
 * the map at that position, tinting unread rows gray. Row taps go through the view holder to
 * whatever listener was set with SetOnItemClickListener.
 */
package com.synera.college.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Notification20Adapter extends RecyclerView.Adapter<Notification20Adapter.MyNotification> {
    LayoutInflater inflater;
    ArrayList<HashMap<String,String>> data;
    OnItemClickListener mItemClickListener;
    /**
     * Scratch holder that onBindViewHolder points at the current row's map on every bind; it
     * carries no state between rows.
     */
    HashMap<String,String> notification20=new HashMap<>();
    DatabaseHandler db;
    private Context context;
    CardView cardView;
    public class MyNotification extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title;
        TextView date;
        LinearLayout layout;
        CardView cardView;
        public MyNotification(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notificationtitle);
            date = (TextView) itemView.findViewById(R.id.notificationdate);
            layout=(LinearLayout)itemView.findViewById(R.id.linearlayout);
            cardView=(CardView)itemView.findViewById(R.id.cardviewg);
            // The whole row is clickable, not just its text views.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if(mItemClickListener!=null){
                // A tap does nothing until a listener has been set.
                mItemClickListener.onItemClick(v,getPosition());
            }
        }
    }
    public Notification20Adapter(Context context, ArrayList<HashMap<String,String>> data){
        this.data=data;
        this.context=context;
        inflater= LayoutInflater.from(context);
        db=new DatabaseHandler(context);
    }
    @Override
    public MyNotification onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification20cell, parent, false);
        return new MyNotification(view);
    }
    @Override
    public void onBindViewHolder(MyNotification holder, int position) {
        notification20=data.get(position);
        String title=notification20.get("title");
        String date=notification20.get("date");
        String read=notification20.get("read");
        holder.title.setText(title);
        holder.date.setText(date);
        // A read value of "0" marks an unread notification and gets a gray card; any other value,
        // such as "1", gets white. Each map must hold a read entry, since equals is called on it.
        if(read.equals("0"))
        {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        else
        {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void SetOnItemClickListener(final OnItemClickListener itemClickListener){
        this.mItemClickListener=itemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(View v, int Position);
    }
}
