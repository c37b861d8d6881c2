/*
 * Binds opinion poll results into rows that expand and collapse. Each bind fills the date, poll
 * number and question, with fallbacks when a field is null. It sums up to three vote counts into a
 * total and shows each present option as its percentage of that total. The results panel is hidden
 * at the start of every bind, the row at position 0 is expanded, and tapping the question toggles
 * the panel.
 */
package com.cysatro.cysatro.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.VoteResultResponse;
import com.cysatro.cysatro.widgets.GujaratiTextView;

import java.text.DecimalFormat;
import java.util.List;

public class VoteResultAdapter extends RecyclerView.Adapter<VoteResultAdapter.VoteResultViewHolder> {

    /**
     * Kept as passed in; vote counts arrive as strings and are parsed again on every bind.
     */
    private List<VoteResultResponse.VoteInner> voteInners;

    public VoteResultAdapter(List<VoteResultResponse.VoteInner> voteInners) {
        this.voteInners = voteInners;
    }

    @Override
    public int getItemCount() {
        return voteInners.size();
    }

    @NonNull
    @Override
    public VoteResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.opinion_poll_item_container, viewGroup, false);
        return new VoteResultViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final VoteResultViewHolder holder, int i) {
        // Collapsing first resets a recycled holder that was expanded for another row; the
        // position-0 check at the end then reopens only the first row.
        holder.layout_result.setVisibility(View.GONE);

        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_date1() != null){
            holder.textDate.setText(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_date1());
        } else {
            holder.textDate.setText("N/A");
        }

        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_number() != null){
            holder.textPollNumber.setText(String.format("Poll Number: %s",voteInners.get(holder.getAdapterPosition()).getOpinion_poll_number()));
        } else {
            holder.textPollNumber.setText(R.string.p_n_a);
        }

        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_question() != null){
            holder.textQuestion.setText(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_question());
        } else {
            holder.textQuestion.setText("N/A");
        }

        // Null counts are skipped and add nothing. A count that is present must be a decimal
        // integer string, or Integer.parseInt throws NumberFormatException. With 3, 5 and 2 votes
        // the total is 10.0.
        Double totalVote = 0.0;
        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_1_vote() != null){
            totalVote = totalVote + Integer.parseInt(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_1_vote());
        }
        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_2_vote() != null){
            totalVote = totalVote + Integer.parseInt(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_2_vote());
        }
        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_3_vote() != null){
            totalVote = totalVote + Integer.parseInt(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_3_vote());
        }
        // The pattern ## has no fraction digits, so the Double total prints as a whole number,
        // e.g. 10.0 shows as 10.
        holder.textTotalVotes.setText(String.format("Total Votes: %s", new DecimalFormat("##").format(totalVote)));
        // Each option is shown as its share of the total votes in percent
        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_1() != null){
            // The int votes times 100 are divided by a Double, so the division is done in floating
            // point. A zero total is replaced by 1 so the division never yields NaN or Infinity.
            // This step needs the option's vote string whenever the option text is non-null. With
            // 3 of 10 votes: 300 / 10.0 = 30.0.
            Double percentage = Integer.parseInt(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_1_vote()) * 100 / (totalVote == 0 ? 1 : totalVote);
            // ##.## keeps at most two decimals with DecimalFormat's default half-even rounding, so
            // 2 of 3 votes (66.666…) shows as 66.67% and 30.0 shows as 30%.
            holder.textOption1.setText(String.format("%s%% - %s", new DecimalFormat("##.##").format(percentage), voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_1()));
        } else {
            holder.textOption1.setText("N/A");
        }

        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_2() != null){
            Double percentage = Integer.parseInt(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_2_vote()) * 100 / (totalVote == 0 ? 1 : totalVote);
            holder.textOption2.setText(String.format("%s%% - %s", new DecimalFormat("##.##").format(percentage), voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_2()));
        } else {
            holder.textOption2.setText("N/A");
        }

        if (voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_3() != null){
            Double percentage = Integer.parseInt(voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_3_vote()) * 100 / (totalVote == 0 ? 1 : totalVote);
            holder.textOption3.setText(String.format("%s%% - %s", new DecimalFormat("##.##").format(percentage), voteInners.get(holder.getAdapterPosition()).getOpinion_poll_option_3()));
        } else {
            holder.textOption3.setText("N/A");
        }

        // Each bind sets a new listener that replaces the previous one; it flips this holder's
        // panel between GONE and VISIBLE.
        holder.textQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.layout_result.getVisibility() == View.GONE){
                    holder.layout_result.setVisibility(View.VISIBLE);
                } else {
                    holder.layout_result.setVisibility(View.GONE);
                }
            }
        });

        // Runs after the collapse at the top, so a row bound at position 0 opens expanded even if
        // the user had collapsed it before it was rebound.
        if (holder.getAdapterPosition() == 0){
            holder.layout_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the date, number, question, three options, total and result panel once per inflated
     * row, so binding does not repeat findViewById.
     */
    class VoteResultViewHolder extends RecyclerView.ViewHolder {

        TextView textDate;
        TextView textPollNumber;
        GujaratiTextView textQuestion;
        GujaratiTextView textOption1;
        GujaratiTextView textOption2;
        GujaratiTextView textOption3;
        GujaratiTextView textTotalVotes;
        LinearLayout layout_result;

        VoteResultViewHolder(View view) {
            super(view);
            textDate = view.findViewById(R.id.text_date);
            textPollNumber = view.findViewById(R.id.text_poll_number);
            textQuestion = view.findViewById(R.id.text_opinion_poll_question);
            textOption1 = view.findViewById(R.id.text_option_1);
            textOption2 = view.findViewById(R.id.text_option_2);
            textOption3 = view.findViewById(R.id.text_option_3);
            textTotalVotes = view.findViewById(R.id.text_total_votes);
            layout_result = view.findViewById(R.id.layout_result);
        }
    }
}
