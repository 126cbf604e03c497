/*
 * Shows fee line items, each with a name, description and amount, in feespaydetails_cell rows from
 * a list of string maps, using key constants from FeespayDetailsFragment. The list is held in a
 * static field, so each new adapter replaces it for every instance. The static getAmount and
 * getPaidAmount methods add up the "amount" and "paidamount" values of the list set by the most
 * recently constructed adapter.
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
import com.synera.college.activity.FeespayDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class FeespaydetailsAdapter extends RecyclerView.Adapter<FeespaydetailsAdapter.MyViewHolder> {
    /**
     * Static, so the two totals can be read without an adapter instance; each new adapter replaces
     * this list for all instances.
     */
    static  ArrayList<HashMap<String, String>> list;
    HashMap<String, String> assign = new HashMap<String, String>();
    Context contex;
    LayoutInflater inflater;
    AssignmentAdapter.OnItemClickListener mItemClickListener;
    int totalPrice = 0;

    public FeespaydetailsAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.contex = context;
        FeespaydetailsAdapter.list = list;
        inflater = LayoutInflater.from(contex);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.feespaydetails_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The shared field is overwritten on every bind, so it always holds the map of the row
        // being bound.
        assign = list.get(position);
        String fee_det_name = assign.get(FeespayDetailsFragment.fees_det_name);
        String fee_det_des = assign.get(FeespayDetailsFragment.fees_det_des);
        String fee_det_amount = assign.get(FeespayDetailsFragment.fees_det_amount);


         holder.name.setText(fee_det_name);
         holder.description.setText(fee_det_des);
        holder.amount.setText(fee_det_amount);

    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView description;
        TextView amount;
         CardView cardView;
        public MyViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.fee_det_cardview);
            name = (TextView) itemView.findViewById(R.id.fee_det_name);
            description = (TextView) itemView.findViewById(R.id.fee_det_des);
            amount = (TextView) itemView.findViewById(R.id.fee_det_amount);


            // Clicks go to onClick below, which forwards them only when a listener is set.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Passes the row's position in the adapter, which is its index in the static list.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

         }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
    public void SetOnItemClickListener(final AssignmentAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Adds up each map's "amount" value as an int. If one value cannot be parsed, including a
     * missing key, the loop stops at that map and returns the sum so far: "100", "250", "x", "50"
     * gives 350.
     */
    public static int getAmount() {
        int total = 0;
        int price = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                price = Integer.parseInt(list.get(i).get("amount"));
                total = total + price;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return total;
    }

    /**
     * Adds up each map's "paidamount" value in the same way as getAmount, stopping at the first
     * value that cannot be parsed and returning the total reached up to that point.
     */
    public static int getPaidAmount() {
        int total = 0;
        int price = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                price = Integer.parseInt(list.get(i).get("paidamount"));
                total = total + price;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return total;
    }
}
