/*
 * Shows cards, each with a title, an icon and a background color, from maps holding "title",
 * "colorcode" and "image" entries. Taps are passed on with the row position to the
 * OnItemClickListener set through SetOnItemClickListener, if one is set.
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

import java.util.ArrayList;
import java.util.HashMap;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {
    Context contex;
    ArrayList<HashMap<String, String>> flist;
    HashMap<String, String> resu = new HashMap<>();

    public SchoolAdapter(Context contex, ArrayList<HashMap<String, String>> flist1) {
        flist = flist1;
        this.contex = contex;
    }

    @Override
    public SchoolAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_school_item, parent, false);
        return new SchoolAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SchoolAdapter.ViewHolder vHolder, int position) {
        resu = flist.get(position);
        String title = resu.get("title");
        String color = resu.get("colorcode");

        // image must be a drawable resource id written as decimal text; a non-number or a missing
        // value makes parseInt throw.
        Integer image = Integer.parseInt(resu.get("image"));
        vHolder.title.setText(title);

        vHolder.imgThumbnail.setImageResource(image);

        // colorcode is a packed ARGB int written as decimal text, so opaque colors are negative;
        // for example "-1" gives opaque white.
        vHolder.cardView.setCardBackgroundColor(Integer.parseInt(color));

    }

    @Override
    public int getItemCount() {
        return flist.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public ImageView imgThumbnail;
        public TextView title;
        public FrameLayout frameLayout;

        public ViewHolder(final View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.item_layout_container);
            cardView = itemView.findViewById(R.id.cardviewg);
            imgThumbnail = itemView.findViewById(R.id.img_thumbnail);
            title = itemView.findViewById(R.id.tv_species);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is set are ignored.
            if (mItemClickListener != null) {
                // getPosition gives this holder's position in the list, which indexes the same
                // flist entry that was bound.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    OnItemClickListener mItemClickListener;
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
