/*
 * Shows food-menu entries in fragment_foodmenu rows, reading each row's date, menu text and time
 * from its map under the keys "adate", "acontent" and "time". Each row's image background is given
 * the color stored in the static field CircularFragment.color.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.CircularFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodmenuAdapter extends RecyclerView.Adapter<FoodmenuAdapter.ViewHolder>      {
    ArrayList<HashMap<String, String>> flist;
    /**
     * Reused for every bind, so it only holds the map of the row bound most recently.
     */
    HashMap<String, String> resu = new HashMap<String, String>();
    Context contex;
    private int lastPosition = -1;

    /**
     * FoodmenuAdapter class constructor
     * @param contex context of the activity
     * @param menuList array list
     */
    public FoodmenuAdapter(Context contex,ArrayList<HashMap<String, String>> menuList) {
        this.flist = menuList;
        this.contex = contex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_foodmenu, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //retrive values from hashmap by key
        resu = flist.get(position);
        // A key missing from the map gives null, which is set on the text view as it is.
        String date = resu.get("adate");
                String food = resu.get("acontent");
        String time = resu.get("time");

        //add  values to holders
        holder.date.setText(date);
        holder.food.setText(food);
        holder.time.setText(time);

        // The static color is read again on every bind, so a change to it applies to each row
        // bound after the change.
        holder.bimageView1.setBackgroundColor(CircularFragment.color);


    }
    @Override
    public int getItemCount() {
        return  flist.size();
    }
    //viewholder class which extends the recyclerview.
    class ViewHolder extends RecyclerView.ViewHolder{
        //retrive elements  to holders
        public FrameLayout frameLayout;
        public TextView date;
        public TextView food;
        public TextView time;
        public ImageView bimageView1;
        public CardView cardView;
        public ViewHolder(View v) {
            super(v);
            frameLayout = (FrameLayout)v.findViewById(R.id.item_layout_container);
            cardView = (CardView) v.findViewById(R.id.cardviewg);
            date = (TextView) v.findViewById(R.id.date);
             food = (TextView) v.findViewById(R.id.food);
            time = (TextView) v.findViewById(R.id.time);

            // The image view whose background color is set during binding.
            bimageView1=(ImageView)v.findViewById(R.id.bimageView1);

        }

    }
}
