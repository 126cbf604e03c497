/*
 * Lists queries, each row showing a screenshot thumbnail, the query text and one shared question,
 * and opens the full screenshot on tap. Rows are maps keyed by the constants in query, and a
 * screenshot file name of the text "null" means there is nothing to open.
 */
package com.synera.college.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.activity.query;
import com.synera.college.activity.querydetails;
import com.synera.college.supportingfile.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class QueryViewAdapter extends RecyclerView.Adapter<QueryViewAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> result = new HashMap<>();
    ImageLoader imageLoader;
    /**
     * The same question text is shown on every row.
     */
    String question;

    public QueryViewAdapter(ArrayList<HashMap<String, String>> data, String question) {
        // The caller's list is reversed in place, so the caller sees the new order too; for
        // example [a, b, c] is shown as c, b, a.
        Collections.reverse(data);
        this.data = data;
        this.question=question;
        imageLoader=new ImageLoader(null);
    }
    @Override
    public QueryViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commonquerylistitem, null);
        return new QueryViewAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(QueryViewAdapter.ViewHolder viewHolder, final int position) {

        result = data.get(position);
        imageLoader.DisplayImage(result.get(query.QUERYSCREENSHOT), viewHolder.imgViewIcon);
        viewHolder.txtViewTitle.setText(result.get(query.QUERYCONTENT));
        viewHolder.questiontext.setText(question);

        // A new listener is set on each bind, so a tap uses the position from the latest bind of
        // this view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                result = data.get(position);
                // A missing file-name key gives null here and throws; the text "null" leads to the
                // toast instead.
                if (!result.get(query.QUERYSCREENSHOTFILENAME).equals("null")) {
                    Intent i = new Intent(view.getContext(), querydetails.class);
                    // The details screen gets the screenshot value, not the file name checked
                    // above.
                    i.putExtra("screenshot", result.get(query.QUERYSCREENSHOT));
                    view.getContext().startActivity(i);
                } else {
                    Toast.makeText(view.getContext(), "There is no image", Toast.LENGTH_SHORT).show();

                }


            }
        });

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtViewTitle;
        public ImageView imgViewIcon;
        public TextView questiontext;


        public ViewHolder(View itemView) {
            super(itemView);

            questiontext = (TextView) itemView.findViewById(R.id.ques);
            txtViewTitle = (TextView) itemView.findViewById(R.id.query);
            imgViewIcon = (ImageView) itemView.findViewById(R.id.screenshot);


        }


    }
}
