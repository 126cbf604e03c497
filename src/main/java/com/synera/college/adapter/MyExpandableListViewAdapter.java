package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.synera.college.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Expandable timetable list. Groups are the timetable types (maps with "id" and "message"), and
 * each group's children are the entries stored in the children map under that group's "message"
 * (keys "name", "subjectname", "course", "startime", "date", "endtime"). Subject and course show
 * only for type "preschool".
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    Context context;
    ArrayList<HashMap<String, String>> headings;
    HashMap<String, ArrayList<HashMap<String, String>>> children;
    String type;

    public MyExpandableListViewAdapter(Context context, ArrayList<HashMap<String, String>> headings,
                                       HashMap<String, ArrayList<HashMap<String, String>>> children, String type) {
        this.context = context;
        this.headings = headings;
        this.children = children;
        this.type = type;
    }

    /**
     * A heading with no stored entries has no key in the children map, so it gets an empty list.
     */
    private ArrayList<HashMap<String, String>> childList(int groupPosition) {
        ArrayList<HashMap<String, String>> list = children.get(headings.get(groupPosition).get("message"));
        return list == null ? new ArrayList<HashMap<String, String>>() : list;
    }

    @Override
    public int getGroupCount() {
        return headings.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headings.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.timetable_group_item, parent, false);
        }
        TextView heading = (TextView) convertView.findViewById(R.id.tvHeading);
        heading.setText(headings.get(groupPosition).get("message"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.timetable_child_item, parent, false);
        }
        HashMap<String, String> resu = childList(groupPosition).get(childPosition);
        // The caller's child click handler reads the values back from these views.
        TextView date = (TextView) convertView.findViewById(R.id.tvdate);
        TextView subject = (TextView) convertView.findViewById(R.id.tvSubject);
        TextView name = (TextView) convertView.findViewById(R.id.tvName);
        TextView startime = (TextView) convertView.findViewById(R.id.starttime);
        TextView endtime = (TextView) convertView.findViewById(R.id.endtime);
        TextView type1 = (TextView) convertView.findViewById(R.id.type1);
        TextView course = (TextView) convertView.findViewById(R.id.course);

        date.setText(resu.get("date"));
        subject.setText(resu.get("subjectname"));
        name.setText(resu.get("name"));
        startime.setText(resu.get("startime"));
        endtime.setText(resu.get("endtime"));
        type1.setText(type);
        course.setText(resu.get("course"));

        int preschoolOnly = "preschool".equals(type) ? View.VISIBLE : View.GONE;
        subject.setVisibility(preschoolOnly);
        course.setVisibility(preschoolOnly);
        return convertView;
    }

    /**
     * Must be true, or the list never calls the caller's OnChildClickListener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
