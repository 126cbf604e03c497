/*
 * Shows notifications in a RecyclerView from a list of SQPDNotification objects, where a null
 * entry in the list stands for a loading-spinner row. The three-argument constructor adds a scroll
 * listener that calls onLoadMore once the last visible row comes within five rows of the end, then
 * makes no further calls until the caller calls setLoaded. Binding fills the text views and shows
 * the image and PDF flag icons only when those values are present. When the device is online as a
 * row holder is created, tapping that row copies the bound notification's daycare fields into a
 * Bundle and opens DaycareFragmentNotificationDetails over the fragment tagged "TAG_FRAGMENT",
 * with a back-stack entry.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.DaycareFragmentNotificationDetails;
import com.synera.college.activity.Internetcheck;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.OnLoadMoreListener;
import com.synera.college.model.SQPDNotification;
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaycareNotificationAdapter extends RecyclerView.Adapter {
    ArrayList<HashMap<String, String>> flist;
    HashMap<String, String> resu = new HashMap<>();
    Context contex;
    ImageLoader imageLoader;
    private List<SQPDNotification> studentList;
    OnItemClickListener mItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Written by the scroll listener on each scroll event and read straight back in the same
     * callback.
     */
    private int   totalItemCount, lastVisibleItem;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder: 1 for a
     * notification row, 0 for the spinner row.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    /**
     * True from the moment a load-more is triggered until setLoaded is called; this blocks
     * repeated onLoadMore calls while a page is loading.
     */
    private boolean loading;
    /**
     * Number of rows left below the last visible one at which loading starts.
     */
    private int visibleThreshold = 5;
    public DaycareNotificationAdapter(Context contex, ArrayList<HashMap<String, String>> flist) {
        this.flist = flist;
        this.contex = contex;
        // The rows are drawn from studentList only, so this adapter starts with none.
        studentList = new ArrayList<>();
    }
    /**
     * Only this constructor takes the caller's studentList and adds load-more scrolling. The
     * scroll hook is added only when the list uses a LinearLayoutManager; other layout managers
     * never trigger onLoadMore.
     */
    public DaycareNotificationAdapter(Context contex, List<SQPDNotification> studentList, RecyclerView recyclerView) {
        this.studentList = studentList;
        this.contex = contex;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                   totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items, lastVisibleItem 15 gives 20 <= 15 + 5, so loading starts; at
                    // lastVisibleItem 14 the test is 20 <= 19 and nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so scrolling stays blocked
                        // until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, which the caller adds to the list while a page loads, is drawn with the
        // progress layout instead of a notification card.
        return studentList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_notification, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;

    }

    // Set text and images values
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ViewHolder) {
            SQPDNotification data = studentList.get(position);
            String title = data.getTitle();
            String date = data.getDate();
            String msg = data.getMessage();
            String pdf = data.getPdf();
            String place = data.getPlace();
            // The value compared here is the four-letter text "null", not a Java null; it is shown
            // as "--".
            if (place.equals("null")) {
                place = "--";
            }
            String imgs = data.getImage();
           ViewHolder holder = (ViewHolder) holder1;

            holder.title.setText(title);
            holder.place.setText(place);
            holder.date.setText(date);
            holder.img.setText(msg);
            holder.pdf.setText(pdf);

            // An empty value and the text "null" both count as having no image, so the flag is
            // hidden in either case.
            if (!imgs.isEmpty() && !imgs.equals("null")) {
                holder.flag.setVisibility(View.VISIBLE);
            } else {
                holder.flag.setVisibility(View.GONE);
            }
            // The same test as for the image decides whether the PDF flag is shown; the PDF value
            // is also written to its text view above.
            if (!pdf.isEmpty() && !pdf.equals("null")) {
                holder.pdfflag.setVisibility(View.VISIBLE);
            } else {
                holder.pdfflag.setVisibility(View.GONE);
            }
            // Holders are reused for different rows, so the click handler reads this field to get
            // the notification bound most recently, not the one present when the holder was
            // created.
            holder.data = data;
        }
        else
        {
            ((ProgressViewHolder) holder1).progressBar.setIndeterminate(true);
        }
    }
    /**
     * Call this after the newly loaded items are in the list and the spinner entry is gone; the
     * next scroll past the threshold then triggers another load.
     */
    public void setLoaded() {
        loading = false;
    }
    @Override
    public int getItemCount() {
        // The count includes any null spinner entry, since that entry occupies a real position in
        // the list.
        return studentList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    /**
     * Holder for the loading row; it keeps only the progress bar, which binding switches to
     * indeterminate mode.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
    //viewholder class which extends the recyclerview.
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        TextView place;
        public CardView cardView;
        TextView placelabel;
        TextView date;
        TextView img;
        TextView pdf;
        ImageView flag;
        ImageView pdfflag;
        /**
         * Set by onBindViewHolder each time the holder is bound; the click handler reads it.
         */
        public SQPDNotification data;

        public ViewHolder(View v)
        {
            super(v);
            cardView = (CardView) v.findViewById(R.id.cardviewg);
            title = (TextView) v.findViewById(R.id.title);
            img = (TextView) v.findViewById(R.id.img);
            place = (TextView) v.findViewById(R.id.place);
            placelabel = (TextView) v.findViewById(R.id.placelabel);
            // The place value and its label are hidden for every row, so the text set during
            // binding is not visible.
            place.setVisibility(View.GONE);
            placelabel.setVisibility(View.GONE);
            date = (TextView) v.findViewById(R.id.date);
            pdf = (TextView) v.findViewById(R.id.pdf);
            flag = (ImageView) v.findViewById(R.id.flag);
            pdfflag = (ImageView) v.findViewById(R.id.pdfflag);
            // A view keeps only one click listener, so when the online branch below runs, its
            // listener replaces this one and mItemClickListener is not called for that row.
            v.setOnClickListener(this);

            // Connectivity is checked once, when the holder is created; a holder built while
            // offline keeps the plain listener after the device comes back online.
            if (new Internetcheck(contex).isOnline())
            {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The context is cast to MainActivity here, so this adapter must be
                        // created with that activity as its context.
                        Bundle bd = new Bundle();


                        ((MainActivity) contex).getIntent().removeExtra("mid");
                        Fragment fr = new DaycareFragmentNotificationDetails();


                        // Each daycare field of the bound notification is copied under a key of
                        // the same name, with numbered variants for the repeated nap and diaper
                        // entries.
                        bd.putString("title", data.getTitle());
                        bd.putString("date", data.getDate());
                        bd.putString("breakfast", data.getBreakfast());
                        bd.putString("lunch", data.getLunch());
                        bd.putString("evesks", data.getEvesks());
                        bd.putString("others", data.getOthers());
                        bd.putString("naptime", data.getNaptime());
                        bd.putString("naptime_to", data.getNaptime_to());
                        bd.putString("diapertime", data.getDiapertime());
                        bd.putString("diaper", data.getDiaper());
                        bd.putString("naptime1", data.getNaptime1());
                        bd.putString("naptime_to1", data.getNaptime_to1());
                        bd.putString("diapertime1", data.getDiapertime1());
                        bd.putString("diaper1", data.getDiaper1());
                        bd.putString("naptime2", data.getNaptime2());
                        bd.putString("naptime_to2", data.getNaptime_to2());
                        bd.putString("diapertime2", data.getDiapertime2());
                        bd.putString("diaper2", data.getDiaper2());
                        bd.putString("diapertime3", data.getDiapertime3());
                        bd.putString("diaper3", data.getDiaper3());


                        fr.setArguments(bd);
                        FragmentManager fm = ((MainActivity) contex).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // The fragment tagged "TAG_FRAGMENT" is hidden rather than replaced, and
                        // the details fragment is added on top of it in container_body.
                        Fragment hide = fm.findFragmentByTag("TAG_FRAGMENT");
                        ft.hide(hide);
                        ft.add(R.id.container_body, fr);
                        // The back-stack entry lets a back press reverse the transaction, which
                        // removes the details fragment and shows the hidden one again.
                        ft.addToBackStack(null);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commit();

                    }
                });
            }

        }
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Passes the row's position in the adapter, which matches its index in
                // studentList.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }


    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Only affects holders whose click listener was not replaced by the online detail-opening
     * handler.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
