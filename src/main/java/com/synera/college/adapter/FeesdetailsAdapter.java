/*
 * Shows fee records in feesdetails_cell rows from a list of string maps, looking up each value
 * under key constants defined in FeesDetailsFragment. Binding copies the name, start, end and due
 * dates, and the fee and class ids into their text views. Row taps go to a listener stored with
 * the type AssignmentAdapter.OnItemClickListener, which is also the type SetOnItemClickListener
 * accepts.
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
import com.synera.college.activity.FeesDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class FeesdetailsAdapter extends RecyclerView.Adapter<FeesdetailsAdapter.MyViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row inflated.
     */
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> list;
    HashMap<String, String> assign = new HashMap<String, String>();
    Context contex;
    /**
     * Stored as AssignmentAdapter's listener type, not the OnItemClickListener interface declared
     * in this class.
     */
    AssignmentAdapter.OnItemClickListener mItemClickListener;

    public FeesdetailsAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.contex = context;
        this.list = list;
        inflater = LayoutInflater.from(contex);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.feesdetails_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The shared field is overwritten on every bind, so it always holds the map of the row
        // being bound.
        assign = list.get(position);
        // The keys are FeesDetailsFragment's static constants, so this adapter finds a value only
        // under the same names the fragment uses when filling the maps.
        String name = assign.get(FeesDetailsFragment.fees_name);
        String startdate = assign.get(FeesDetailsFragment.startdate);
        String enddate = assign.get(FeesDetailsFragment.enddate);
        String duedate = assign.get(FeesDetailsFragment.duedate);
        String id = assign.get(FeesDetailsFragment.fees_id);
        String classid = assign.get(FeesDetailsFragment.fees_classid);



        holder.name.setText(name);
        holder.startdate.setText(startdate);
        holder.enddate.setText(enddate);
        holder.duedate.setText(duedate);
        // The fee id and class id are written to text views in each row just like the dates.
        holder.id.setText(id);
        holder.classid.setText(classid);



    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView startdate;
        TextView enddate;
        TextView id;
        TextView classid;
        TextView duedate;
        CardView cardView;
        public MyViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cardviewg);
            name = (TextView) itemView.findViewById(R.id.fee_name);
            startdate = (TextView) itemView.findViewById(R.id.start_date);
            enddate = (TextView) itemView.findViewById(R.id.end_date);
            duedate = (TextView) itemView.findViewById(R.id.due_date);
            id = (TextView) itemView.findViewById(R.id.fee_id);
            classid = (TextView) itemView.findViewById(R.id.fee_classid);

            // Every row sends clicks to onClick below, which passes them on only when a listener
            // is set.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Passes the row's position in the adapter, which is its index in list.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

    }
    /**
     * Declared here, but SetOnItemClickListener accepts AssignmentAdapter's interface of the same
     * shape.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
    public void SetOnItemClickListener(final AssignmentAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
