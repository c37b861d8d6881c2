/*
 * Shows one opinion poll loaded from the server, lets the user pick one of three options, submits
 * that vote, and remembers on the device which polls were voted on. onCreate binds the views and,
 * if a connection is reported, loads the banner ad and calls getOpinionPoll; otherwise it shows
 * the no-internet layout. getOpinionPoll fills the question and options from the first poll in the
 * response and wires the share, vote and result buttons, whose listeners keep reading that same
 * response. Voted poll ids live as a JSON array of Vote under the "votes" key of the
 * "VotePreference" preferences. The vote button checks them before calling voteOpinionPoll, which
 * appends the id after a success reply. Each of getOpinionPoll, setNoDataLayout and
 * setNoInternetLayout sets all four of the loader, poll, no-data and no-internet views, so only
 * one of them shows.
 */
package com.cysatro.cysatro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.cysatro.cysatro.models.OpinionPollResponse;
import com.cysatro.cysatro.models.OpinionPollVoteResponse;
import com.cysatro.cysatro.models.Vote;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.widgets.GujaratiRadioButton;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.taboola.android.TaboolaWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpinionPollActivity extends AppCompatActivity {

    /**
     * Set to true by the radio group listener on the first checked change and never set back to
     * false. The vote button ignores taps until it is true.
     */
    boolean isVoteSelected;
    /**
     * Option number "1", "2" or "3", sent to the server as the option id. It is assigned in the
     * same listener that sets isVoteSelected.
     */
    String selectedVote;
    ProgressBar progressBar;
    GujaratiTextView textOpinionQuestion;
    GujaratiRadioButton rbOption1, rbOption2, rbOption3;
    RadioGroup rgVotes;
    LinearLayout layoutNoData, layoutNoInternet;
    ScrollView layoutOpinionPoll;

    /**
     * Binds the views and wires the ad listener and back button. A single connectivity check then
     * decides between loading the poll and showing the no-internet layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_poll);

        layoutOpinionPoll = findViewById(R.id.opinion_poll_layout);
        progressBar = findViewById(R.id.opinion_poll_loader);
        rgVotes = findViewById(R.id.rg_votes);
        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);

        textOpinionQuestion = findViewById(R.id.text_opinion_poll_question);
        rbOption1 = findViewById(R.id.rb_option_1);
        rbOption2 = findViewById(R.id.rb_option_2);
        rbOption3 = findViewById(R.id.rb_option_3);

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view is made visible only once an ad has actually loaded. If no ad loads, it
        // keeps the visibility the layout gives it.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GujaratiTextView toolbarTitle = findViewById(R.id.tv_toolbar_title);

        // The title goes through the HTML helper so the bold tag is rendered as bold text rather
        // than shown literally.
        toolbarTitle.setText(GetFromHtml.fromHtml("<b>Opinion Poll</b>"));


        // The ad is requested only on this branch. A later retry from setNoInternetLayout calls
        // getOpinionPoll alone, so a screen opened offline gets no ad request even after the
        // connection returns.
        if (Internet.isConnected(getApplicationContext())){
            adView.loadAd(adRequest);
            getOpinionPoll();
        }
        else {
            setNoInternetLayout();
        }
    }

    /**
     * Submits the chosen option for the given poll id behind a blocking progress dialog. When the
     * reply has a body, a success value of 1 records voteId in the local list. The server's
     * message is then shown whatever the success value, and its Ok button opens
     * VoteResultActivity. A reply with a null body only closes the dialog.
     */
    private void voteOpinionPoll(final String voteId, final String optionId){
        final ProgressDialog progressDialog = new ProgressDialog(OpinionPollActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Submitting your vote");
        // Not cancelable, so the user cannot dismiss it and start a second submission while this
        // request is pending. It is closed only in onResponse or onFailure.
        progressDialog.setCancelable(false);
        progressDialog.show();
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        networkService.voteOpinion(voteId, optionId).enqueue(new Callback<OpinionPollVoteResponse>() {
            @Override
            public void onResponse(@NonNull Call<OpinionPollVoteResponse> call, @NonNull Response<OpinionPollVoteResponse> response) {
                // The dialog is closed before any branching, so every outcome clears it, including
                // a null body.
                progressDialog.cancel();
                if (response.body() != null) {
                    if (response.body().getSuccess() == 1) {
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("VotePreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // "N/A" is the default returned when the key is absent and means nothing
                        // has been stored yet. In that case a fresh one-element JSON array holding
                        // this vote is written.
                        if (sharedPreferences.getString("votes", "N/A").equals("N/A")){
                            List<Vote> voteList = new ArrayList<>();
                            voteList.add(new Vote(voteId));
                            Gson gson = new Gson();
                            String json = gson.toJson(voteList);
                            editor.putString("votes", json);
                            editor.apply();
                        }
                        else {
                            String json = sharedPreferences.getString("votes", "");
                            Gson gson = new Gson();
                            // The stored array is parsed and copied into an ArrayList, because the
                            // list from Arrays.asList is fixed-size and add on it would throw
                            // UnsupportedOperationException. For example, two stored votes become
                            // three entries written back. No duplicate check happens here; the
                            // vote button's check keeps the same id from being submitted again.
                            Vote[] voteList = gson.fromJson(json, Vote[].class);
                            List<Vote> list = Arrays.asList(voteList);
                            List<Vote> voteList2 = new ArrayList<>(list);
                            voteList2.add(new Vote(voteId));
                            String json2 = gson.toJson(voteList2);
                            editor.putString("votes", json2);
                            editor.apply();
                        }
                    }


                    // This dialog shows the server's msg whether or not the vote succeeded. Its Ok
                    // button opens the results screen in both cases.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OpinionPollActivity.this);
                    builder.setMessage(response.body().getMsg());
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            startActivity(new Intent(getApplicationContext(), VoteResultActivity.class));
                        }
                    });
                    builder.show();
                }
            }

            // On a network failure the progress dialog is closed and a message says the vote was
            // not submitted.
            @Override
            public void onFailure(@NonNull Call<OpinionPollVoteResponse> call, @NonNull Throwable t) {
                progressDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(OpinionPollActivity.this);
                builder.setMessage("Your vote could not be submitted. Please try again.");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * Shows only the loader, then fetches the poll asynchronously. The listeners set up inside
     * onResponse capture the final response and re-read body item 0 on every click rather than
     * keeping copies of the fields.
     */
    private void getOpinionPoll(){
        progressBar.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutOpinionPoll.setVisibility(View.GONE);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        networkService.getOpinionPoll().enqueue(new Callback<OpinionPollResponse>() {
            @Override
            public void onResponse(@NonNull Call<OpinionPollResponse> call, @NonNull final Response<OpinionPollResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A null body (no parsed response), success != 1 and an empty poll list all lead to
                // the no-data layout.
                if (response.body() != null){
                    // Only the first poll in the list is shown and voted on; any further items are
                    // ignored.
                    if (response.body().getSuccess() == 1 && response.body().getNews() != null && response.body().getNews().size() > 0) {
                        textOpinionQuestion.setText(response.body().getNews().get(0).getOpinion_poll_question());
                        rbOption1.setText(response.body().getNews().get(0).getOpinion_poll_option_1());
                        rbOption2.setText(response.body().getNews().get(0).getOpinion_poll_option_2());
                        rbOption3.setText(response.body().getNews().get(0).getOpinion_poll_option_3());

                        // Builds the share text in a fixed order: subject, question, the three
                        // options with numbered labels, then fixed lines and links. The parts are
                        // separated by the blank-line divider or single newlines. ACTION_SEND with
                        // text/plain lets the system offer the apps that can receive it.
                        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String divider = "\n\n";
                                String subject = "Dailynews.example Opinion Poll";
                                String text = subject.concat(divider)
                                        .concat(response.body().getNews().get(0).getOpinion_poll_question())
                                        .concat(divider)
                                        .concat("૧) ")
                                        .concat(response.body().getNews().get(0).getOpinion_poll_option_1())
                                        .concat("\n")
                                        .concat("૨) ")
                                        .concat(response.body().getNews().get(0).getOpinion_poll_option_2())
                                        .concat("\n")
                                        .concat("૩) ")
                                        .concat(response.body().getNews().get(0).getOpinion_poll_option_3())
                                        .concat(divider)
                                        .concat("વોટિંગ કરવા માટે નીચેની લિંક પર ક્લિક કરો")
                                        .concat("\n")
                                        .concat("https://dailynews.example")
                                        .concat(divider)
                                        .concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Dailynews.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :")
                                        .concat("\n")
                                        .concat("https://app.dailynews.example/download");
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                                startActivity(sendIntent);
                            }
                        });
                        // Turns the checked radio button's id into the option number that
                        // voteOpinionPoll sends.
                        rgVotes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                            public void onCheckedChanged(RadioGroup group, int checkedId)
                            {
                                isVoteSelected = true;
                                if (checkedId == R.id.rb_option_1){
                                    selectedVote = "1";
                                }
                                else if (checkedId == R.id.rb_option_2){
                                    selectedVote = "2";
                                }
                                else if (checkedId == R.id.rb_option_3){
                                    selectedVote = "3";
                                }
                            }
                        });

                        findViewById(R.id.btn_vote).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap with no option chosen does nothing and shows no message.
                                if (isVoteSelected){
                                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("VotePreference", Context.MODE_PRIVATE);
                                    // With no stored list there can be no earlier vote, so the
                                    // vote is submitted directly.
                                    if (sharedPreferences.getString("votes", "N/A").equals("N/A")){
                                        voteOpinionPoll(response.body().getNews().get(0).getOpinion_poll_id(),
                                                selectedVote);
                                    }
                                    else {
                                        String json = sharedPreferences.getString("votes", "");
                                        Gson gson = new Gson();
                                        Vote[] voteList = gson.fromJson(json, Vote[].class);
                                        List<Vote> list = Arrays.asList(voteList);
                                        List<Vote> voteList2 = new ArrayList<>(list);
                                        // Each stored id is compared with the current poll id, and
                                        // the scan stops at the first match. For example, with
                                        // stored ids "3" and "7" and current poll "7", the second
                                        // entry matches, the alert is shown and no request is
                                        // sent.
                                        boolean alreadyVoted = false;
                                        for (int i=0; i<voteList2.size(); i++){
                                            if (voteList2.get(i).getId().equals(response.body().
                                                    getNews().get(0).getOpinion_poll_id())){
                                                alreadyVoted = true;
                                                break;
                                            }
                                        }
                                        if (alreadyVoted){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(OpinionPollActivity.this);
                                            builder.setMessage("Your vote is already been submitted");
                                            builder.setCancelable(true);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                            builder.show();
                                        }
                                        else {
                                            voteOpinionPoll(response.body().getNews().get(0).getOpinion_poll_id(),
                                                    selectedVote);
                                        }
                                    }
                                }
                            }
                        });

                        // The results screen can be opened without voting first.
                        findViewById(R.id.btn_result).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getApplicationContext(), VoteResultActivity.class));
                            }
                        });

                        // The recommendation widget is configured and fetched only after a poll
                        // has loaded successfully, just before the poll layout is revealed.
                        TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                        taboolaWidget.setPageUrl("https://www.dailynews.example/Home/Opinion_view");
                        taboolaWidget.setInterceptScroll(true);
                        taboolaWidget.fetchContent();
                        layoutNoData.setVisibility(View.GONE);
                        layoutNoInternet.setVisibility(View.GONE);
                        layoutOpinionPoll.setVisibility(View.VISIBLE);
                    }
                    else {
                        setNoDataLayout();
                    }
                }
                else {
                    setNoDataLayout();
                }
            }

            // Network or parsing failures lead to the no-data layout, not the no-internet one, so
            // its retry button handles them.
            @Override
            public void onFailure(@NonNull Call<OpinionPollResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                setNoDataLayout();
            }
        });
    }

    /**
     * Shows only the no-internet view. Its retry button checks the connection again and reloads
     * the poll only if it is now connected; otherwise the tap has no visible effect.
     */
    private void setNoInternetLayout(){
        progressBar.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutOpinionPoll.setVisibility(View.GONE);
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())){
                    getOpinionPoll();
                }
            }
        });
    }

    /**
     * Shows only the no-data view and installs the same connection-gated retry. Calling this again
     * simply replaces the earlier listener on the button, so repeated failures never stack
     * handlers.
     */
    private void setNoDataLayout(){
        progressBar.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutOpinionPoll.setVisibility(View.GONE);
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())){
                    getOpinionPoll();
                }
            }
        });
    }

}
