/*
 * Fetches past opinion poll results and lists them with VoteResultAdapter, reusing the obituary
 * screen's layout and view ids. getVoteResults runs at start and from both retry buttons. It
 * checks connectivity, shows the loader and lets the Retrofit callback choose the list or the
 * no-data view. showOnly keeps exactly one of the four states visible.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysatro.cysatro.adapters.VoteResultAdapter;
import com.cysatro.cysatro.models.VoteResultResponse;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results of the past opinion polls, in the list layout of ObituaryActivity.
 */
public class VoteResultActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any load, since the callback sets its adapter.
     */
    RecyclerView voteResultRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obituary);

        // The obituary layout's ids are used as they are: obituary_recycler_view holds the poll
        // results.
        voteResultRecyclerView = findViewById(R.id.obituary_recycler_view);
        voteResultRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GujaratiTextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(GetFromHtml.fromHtml("<b>ઓપિનિયન પોલ પરિણામ</b>"));

        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVoteResults();
            }
        };
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(retry);
        findViewById(R.id.btn_retry_no_data).setOnClickListener(retry);

        getVoteResults();
    }

    private void getVoteResults() {
        // When offline, no request goes out; the retry button on the no-internet view tries again.
        if (!Internet.isConnected(getApplicationContext())) {
            showOnly(R.id.no_internet_layout);
            return;
        }
        showOnly(R.id.opinion_poll_loader);
        NetworkClient.getClient()
                .create(NetworkService.class)
                .getVoteResults()
                .enqueue(new Callback<VoteResultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<VoteResultResponse> call, @NonNull Response<VoteResultResponse> response) {
                        // Results fill the list only when success is 1 and the list is non-empty;
                        // a null body, as from an HTTP error, falls to the no-data view.
                        if (response.body() != null && response.body().getSuccess() == 1 && response.body().getNews() != null
                                && response.body().getNews().size() > 0) {
                            voteResultRecyclerView.setAdapter(new VoteResultAdapter(response.body().getNews()));
                            showOnly(R.id.obituary_recycler_view);
                        } else {
                            showOnly(R.id.no_data_layout);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VoteResultResponse> call, @NonNull Throwable t) {
                        // Transport failures also show the no-data view, so its retry button
                        // covers both outcomes.
                        showOnly(R.id.no_data_layout);
                    }
                });
    }

    /** Shows one of the list, loader, no-internet and no-data views and hides the others. */
    private void showOnly(int id) {
        // The loader here is opinion_poll_loader, not layout_loading; an id outside these four
        // hides all of them.
        for (int viewId : new int[]{R.id.obituary_recycler_view, R.id.opinion_poll_loader, R.id.no_internet_layout, R.id.no_data_layout})
            findViewById(viewId).setVisibility(viewId == id ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        // Installed on every resume, so the process-wide default handler is tied to this activity
        // while it is in front.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
