/*
 * Supplies ListView rows from a list of maps, one row per map, each showing the value stored under
 * help.QUERY in the helpquery text view. The list is kept by reference and not copied, so the
 * count and rows follow whatever that list holds when the view asks.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synera.college.R;
import com.synera.college.activity.help;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter showing the help.QUERY text of each help row. help only declares a field of this
 * type; its list is shown by MyAdapter.
 */
public class HelpQueryadapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> arraylist;

    public HelpQueryadapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id moves with its row when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row is reused, and the text is set on both
        // paths, so a reused row never shows the previous query.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.helplistitem, parent, false);
        }
        TextView querytext = (TextView) convertView.findViewById(R.id.helpquery);
        querytext.setText(arraylist.get(position).get(help.QUERY));
        return convertView;
    }
}
