/*
 * Fills a RecyclerView with one card per string in the month array and shows that string as the
 * card's text. The icon and the background colour of the image and divider come from the static
 * fields FragmentUpdates.pos and FragmentUpdates.color, read at bind time. Cards bound after those
 * fields change pick up the new values, while cards already on screen keep the old ones until they
 * are rebound. A tap anywhere on a card goes to the registered listener with the tapped view and
 * the card's position.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.FragmentUpdates;

public class UpdatesAdapter extends RecyclerView.Adapter<UpdatesAdapter.ViewHolder>{
    Context context;
    /**
     * The array is held by reference and never copied. Its length fixes the item count.
     */
    String[] month;UpdatesAdapter.OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public UpdatesAdapter(Context context, String[] month) {
        this.context= context;
        this.month=month;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_updates, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.month.setText(month[position]);

        // A pos of exactly 1 picks the newsletter drawable. Any other value, including 0, picks
        // the weekly-updates drawable.
        if(FragmentUpdates.pos==1)
        {
            holder.imageView.setImageResource(R.drawable.news_letter);

        }
        else{
            holder. imageView.setImageResource(R.drawable.weekly_updates);
        }
        // The same colour int is applied to both the image and the divider view, so they always
        // match.
        holder.imageView.setBackgroundColor(FragmentUpdates.color);
        holder.viewid.setBackgroundColor(FragmentUpdates.color);
    }

    @Override
    public int getItemCount() {
        // A null month array makes this throw a NullPointerException as soon as the RecyclerView
        // asks for the count.
        return month.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView month;
        ImageView imageView;
        View viewid;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            month = (TextView) itemView.findViewById(R.id.textview1);
            imageView = (ImageView) itemView.findViewById(R.id.button1);
            viewid = itemView.findViewById(R.id.viewid);
            cardview = (CardView)itemView.findViewById(R.id.cardview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens rather than captured at bind time. A tap
            // before a listener is set does nothing.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }

        }

    }

    /**
     * A later call replaces the stored listener, and passing null disables card taps.
     */
    public void SetOnItemClickListener(
            final UpdatesAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }



}
