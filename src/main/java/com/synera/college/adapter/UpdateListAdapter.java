/*
 * Shows a list of update entries in a RecyclerView, one row per map in the supplied list, with the
 * map's "acontent" value as the title and its "afile" value as the file label. Each row has a view
 * button and a download button. Both send the row's "afile" value and position to the
 * OnItemClickListener registered through SetOnItemClickListener. The adapter keeps the caller's
 * list reference rather than a copy, so getItemCount follows any change the caller makes to that
 * list.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateListAdapter extends RecyclerView.Adapter<UpdateListAdapter.ViewHolder>{
    ArrayList<HashMap<String, String>> flist;
    Context contex;
    UpdateListAdapter.OnItemClickListener mItemClickListener;
    /**
     * Reassigned on every bind, so it holds whichever row was bound last, not any particular row.
     */
    HashMap<String, String> resu = new HashMap<String, String>();

    /**
     * Both callbacks receive the same "afile" string. onItemClick fires from the view button and
     * ondownloadItemClick from the download button.
     */
    public interface OnItemClickListener {
        void onItemClick(String fileurl, int position);
        void ondownloadItemClick(String fileurl, int position);

    }

    public UpdateListAdapter(Context context, ArrayList<HashMap<String, String>> filelist) {
        this.flist = filelist;
        this.contex = context;
    }

    @Override
    public UpdateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_updatelistitem, parent, false);

        return new UpdateListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The values below are copied into final locals so each row's click handlers keep that
        // row's file value after resu moves on to later rows. A missing key gives null, which is
        // shown as empty text and passed on as null.
        resu = flist.get(position);
        final String aContent = resu.get("acontent");
        final String afile = resu.get("afile");
        final String filesize= resu.get("filesize");

        holder.title.setText(aContent);
        holder.file.setText(afile);
        // The position passed to the listener is the one captured when this row was bound, not
        // read again at click time.
        holder.viewb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before SetOnItemClickListener is called are ignored instead of
                // failing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(afile, position);
                }
            }
        });

        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.ondownloadItemClick(afile, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return flist.size();
    }

    /**
     * The holder registers itself as the whole-row click listener, but its onClick body is empty,
     * so only the two buttons react to taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        TextView file;
        public CardView cardView;
        Button viewb; Button download;
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardviewg);
            title = (TextView) itemView.findViewById(R.id.title);
           file=  itemView.findViewById(R.id.file);
            viewb = (Button) itemView.findViewById(R.id.viewb);
            download = (Button) itemView.findViewById(R.id.download);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and passing null turns
     * both buttons off.
     */
    public void SetOnItemClickListener(
            final UpdateListAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
