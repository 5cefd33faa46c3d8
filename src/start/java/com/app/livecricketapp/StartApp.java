/*
 * Launches MainActivity under Robolectric against a local score server over stubs/data, then waits
 * until both pages hold data. It prints every visible, non-empty text view of the live board and
 * every row of the scorecard. The database pollers post their results to the main looper, which
 * only runs when it is idled, so the wait loop must idle it itself. The server is stopped after
 * printing.
 */
package com.app.livecricketapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host: the stand-in server serves stubs/data, MainActivity
 * opens on the match given as -Dmatch (and -Dtype, 2 when absent), as a push notification would
 * open it, and what the live board and the scorecard show is printed.
 * Run: mvn -q test -Dtest=StartApp -Dmatch=lions-tigers-t20
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ScoreServer server = new ScoreServer(new File("stubs/data"));
        server.serveApp();
        // When -Dmatch is absent the T20 sample key is used, and Integer.getInteger gives 2 when
        // -Dtype is absent or not a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key", System.getProperty("match", "lions-tigers-t20"))
                .putExtra("type", Integer.getInteger("type", 2));
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // get() returns it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.scoreExpandableView);
        TextView score = activity.findViewById(R.id.score);
        // The wait lasts at most 15 seconds: until the score no longer reads 0/0 and the first
        // scorecard group has rows. On timeout nothing fails; whatever is shown is printed.
        long deadline = System.currentTimeMillis() + 15000;
        while ((score.getText().toString().equals("0/0")
                || list.getExpandableListAdapter().getChildrenCount(0) == 0)
                && System.currentTimeMillis() < deadline) {
            // Idling runs the snapshots that the polling threads posted to the main looper, and
            // the sleep gives those threads, which poll every 250 ms, time to read.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        System.out.println("\n== Live board ==");
        for (TextView view : shownTexts(activity.board.getView(), new ArrayList<>())) {
            if (view.getText().length() > 0) {
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                        + view.getText());
            }
        }
        System.out.println("\n== Scorecard ==");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            System.out.println("# " + adapter.getGroup(group));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                StringBuilder row = new StringBuilder("  ");
                // Each row view is built fresh with no convert view, so rows of collapsed groups
                // are printed too.
                View rowView = adapter.getChildView(group, child, false, null, list);
                for (TextView view : shownTexts(rowView, new ArrayList<>())) {
                    // Each cell is left-justified in 18 characters, so columns line up when values
                    // are shorter; a longer value shifts the rest of its row right.
                    row.append(String.format("%-18s", view.getText()));
                }
                System.out.println(row);
            }
        }
        server.stop();
    }

    /** The shown text views under a view, in layout order. */
    static List<TextView> shownTexts(View view, List<TextView> texts) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add((TextView) view);
        // Traversal is depth-first and pre-order: a group comes before its children, which are
        // visited in index order, and the one list passed down is filled and returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
