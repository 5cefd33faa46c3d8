/*
 * Tests the app end to end under Robolectric. Before each test, stubs/data is copied into a fresh
 * temporary folder, and that copy is served. Each test launches MainActivity on a match and idles
 * the main looper until the views show what the served JSON implies. A test changes a match by
 * rewriting a served file with update(), which the app's polled listeners pick up, so every check
 * after a change goes through waitFor. The activity field always holds the most recently built
 * activity, which helpers such as text(), row() and spoken() read.
 */
package com.app.livecricketapp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveCricketAppTest {
    /**
     * Both keys name sample matches in stubs/data; T20_BOARD is the T20 match's live-board file,
     * relative to the served folder.
     */
    static final String T20 = "lions-tigers-t20", TEST = "hawks-eagles-test";
    static final String T20_BOARD = "scoreboards/" + T20 + ".json";

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    File data;
    ScoreServer server;
    /**
     * Controllers are kept in build order so close() can tear each down; a test that relaunches
     * removes and destroys the first itself, so it is not torn down twice.
     */
    final List<ActivityController<MainActivity>> launched = new ArrayList<>();
    MainActivity activity;

    @Before
    public void serveSampleMatches() throws Exception {
        // Working on a per-test copy lets update() rewrite files without touching stubs/data, and
        // no change carries over into the next test.
        data = folder.getRoot();
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each directory before anything inside it, so every directory
            // exists before its files are copied.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        server = new ScoreServer(data);
        server.serveApp();
    }

    @After
    public void close() {
        for (ActivityController<MainActivity> c : launched) c.pause().stop().destroy();
        server.stop();
    }

    /**
     * Building alone creates no lifecycle steps, so a test can call create() and act on the
     * activity before it starts. A null key or type leaves that extra out, so MainActivity applies
     * its defaults of "" and 2.
     */
    ActivityController<MainActivity> build(String key, Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (key != null) intent.putExtra("key", key);
        if (type != null) intent.putExtra("type", type);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        launched.add(controller);
        activity = controller.get();
        return controller;
    }

    MainActivity launch(String key, Integer type) {
        build(key, type).setup();
        return activity;
    }

    /**
     * The sample board's score is 119/3, so callers start from a fully drawn board.
     */
    MainActivity launchT20() throws Exception {
        launch(T20, null);
        waitFor(() -> text(R.id.score).equals("119/3"));
        return activity;
    }

    /**
     * The condition is checked before the first idle, so a state that is already true returns at
     * once. Otherwise each pass runs the queued main-thread work and sleeps, and the test fails
     * with "timed out" after ten seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Sets fields of a served file; a path such as "team1/bowlers" names a nested field. */
    void update(String file, Object... pathsAndValues) throws Exception {
        Path path = new File(data, file).toPath();
        JSONObject root = new JSONObject(new String(Files.readAllBytes(path), UTF_8));
        // Arguments come in pairs, a slash-separated path and its value. For
        // "team1/players/p2/player/run" the loop descends team1, players, p2 and player, then puts
        // run. A missing or non-object name on the way makes getJSONObject throw.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            String[] names = ((String) pathsAndValues[i]).split("/");
            JSONObject node = root;
            for (int n = 0; n < names.length - 1; n++) node = node.getJSONObject(names[n]);
            node.put(names[names.length - 1], pathsAndValues[i + 1]);
        }
        // The JSON is written to a sibling file and moved over the target atomically, so a poll
        // reads either the old content or the new, never a partial file.
        Path written = Files.write(new File(data, "next.json").toPath(), root.toString().getBytes(UTF_8));
        Files.move(written, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    List<String> spoken() {
        // The shadow of the board's TextToSpeech records every utterance in order, so tests can
        // count repeats.
        return shadowOf(activity.board.tts).getSpokenTextList();
    }

    ExpandableListView list() {
        return activity.findViewById(R.id.scoreExpandableView);
    }

    /** The shown texts of one scorecard row, as the app's adapter builds it. */
    List<String> row(int group, int child) {
        // The row view is built fresh with no convert view, so it can be read whether or not its
        // group is expanded.
        View rowView = list().getExpandableListAdapter().getChildView(group, child, false, null, list());
        List<String> texts = new ArrayList<>();
        for (TextView view : StartApp.shownTexts(rowView, new ArrayList<>())) texts.add(view.getText().toString());
        return texts;
    }

    void waitForScorecard() throws InterruptedException {
        // The scorecard counts as loaded once the first group has any rows.
        waitFor(() -> list().getExpandableListAdapter().getChildrenCount(0) > 0);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startShowsTheLiveBoardAndRedrawsEachChange() throws Exception {
        launchT20();
        // With 77 balls bowled, overs read 12.5, meaning 12 overs and 5 balls. The current rate is
        // 119 × 6 / 77 = 9.27, and the required rate is 62 × 6 / 43 = 8.65.
        assertEquals("12.5", text(R.id.overs));
        assertEquals("9.27", text(R.id.crr));
        assertEquals("Ravi Menon *", text(R.id.player1));
        assertEquals("21", text(R.id.player1_run));
        assertEquals("Sam Okafor", text(R.id.player2));
        assertEquals("Imran Qadir 2.5-0-18-1", text(R.id.bowler));
        assertEquals("62/43", text(R.id.need));
        assertEquals("8.65", text(R.id.rr));
        assertEquals("13", text(R.id.sessionPassLeft));
        assertEquals("11", text(R.id.sessionPassRight));
        assertEquals("Leo Hart 45(31)", text(R.id.lastWicket));
        assertFalse(shown(R.id.bhavDrawLayout));

        // After this change, 78 balls reads 13.0 overs and need reads needrun/remainingballs,
        // 58/42.
        update(T20_BOARD, "currentball", "4", "score", "123", "ballsdone", "78", "needrun", "58", "remainingballs", "42");
        waitFor(() -> text(R.id.score).equals("123/3"));
        assertEquals("13.0", text(R.id.overs));
        assertEquals("4", text(R.id.ball));
        assertEquals("58/42", text(R.id.need));
    }

    @Test
    public void testMatchBoardShowsTeam2AndDrawRates() throws Exception {
        // Type 1 selects the test-match board, where the second team's rates and the draw rates
        // are shown.
        launch(TEST, 1);
        waitFor(() -> text(R.id.score).equals("121/1"));
        assertTrue(shown(R.id.bhavTeam2Layout) && shown(R.id.bhavDrawLayout));
        assertEquals("Eagles", text(R.id.rateTeam2));
        assertEquals("140", text(R.id.bhavTeam2Left));
        assertEquals("320", text(R.id.bhavDrawRight));
        assertEquals("Owen Price *", text(R.id.player1));
        assertEquals("43.3", text(R.id.overs));
    }

    @Test
    public void aNewBallIsSpokenInTheChosenLanguage() throws Exception {
        launchT20();
        // The served ball is already spoken on the first draw, in the default language, and a
        // changed currentball is spoken again.
        assertTrue(spoken().contains("सिंगल आया सिंगल"));
        update(T20_BOARD, "currentball", "6");
        waitFor(() -> spoken().contains("छक्का आया छक्का"));
    }

    @Test
    public void speechSettingsAreSavedAndRestored() throws Exception {
        launchT20();
        // All three switches start checked, so one click each turns them off. Each click is stored
        // at once: all three reads, which default to true, come back false.
        click(R.id.ballUpdateSpeechSwitch);
        click(R.id.sessionUpdateSpeechSwitch);
        click(R.id.langToggle);
        SharedPreferences prefs = activity.getSharedPreferences("speech", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("ballUpdateSpeechOn", true));
        assertFalse(prefs.getBoolean("sessionSpeechOn", true));
        assertFalse(prefs.getBoolean("lang", true));

        // The relaunched activity must restore all three switches from the stored settings. With
        // speech off, neither a new ball nor a new session value is spoken.
        launched.remove(0).pause().stop().destroy();
        launchT20();
        for (int id : new int[] {R.id.ballUpdateSpeechSwitch, R.id.sessionUpdateSpeechSwitch, R.id.langToggle}) {
            assertFalse(((CompoundButton) activity.findViewById(id)).isChecked());
        }
        update(T20_BOARD, "currentball", "6", "session", "129");
        waitFor(() -> text(R.id.ball).equals("6"));
        assertEquals(Collections.emptyList(), spoken());
    }

    @Test
    public void anInterstitialFollowsAWicketAndAnOver() throws Exception {
        launchT20();
        // adLoad is static, so it is cleared to see only what this change sets. After a wicket it
        // is set within 2 seconds. After an over it is still clear at 3 seconds and set by 5.
        MainActivity.adLoad = false;
        update(T20_BOARD, "currentball", "WICKET");
        waitFor(() -> text(R.id.ball).equals("WICKET"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MainActivity.adLoad);

        MainActivity.adLoad = false;
        update(T20_BOARD, "currentball", "OVER");
        waitFor(() -> text(R.id.ball).equals("OVER"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(MainActivity.adLoad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MainActivity.adLoad);
    }

    @Test
    public void fullScorecardShowsBothInnings() throws Exception {
        launchT20();
        waitForScorecard();
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        // Each innings group holds a batting header, column titles, the batsmen, a bowling header,
        // column titles and the bowlers. Group 0 has 2 + 4 + 2 + 3 = 11 rows, with batsmen in rows
        // 2 to 5 and bowlers in rows 8 to 10.
        assertEquals("Lions", adapter.getGroup(0));
        assertEquals("Tigers", adapter.getGroup(1));
        assertEquals(11, adapter.getChildrenCount(0));
        assertEquals(Arrays.asList("Batting team"), row(0, 0));
        assertEquals(Arrays.asList("Batsman Name", "R", "B", "4s", "6s", "SR"), row(0, 1));
        // The last cells are derived: 30 runs off 25 balls × 100 gives 120.00, and 38 runs in 4.0
        // overs gives 9.50.
        assertEquals(Arrays.asList("Ben Cole", "b Singh", "30", "25", "3", "1", "120.00"), row(0, 3));
        assertEquals(Arrays.asList("Bowling Team"), row(0, 6));
        assertEquals(Arrays.asList("Bowler Name", "O", "M", "R", "W", "ER"), row(0, 7));
        assertEquals(Arrays.asList("Max Fox", "4.0", "0", "38", "1", "9.50"), row(0, 8));
        assertEquals(Arrays.asList("Sam Okafor", "38", "29", "4", "1", "131.03"), row(1, 5));
        assertEquals(Arrays.asList("Zak Moss", "6.0", "0", "55", "0", "9.17"), row(1, 11));
    }

    @Test
    public void scorecardRefreshesWhenShownAndWhenPulled() throws Exception {
        launchT20();
        waitForScorecard();
        // Group 0 is expanded first so the test can later check that a refresh keeps it expanded.
        list().expandGroup(0);
        update("scorecards/" + T20 + ".json", "team1/players/p2/player/run", "31");
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The changed run appears once page 1 is selected, without any pull.
        waitFor(() -> row(0, 3).contains("31"));

        update("scorecards/" + T20 + ".json", "team1/players/p2/player/run", "35");
        // A drag from y 100 to 1500 in 50-pixel steps, all sharing one timestamp, pulls the
        // refresh layout past its trigger distance.
        View pull = activity.findViewById(R.id.full_refresh_layout);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1500; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs the spinner's animation but doesn't tell the view that it ended, which
        // is when SwipeRefreshLayout calls its refresh listener: tell it, as a frame would.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(((ViewGroup) pull).getChildAt(1));
        waitFor(() -> row(0, 3).contains("35"));
        // 35 runs off 25 balls × 100 gives 140.00.
        assertEquals("140.00", row(0, 3).get(6));
        assertTrue(list().isGroupExpanded(0));

        // Opened on the scorecard page, the pager shows it before its activity is created.
        ActivityController<MainActivity> onCard = build(T20, null).create();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Here the pager has added the scorecard page before start, and the rest of the lifecycle
        // must still bring that page to the served data.
        onCard.start().postCreate(null).resume().visible();
        waitFor(() -> row(0, 3).contains("35"));
    }

    @Test
    public void pausedBoardDrawsNoChangeUntilResumed() throws Exception {
        launchT20();
        // After pausing, text-to-speech is shut down, and about a second of idling (four polls'
        // worth) still leaves the score at 119/3.
        launched.get(0).pause();
        assertTrue(shadowOf(activity.board.tts).isShutdown());
        update(T20_BOARD, "score", "125");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("119/3", text(R.id.score));
        // On resume the pending 125/3 is drawn, and the board's tts field no longer reports being
        // shut down.
        launched.get(0).resume();
        waitFor(() -> text(R.id.score).equals("125/3"));
        assertFalse(shadowOf(activity.board.tts).isShutdown());
    }

    @Test
    public void pushServicesAreCreatedFromTheManifest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each index pairs an action, resolved within the app's own package, with the service
        // class expected to receive it. Building and creating each service checks that its class
        // loads and runs.
        String[] actions = {"com.google.firebase.MESSAGING_EVENT", "com.google.firebase.INSTANCE_ID_EVENT"};
        Class<?>[] services = {MyFirebaseMessaginService.class, MyFirebaseInstanceIdService.class};
        for (int i = 0; i < 2; i++) {
            ResolveInfo info = app.getPackageManager()
                    .resolveService(new Intent(actions[i]).setPackage(app.getPackageName()), 0);
            assertEquals(services[i].getName(), info.serviceInfo.name);
            @SuppressWarnings("unchecked")
            Class<Service> service = (Class<Service>) Class.forName(info.serviceInfo.name);
            assertTrue(services[i].isInstance(Robolectric.buildService(service).create().get()));
        }
    }

    @Test
    public void battingFigures() throws Exception {
        launchT20();
        waitForScorecard();
        // 62 off 40 gives 155.00. Dev Patel has faced no balls, so his strike rate is left empty.
        assertEquals(Arrays.asList("Arjun Rao", "c Hart b Fox", "62", "40", "6", "3", "155.00"), row(0, 2));
        assertEquals(Arrays.asList("Dev Patel", "0", "0", "0", "0", ""), row(0, 5));
    }

    @Test
    public void bowlingFigures() throws Exception {
        // The file is changed before launch, so the first read already has DNB, and a non-numeric
        // overs value gives an empty economy. Kyle Bose's 3.3 overs are 21 balls, and 30 × 6 / 21
        // = 8.57.
        update("scorecards/" + T20 + ".json", "team1/bowlers/b2/bowler/overs", "DNB");
        launchT20();
        waitForScorecard();
        assertEquals(Arrays.asList("Jai Singh", "DNB", "0", "41", "1", ""), row(0, 9));
        assertEquals(Arrays.asList("Kyle Bose", "3.3", "0", "30", "0", "8.57"), row(0, 10));
    }

    @Test
    public void scorecardParserKeepsGoodSectionsAndDropsAnotherMatchesRows() throws Exception {
        // The team1 bowlers section and one team2 player become plain strings. Group 0 keeps both
        // headers and its 4 batsmen but drops all bowlers, giving 8 rows. Group 1 drops only that
        // player, giving 2 + 4 + 2 + 3 = 11 rows, so Zak Moss moves up to row 10.
        update("scorecards/" + T20 + ".json", "team1/bowlers", "broken", "team2/players/p5/player", "broken");
        launchT20();
        waitForScorecard();
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        assertEquals(5 + 1 + 2, adapter.getChildrenCount(0));
        assertEquals(5 + 4 + 2, adapter.getChildrenCount(1));
        assertEquals("Sam Okafor", row(1, 5).get(0));
        assertEquals(Arrays.asList("Zak Moss", "6.0", "0", "55", "0", "9.17"), row(1, 10));

        // Switching to another match empties the list at once, before its data arrives. The test
        // match's sample has no second-innings rows.
        activity.card.refreshKey(TEST);
        assertEquals(0, list().getExpandableListAdapter().getChildrenCount(0));
        waitForScorecard();
        assertEquals("Hawks", list().getExpandableListAdapter().getGroup(0));
        assertEquals("Ali Shah", row(0, 2).get(0));
        assertEquals(0, list().getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void boardRules() throws Exception {
        launchT20();
        // session2 0 hides the over layout, and inning 1 leaves the rate layout invisible with
        // need shown as "-". active_player decides which batsman is listed first and starred.
        update(T20_BOARD, "session2", "0", "inning", "1", "active_player", "Sam Okafor");
        waitFor(() -> text(R.id.need).equals("-"));
        assertFalse(shown(R.id.overLayout));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rrLayout).getVisibility());
        assertEquals("Sam Okafor *", text(R.id.player1));
        assertEquals("38", text(R.id.player1_run));
        assertEquals("Ravi Menon", text(R.id.player2));

        // In innings 2 with no balls left, need reads 62/0 and the required rate is left empty.
        update(T20_BOARD, "inning", "2", "remainingballs", "0");
        waitFor(() -> text(R.id.need).equals("62/0"));
        assertTrue(shown(R.id.rrLayout));
        assertEquals("", text(R.id.rr));
    }

    @Test
    public void speechRules() throws Exception {
        launchT20();
        // Speech follows changes only: the sample's ball and its 128 and 130 values are each
        // spoken once. A new comment with the same ball repeats nothing, and session2 131 or
        // session 0 is not spoken.
        assertEquals(1, Collections.frequency(spoken(), "सिंगल आया सिंगल"));
        assertTrue(spoken().containsAll(Arrays.asList("128", "130")));
        update(T20_BOARD, "comment", "same ball", "session2", "131");
        waitFor(() -> text(R.id.comment).equals("same ball"));
        update(T20_BOARD, "comment", "session off", "session", "0");
        waitFor(() -> text(R.id.comment).equals("session off"));
        assertEquals(1, Collections.frequency(spoken(), "सिंगल आया सिंगल"));
        assertEquals(1, Collections.frequency(spoken(), "128"));
        assertFalse(spoken().contains("131"));

        click(R.id.ballUpdateSpeechSwitch);
        update(T20_BOARD, "currentball", "OVER");
        waitFor(() -> text(R.id.ball).equals("OVER"));
        // With ball speech off, an OVER on the T20 board still speaks the score and wickets.
        assertEquals("119 रन पर 3 विकेट ", shadowOf(activity.board.tts).getLastSpokenText());

        click(R.id.ballUpdateSpeechSwitch);
        click(R.id.langToggle);
        update(T20_BOARD, "currentball", "1");
        // Turning ball speech back on and flipping the language switch makes the next ball call in
        // English.
        waitFor(() -> spoken().contains("Single Single Single"));

        launched.remove(0).pause().stop().destroy();
        launch(TEST, 1);
        waitFor(() -> text(R.id.score).equals("121/1"));
        update("scoreboards/" + TEST + ".json", "currentball", "OVER");
        // A type-1 match in English speaks the over call as runs for wickets. Once ball speech is
        // off, the ball goes to 0 and back to OVER so that it is a new change, and the call is not
        // spoken a second time.
        waitFor(() -> spoken().contains("121 runs for 1 wickets"));
        click(R.id.ballUpdateSpeechSwitch);
        update("scoreboards/" + TEST + ".json", "currentball", "0");
        waitFor(() -> text(R.id.ball).equals("0"));
        update("scoreboards/" + TEST + ".json", "currentball", "OVER");
        waitFor(() -> text(R.id.ball).equals("OVER"));
        assertEquals(1, Collections.frequency(spoken(), "121 runs for 1 wickets"));
    }

    @Test
    public void failedFetchesShowTheirErrors() throws Exception {
        // A missing key, which MainActivity turns into "", and an unknown key each show both error
        // toasts, and the comment keeps its loading text.
        for (String key : new String[] {null, "no-such-match"}) {
            ShadowToast.reset();
            launch(key, null);
            waitFor(() -> ShadowToast.showedToast("Internet Error") && ShadowToast.showedToast("Error Loading"));
            assertTrue(text(R.id.comment).contains("Loading"));
        }
    }
}
