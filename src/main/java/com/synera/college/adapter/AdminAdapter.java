/*
 * Backs a list of admin responses: each row shows a map's "query" value as the question and its
 * help.ADMINRESPONSE value as the answer. Tapping a row opens chatpage with that row's
 * "serverqueryid" as the "qid" extra. The adapter keeps the caller's list reference, so changes to
 * that list show once the list view refreshes.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synera.college.R;
import com.synera.college.activity.adminresponse;
import com.synera.college.activity.chatpage;
import com.synera.college.activity.help;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> arraylist;
    HashMap<String, String> result = new HashMap<String, String>();
    LayoutInflater inflator;
    String qid;

    public AdminAdapter(adminresponse context, ArrayList<HashMap<String,String>> arraylist) {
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

        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused; result is a shared
        // field that each call overwrites.
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflator.inflate(R.layout.adminresponseitem, parent, false);
        result = arraylist.get(position);
        TextView question, answer;
        question = (TextView) itemView.findViewById(R.id.question);
        answer = (TextView) itemView.findViewById(R.id.answer);
        String ques=result.get("query");


        try {
            answer.setText(result.get(help.ADMINRESPONSE));
            question.setText(ques);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Copied into a final local so each row's click keeps its own id instead of reading the
        // shared result field later.
        final String serverQueryId=result.get("serverqueryid");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, chatpage.class);
                intent.putExtra("qid",serverQueryId);
                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
