/*
 * Drives the opinion poll from the home grid through one vote, its results screen and a refused
 * second vote, checking each screen against the requests the test server recorded. The test reads
 * the server's list of posted Save_opinion requests before and after voting, so the list may
 * already hold earlier tests' votes. The poll activity stays alive after the results screen
 * starts, and the second vote is tried on it.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.EditorialTest.fromHome;
import static com.cysatro.cysatro.EditorialTest.shared;
import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpinionPollTest {

    /**
     * After each test, waits for running network calls and the main looper to finish, then drops
     * the Picasso singleton, so late replies don't reach the next test.
     */
    @Rule
    public final TestRule settled = Screens.settled();

    private static AlertDialog dialogShowing(String message) {
        // Waits until the newest alert dialog is showing with exactly this message; String.valueOf
        // turns a null message into text, so the comparison never throws.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void voteOnce_share_thenTheResultsCountThisVote_aSecondVoteIsRefused() {
        Screens.server();
        // Counting the posts before voting lets the new vote be found at index before.size(), even
        // when earlier tests already posted votes.
        List<Map<String, String>> before = Screens.server().posted("Service_mobile/Save_opinion");
        Activity poll = fromHome(21);
        assertEquals(OpinionPollActivity.class, poll.getClass());
        waitUntil(() -> poll.findViewById(R.id.opinion_poll_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(poll).contains("શું તમે રોજ સમાચાર વાંચો છો?\nહા\nના\nક્યારેક"));
        assertTrue(shared(poll, R.id.btn_share).getStringExtra(Intent.EXTRA_TEXT).contains("શું તમે રોજ સમાચાર વાંચો છો?\n\n૧) હા\n૨) ના\n૩) ક્યારેક"));

        ((RadioButton) poll.findViewById(R.id.rb_option_1)).setChecked(true);
        poll.findViewById(R.id.btn_vote).performClick();
        dialogShowing("તમારો મત નોંધાઈ ગયો છે");
        List<Map<String, String>> votes = Screens.server().posted("Service_mobile/Save_opinion");
        assertEquals(before.size() + 1, votes.size());
        assertEquals("1", votes.get(before.size()).get("id"));
        assertEquals("1", votes.get(before.size()).get("vote"));
        // The vote is kept in the VotePreference file under votes; matching the quoted id means a
        // stored "11" would not count as poll 1.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("VotePreference", 0).getString("votes", "").contains("\"1\""));

        // Pressing the dialog's positive button and idling the looper lets the poll screen ask for
        // the results screen, which next() then starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity results = next(poll);
        assertEquals(VoteResultActivity.class, results.getClass());
        RecyclerView list = results.findViewById(R.id.obituary_recycler_view);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        // Expected counts start at 5 yes votes out of 10 and add each vote posted for poll 1; with
        // one yes vote they become 6 of 11, shown as 54.55% by the ##.## format.
        int yes = 5, total = 10;
        for (Map<String, String> vote : votes) {
            if ("1".equals(vote.get("id"))) {
                total++;
                if ("1".equals(vote.get("vote"))) yes++;
            }
        }
        String shown = text(results);
        assertTrue(shown, shown.contains("શું તમે રોજ સમાચાર વાંચો છો?\n"));
        assertTrue(shown, shown.contains(new java.text.DecimalFormat("##.##").format(yes * 100.0 / total) + "% - હા\n"));
        assertTrue(shown, shown.contains("Total Votes: " + total + "\n"));

        ((RadioButton) poll.findViewById(R.id.rb_option_2)).setChecked(true);
        poll.findViewById(R.id.btn_vote).performClick();
        dialogShowing("Your vote is already been submitted");
        assertEquals(votes.size(), Screens.server().posted("Service_mobile/Save_opinion").size());
    }
}
