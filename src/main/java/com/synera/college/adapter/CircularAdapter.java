/*
 * Binds circular notices, string maps with "adate" and "acontent" keys, to card rows that show the
 * date, the content and a coloured arrow marker. Each bind reads the record at that position into
 * the shared resu field and then fills the holder's text views.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.ViewHolder>{
    private int lastPosition = -1;
    ArrayList<HashMap<String, String>> flist;
    Context contex;
    /**
     * Holds the record being bound; every bind replaces it.
     */
    HashMap<String, String> resu = new HashMap<String, String>();

    public CircularAdapter( Context contex,ArrayList<HashMap<String, String>> flist) {
        this. flist = flist;
        this.contex=contex;
    }
    @Override
    public CircularAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_circularitem, parent, false);
        return new ViewHolder(view);    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // list.get throws for a position outside the list, so flist must not shrink without the
        // adapter being notified.
        resu = flist.get(position);
        String date = resu.get("adate");
        String content = resu.get("acontent");
        holder.date.setText(date);
        holder.content.setText(content);
        // &#187; is the » sign, drawn in colour #F1582C. It is rebuilt on every bind.
        String arrow="<font color='#F1582C'; style='font-weight:bold';>&#187;</font>";
        // Html.fromHtml turns the font markup into styled text, so the row shows the coloured
        // arrow rather than the literal tags.
        holder.textView2.setText(Html.fromHtml(arrow));
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout     frameLayout;
        public CardView cardView;
        public TextView date,content;
        public TextView textView2;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each holder looks up its views once here, so a bind only has to set text.
            frameLayout=(FrameLayout) itemView.findViewById(R.id.item_layout_container);
            cardView=(CardView)itemView.findViewById(R.id.cardviewg);
            date=(TextView)itemView.findViewById(R.id.t_date);
            content=(TextView)itemView.findViewById(R.id.t_content);
            textView2=(TextView)itemView.findViewById(R.id.textView2);
        }
    }
}
