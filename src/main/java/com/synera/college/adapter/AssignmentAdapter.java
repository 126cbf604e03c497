/*
 * Binds assignment records, each a string map keyed by the AssignmentFragment constants, to card
 * rows of a RecyclerView and passes row taps on to an optional listener. onCreateViewHolder
 * inflates assignment_cell, and each holder looks up its eight text views once. onBindViewHolder
 * then copies the eight values of the record at that position into them. A tap goes from the
 * holder to the listener set through SetOnItemClickListener, with the tapped position, and is
 * ignored while none is set.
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
import com.synera.college.activity.AssignmentFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {
    Context contex;
    /**
     * Holds the record currently being bound; every bind overwrites it, so it carries no state
     * between rows.
     */
    HashMap<String, String> assign = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> list;
    OnItemClickListener mItemClickListener;
    LayoutInflater inflater;
    public AssignmentAdapter(Context contex, ArrayList<HashMap<String, String>> list) {
        this.contex = contex;
        this.list = list;
        // The inflater is taken from the constructor's context once and reused for every row.
        inflater=LayoutInflater.from(contex);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.assignment_cell,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // list.get throws for a position outside the list, so the list must not shrink without the
        // adapter being notified.
        assign = list.get(position);
        String id       = assign.get(AssignmentFragment.ID);
        String title    = assign.get(AssignmentFragment.TITLE);
        String descr    = assign.get(AssignmentFragment.DESCRIPTION);
        String date     = assign.get(AssignmentFragment.DATE);
        String duedate  = assign.get(AssignmentFragment.DUEDATE);
        String type     = assign.get(AssignmentFragment.TYPE);
        String file     = assign.get(AssignmentFragment.FILE);
        String status   = assign.get(AssignmentFragment.STATUS);

        holder.id.setText(id);
        holder.title.setText(title);
        holder.date.setText(date);
        holder.descripton.setText(descr);
        holder.duedate.setText(duedate);
        holder.type.setText(type);
        holder.file.setText(file);
        holder.status.setText(status);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardView;
        TextView date,title,descripton,id;
        TextView duedate,type,file,status;
        public MyViewHolder(View itemView) {
            super(itemView);
            cardView=(CardView)itemView.findViewById(R.id.cardviewg);
            title=(TextView)itemView.findViewById(R.id.title);
            date=(TextView)itemView.findViewById(R.id.date);
            descripton=(TextView)itemView.findViewById(R.id.description);
            duedate=(TextView)itemView.findViewById(R.id.duedate);
            file=(TextView)itemView.findViewById(R.id.file);
            type=(TextView)itemView.findViewById(R.id.type);
            status=(TextView)itemView.findViewById(R.id.status);
            id=(TextView)itemView.findViewById(R.id.id_assignment);
            // The whole card is the click target, and the holder is its own listener so it can
            // report its own position.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The listener field is read at tap time, so a listener set after the rows exist still
            // takes effect.
            if (mItemClickListener != null) {
                // getPosition gives the holder's current position in the adapter, which the
                // listener can use as an index into the same list.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
