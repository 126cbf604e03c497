/*
 * Shows each row map as a card with its "id" and "message" values, read from the list given at
 * construction. Taps are forwarded with the row position to an OnItemClickListener when one has
 * been set through SetOnItemClickListener.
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
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {
    Context contex;
    ArrayList<HashMap<String, String>> flist;
    HashMap<String, String> resu = new HashMap<>();
    ImageLoader imageLoader;
    public TimetableAdapter(Context contex, ArrayList<HashMap<String, String>> flist1) {
        flist = flist1;
        this.contex = contex;
        imageLoader = new ImageLoader(contex);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetablelistitem, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder vHolder, int position) {
        // Values are set as given; a missing key gives null, and the TextView then shows empty
        // text.
        resu = flist.get(position);
        String id = resu.get("id");
        String name = resu.get("message");
        vHolder.id.setText(id);
        vHolder.name.setText(name);



    }

    @Override
    public int getItemCount() {
        return flist.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public TextView id;
        TextView name;


        public ViewHolder(final View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardviewg);
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);
            // The holder itself is the click listener, and it forwards to mItemClickListener only
            // when one is set.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getPosition is the holder's position in the list, the same index used for flist
                // in onBindViewHolder.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    TimetableAdapter.OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final TimetableAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
