/*
 * Binds obituary records from a caller-supplied list into cards with an image, title, description
 * and share button. onBindViewHolder reads each row's model fields and fills the views. It picks
 * one of two styles from the "is special" flag and sets a matching share listener. Each listener
 * builds a plain-text message when tapped and hands it to other apps through an ACTION_SEND
 * intent. The activity passed to the constructor supplies the Picasso context, the color resources
 * and the host that starts the share intent.
 */
package com.cysatro.cysatro.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.ObituaryResponse;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ObituaryAdapter extends RecyclerView.Adapter<ObituaryAdapter.ObituaryViewHolder> {

    /**
     * Looks up the four child views once per inflated row so that binding does not repeat
     * findViewById; all four ids must exist in obituary_item_container.
     */
    class ObituaryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageObituary;
        TextView textTitle, textDescription;
        CardView cardShare;

        ObituaryViewHolder(View itemView) {
            super(itemView);
            imageObituary = itemView.findViewById(R.id.image_obituary);
            textTitle = itemView.findViewById(R.id.text_title);

            textDescription = itemView.findViewById(R.id.text_description);
            cardShare = itemView.findViewById(R.id.btn_share);
        }
    }

    /**
     * Holds the caller's list by reference, so any change the caller makes to it needs a matching
     * notify call on this adapter before the rows reflect it.
     */
    private List<ObituaryResponse.Obituary> obituaries;
    private Activity activity;

    public ObituaryAdapter(Activity activity,List<ObituaryResponse.Obituary> obituaries) {
        this.obituaries = obituaries;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return obituaries.size();
    }

    @NonNull
    @Override
    public ObituaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the layout's own params while
        // RecyclerView does the attaching.
        return new ObituaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obituary_item_container, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ObituaryViewHolder holder, int position) {
        // Rows are read through holder.getAdapterPosition() rather than the bound position. An
        // image is loaded only for a non-null URL that is not blank after trimming. Without one,
        // a reused row drops its earlier photo and pending load and shows the placeholder.
        if ((obituaries.get(holder.getAdapterPosition()).getObituary_image() != null) && (!obituaries.get(holder.getAdapterPosition()).getObituary_image().trim().equals(""))) {
            Picasso.with(activity).load(obituaries.get(holder.getAdapterPosition()).getObituary_image()).into(holder.imageObituary);
        } else {
            Picasso.with(activity).cancelRequest(holder.imageObituary);
            holder.imageObituary.setImageResource(R.drawable.akila_place_holder);
        }
        if ((obituaries.get(holder.getAdapterPosition()).getObituary_title() != null)) {
            // The title is wrapped in bold tags before HTML parsing, so any markup already inside
            // the title is rendered rather than shown as text.
            holder.textTitle.setText(GetFromHtml.fromHtml("<b>"+obituaries.get(holder.getAdapterPosition()).getObituary_title()+"</b>"));
        } else {
            // Only null falls back to "N/A"; an empty title still renders as blank bold text.
            holder.textTitle.setText("N/A");
        }
        if ((obituaries.get(holder.getAdapterPosition()).getObituary_content() != null)) {
            holder.textDescription.setText(GetFromHtml.fromHtml(obituaries.get(holder.getAdapterPosition()).getObituary_content()));
        } else {
            holder.textDescription.setText("N/A");
        }
        // Only the exact string "y" selects the special style; null, "Y" or anything else takes
        // the plain branch.
        if ((obituaries.get(holder.getAdapterPosition()).getObituary_is_special() != null) && (obituaries.get(holder.getAdapterPosition()).getObituary_is_special().equals("y"))) {
            holder.textTitle.setTextColor(activity.getResources().getColor(R.color.colorTextPrimary));
            holder.textTitle.setVisibility(View.VISIBLE);
            holder.textDescription.setTextColor(activity.getResources().getColor(R.color.colorTextPrimary));
            // A new listener is set on every bind, so a recycled card never keeps the share action
            // of the row it showed before.
            holder.cardShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is no longer tied to an item, for example during
                    // removal; indexing the list with it would throw.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String Message = "";
                    // Parsing the title as HTML and then calling toString drops the formatting and
                    // leaves plain text that suits a text/plain share.
                    Message =  Message.concat(GetFromHtml.fromHtml("<b>"+obituaries.get(holder.getAdapterPosition()).getObituary_title()+"</b>").toString());
                    Message =  Message + "\n" + "\n\u0ab5\u0aa7\u0ac1 \u0ab8\u0aae\u0abe\u0a9a\u0abe\u0ab0 \u0ab5\u0abe\u0a82\u0a9a\u0acb :" + "\n";
                    Message =  Message + "https://www.newsdesk.example/Obituary";
                    Message =  Message + "\n\n\u0ab5\u0acb\u0a9f\u0acd\u0ab8\u0a8f\u0aaa \u0aa8\u0acd\u0aaf\u0ac1\u0a9d \u0a85\u0aa8\u0ac7 \u0aac\u0ac0\u0a9c\u0abe \u0ab8\u0aae\u0abe\u0a9a\u0abe\u0ab0\u0acb \u0aae\u0abe\u0a9f\u0ac7 \u0aa1\u0abe\u0a89\u0aa8\u0ab2\u0acb\u0aa1 \u0a95\u0ab0\u0acb Newsdesk.example official \u0aae\u0acb\u0aac\u0abe\u0a88\u0ab2 \u0a8f\u0aaa \u0aa4\u0aae\u0abe\u0ab0\u0abe ios \u0a85\u0aa5\u0ab5\u0abe android \u0aae\u0acb\u0aac\u0abe\u0a88\u0ab2\u0aae\u0abe\u0a82\n" +
                            "https://app.newsdesk.example";//app link

                    // An implicit ACTION_SEND intent with no target lets the system offer any app
                    // that accepts text/plain; Message travels as EXTRA_TEXT.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, Message);
                    activity.startActivity(intent);
                }
            });
        } else {
            // In the plain style the title is GONE, so only the description shows. The colors are
            // still reset so a recycled row does not keep the special style.
            holder.textTitle.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
            holder.textTitle.setVisibility(View.GONE);
            holder.textDescription.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
            holder.cardShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String Message = "";
                    // The date is read when the button is tapped, not when the row is bound; a
                    // null date leaves only the fixed label with no date after it.
                    Message = Message + ((obituaries.get(holder.getAdapterPosition()).getObituaryDate() != null) ? "તા. "+obituaries.get(holder.getAdapterPosition()).getObituaryDate() : "તા. ");
                    Message =  Message + " ની અવસાન નોંધ વાંચો Newsdesk ની વેબસાઈટ પર" + "\n";
                    Message =  Message + "https://www.newsdesk.example/Obituary";
                    // The text added after the separator is the same as in the special branch, so
                    // both share messages end the same way.
                    Message =  Message + "\n\nઅથવા\n\n" + "\u0ab5\u0acb\u0a9f\u0acd\u0ab8\u0a8f\u0aaa \u0aa8\u0acd\u0aaf\u0ac1\u0a9d \u0a85\u0aa8\u0ac7 \u0aac\u0ac0\u0a9c\u0abe \u0ab8\u0aae\u0abe\u0a9a\u0abe\u0ab0\u0acb \u0aae\u0abe\u0a9f\u0ac7 \u0aa1\u0abe\u0a89\u0aa8\u0ab2\u0acb\u0aa1 \u0a95\u0ab0\u0acb Newsdesk.example official \u0aae\u0acb\u0aac\u0abe\u0a88\u0ab2 \u0a8f\u0aaa \u0aa4\u0aae\u0abe\u0ab0\u0abe ios \u0a85\u0aa5\u0ab5\u0abe android \u0aae\u0acb\u0aac\u0abe\u0a88\u0ab2\u0aae\u0abe\u0a82\n" +
                            "https://app.newsdesk.example";//app link

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, Message);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
