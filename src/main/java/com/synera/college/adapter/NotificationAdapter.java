/*
 * Shows a paged list of notifications in a RecyclerView, mixing notification rows with
 * loading-spinner rows, and asks for more data as the user nears the bottom. A null entry in the
 * list is drawn as a spinner row, so the caller adds null to show loading and removes it when data
 * arrives. Once the scroll listener fires the OnLoadMoreListener, it stays quiet until setLoaded
 * is called, so every load must end with setLoaded. Tapping a row opens a details fragment inside
 * MainActivity, with the row's fields as its arguments, when the device was online as that row's
 * holder was built.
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
import com.synera.college.activity.FragmentNotificationDetails;
import com.synera.college.activity.Internetcheck;
import com.synera.college.activity.MainActivity;
import com.synera.college.activity.OnLoadMoreListener;
import com.synera.college.model.SQPDNotification;
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<SQPDNotification> studentList;
    Context contex;
    ArrayList<HashMap<String, String>> flist;
    HashMap<String, String> resu= new HashMap<>();
    ImageLoader imageLoader;

    // more items are requested once the user is within this many
    // items of the bottom of the list
    private int visibleThreshold = 5;
    //last visible position and total count of the items, compared against visibleThreshold
    //to decide when to load more data
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called; while it is true,
     * scrolling requests nothing more.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public NotificationAdapter(Context contex, ArrayList<HashMap<String, String>> flist1) {
        flist = flist1;
        this.contex = contex;
        // The rows are drawn from studentList only, so this adapter starts with none.
        studentList = new ArrayList<>();
    }


    /**
     * Only this constructor hooks up paging, and only when the RecyclerView already has a
     * LinearLayoutManager set; with any other manager, or none, more items are never requested.
     */
    public NotificationAdapter(Context contex, List<SQPDNotification> studentList, RecyclerView recyclerView) {
        this.studentList = studentList;

        this.contex = contex;

        //this will call as the recycleview is scrolling ......
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Example: with 20 items and item 15 last visible, 20 <= 15 + 5, so a load
                    // starts; with item 14 last visible, 20 <= 19 fails and nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, so later scrolls stay silent
                        // until setLoaded is called.
                        loading = true;

                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner row, which is appended at the end while a page loads.
        return studentList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_notification, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            // place, image and pdf are dereferenced directly, so a null value throws here; the
            // text "null" is what marks a missing value.
            SQPDNotification studentModel = studentList.get(position);

            final String title = studentModel.getTitle();
            final String date = studentModel.getDate();
            final String message = studentModel.getMessage();
            final String pdf = studentModel.getPdf();
            final String place = studentModel.getPlace();
            final String places;
            if (place.equals("null")) {
                places = "--";
            } else {
                places = place;
            }
            final String image = studentModel.getImage();
            ViewHolder vHolder = (ViewHolder) viewHolder;
            vHolder.title.setText(title);
            vHolder.place.setText(places);
            vHolder.date.setText(date);
            vHolder.img.setText(message);
            vHolder.pdf.setText(pdf);
            // The image and pdf markers show only for a value that is neither empty nor the text
            // "null"; both branches set visibility because rows are reused.
            if (!image.isEmpty() && !image.equals("null")) {
                vHolder.flag.setVisibility(View.VISIBLE);
            } else {
                vHolder.flag.setVisibility(View.GONE);
            }
            if (!pdf.isEmpty() && !pdf.equals("null")) {
                vHolder.pdfflag.setVisibility(View.VISIBLE);
            } else {
                vHolder.pdfflag.setVisibility(View.GONE);
            }

            // The click handler reads this field, so it follows the item last bound to this
            // holder.
            vHolder.data = studentModel;

        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Must be called after each load finishes, otherwise onLoadMore is not called again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public CardView cardView;
        public TextView title;
        TextView img,place,pdf,date;
        ImageView flag,pdfflag;
        public SQPDNotification data;

        public ViewHolder(final View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardviewg);
            title = itemView.findViewById(R.id.title);
            img = itemView.findViewById(R.id.img);
            place=itemView.findViewById(R.id.place);
            date=itemView.findViewById(R.id.date);
            pdf=itemView.findViewById(R.id.pdf);
            flag=itemView.findViewById(R.id.flag);
            pdfflag=itemView.findViewById(R.id.pdfflag);
            // A view keeps one click listener, so when the online check below passes, its listener
            // replaces this one and mItemClickListener is not called for that holder.
            itemView.setOnClickListener(this);

            // The check runs once when the holder is built, not on each tap, so a holder made
            // while offline stays without the details action.
            if (new Internetcheck(contex).isOnline()){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle args = new Bundle();
                        ((MainActivity) contex).getIntent().removeExtra("mid");
                        Fragment fragment = new FragmentNotificationDetails();
                        args.putString("title", data.getTitle());
                        args.putString("message", data.getMessage());
                        args.putString("place", data.getPlace());
                        args.putString("date", data.getDate());
                        args.putString("flag", data.getImage());
                        args.putString("pdf", data.getPdf());
                        args.putString("imagesize", data.getImagesize());
                        args.putString("filesize", data.getFilesize());
                        fragment.setArguments(args);
                        FragmentManager fm = ((MainActivity) contex).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // The fragment tagged TAG_FRAGMENT is hidden rather than replaced, and the
                        // back stack entry lets Back remove the details fragment and show the
                        // hidden one again.
                        ft.hide(fm.findFragmentByTag("TAG_FRAGMENT"));
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(null);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.commit();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getPosition gives the holder's position in the list, which is passed to the
                // listener set by SetOnItemClickListener.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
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
