/*
 * Lists questions; an answered question shows its answer, and an unanswered one shows a radio
 * group and a submit button. Submitting does not change the list itself: it reports the chosen
 * option's index and the question id to the registered OnItemClickListener, which must be set
 * before any submit tap.
 */
package com.synera.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.college.R;
import com.synera.college.model.RSVPModel;

import java.util.List;

public class RSVPAdapter extends RecyclerView.Adapter<RSVPAdapter.ViewHolder> {
    private List<RSVPModel> items;
    private Context context;
    /**
     * Holds the id of the question submitted last; it is shared by all rows.
     */
    String qusid;

    public RSVPAdapter(List<RSVPModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rsvpitem, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final RSVPModel item = items.get(position);
        viewHolder.question.setText(String.valueOf(item.getQuestion()));
        viewHolder.qid.setText(String.valueOf(item.getQid()));
        // The answer is turned to text, and text equal to "null" counts as unanswered.
        if (!String.valueOf(item.getAnswer()).equals("null")) {
            viewHolder.answer.setText(String.valueOf(item.getAnswer()));
            viewHolder.radioGroup.setVisibility(View.GONE);
            viewHolder.submit.setVisibility(View.GONE);
        } else {
            // A reused row may have shown an answered question.
            viewHolder.answer.setText("");
            viewHolder.radioGroup.setVisibility(View.VISIBLE);
            viewHolder.submit.setVisibility(View.VISIBLE);
            // The listener is set only for unanswered rows; a reused row that later shows an
            // answer keeps its old listener, but its button is hidden.
            viewHolder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int radioId = viewHolder.radioGroup.getCheckedRadioButtonId();
                    // The checked button's id becomes its index among the group's children; with
                    // nothing checked the id is -1, no view matches, and the index is -1.
                    int selectedId = viewHolder.radioGroup.indexOfChild(viewHolder.radioGroup.findViewById(radioId));
                    qusid = String.valueOf(item.getQid());
                    // Called without a null check, so SetOnItemClickListener must run before any
                    // submit.
                    mItemClickListener.onItemClick(view, selectedId, qusid);
                }
            });
        }




    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        TextView answer, qid;
        RadioGroup radioGroup;
        RadioButton radioButton;
        Button submit;


        public ViewHolder(final View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            qid = itemView.findViewById(R.id.qid);
            radioGroup = itemView.findViewById(R.id.radion);
            submit = itemView.findViewById(R.id.button1);
            radioButton=itemView.findViewById(R.id.yes);
            radioButton=itemView.findViewById(R.id.no);

        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String qid);
    }

    OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
