/*
 * Tests the live score screens. They cover the competitions list under drawer entry 1, a
 * competition's day list, the home screen's live tab, and LiveScoreDetails. One test checks that a
 * day list opens scrolled to its first live match. Another checks that each status label in a row
 * reappears in the match header. A third checks that event rows fill only the acting team's side,
 * even while ListView recycles row views. The helpers turn a match header or an event row into
 * lists of texts, so each can be compared in one assertEquals. DAY is shared with LeaguesTest.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import az.hb.goalaz.models.LiveModel;
import az.hb.goalaz.models.QarshilashmalarModel;
import az.hb.goalaz.stubs.Host;
import az.hb.goalaz.stubs.StartApp;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live scores by competition, and the rules of match status labels and match events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveScoresTest {

    /**
     * Day pattern used for the date label and for every day header checked here and in
     * LeaguesTest.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    /**
     * Serves both as a marker in the expected rows and as the SimpleDateFormat pattern that
     * replaces that marker with the match's real start time.
     */
    static final String KICK_OFF = "HH:mm";

    Application app;

    @Before
    public void setUp() {
        app = Host.install();
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp") // shorter than the day list, so its scroll position shows
    public void competitionsOpenTheirDaysAtTheFirstLiveMatchAndAMatchOpensItsDetails() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        StartApp.openDrawerEntry(main, 1);
        ListView competitions = ((PullToRefreshListView) main.findViewById(R.id.livescore_sm_listview)).getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(competitions) == 5));
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DAY), Shown.text(main, R.id.ls_sm_date));
        String[][] rows = {{"Çempionlar Liqası", "2", "3"}, {"Azərbaycan Premyer Liqası", "2", "4"},
                {"İspaniya La Liqa", "1", "2"}, {"İngiltərə Premyer Liqası", "2"}, {"İtaliya Seriya A"}};
        // Position i + 1 skips the pull header, so rows[0] is checked against list position 1.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(Arrays.asList(rows[i]), Shown.row(competitions, i + 1)); // name, live, today; 0 hidden
        }

        // Position 2 is the second competition, which must pass competition_id 1001.
        Host.tapRow(competitions, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("competition_id"));
        LivescoreSMDetail days = Host.start(intent);
        ListView matches = (ListView) days.findViewById(R.id.livescore_sm_details_lv);
        assertTrue(Host.runUntil(() -> matches.getCount() == 15));
        assertEquals("Azərbaycan Premyer Liqası", Shown.text(days, R.id.sm_detail_liqaadi));
        // status returns "" for day headers, so the scan stops only at a match row. The list must
        // then open with that match's day header as the first visible row, at firstLive - 1.
        int firstLive = 0;
        while (!"active".equals(status(matches, firstLive))) {
            firstLive++;
        }
        assertEquals(firstLive - 1, matches.getFirstVisiblePosition()); // its day's header on top, then it
        assertEquals(Arrays.asList(today.format(DAY)), Host.texts(matches.getChildAt(0)));
        assertEquals(Arrays.asList("HT", "Qarabağ", "1", ":", "0", "Neftçi"), Host.texts(matches.getChildAt(1)));
        // Rows with isQarshilasmalarSection() equal to 1 are day headers. They must run, in order,
        // over four consecutive days from yesterday to two days ahead.
        List<String> dayHeaders = new ArrayList<>();
        for (int i = 0; i < matches.getCount(); i++) {
            if (((QarshilashmalarModel) matches.getItemAtPosition(i)).isQarshilasmalarSection() == 1) {
                dayHeaders.addAll(Shown.row(matches, i));
            }
        }
        assertEquals(Arrays.asList(today.minusDays(1).format(DAY), today.format(DAY), today.plusDays(1).format(DAY),
                today.plusDays(2).format(DAY)), dayHeaders);

        Host.tapRow(matches, 7); // Zirə – Sumqayıt: postponed, and the answer gives no start time
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList("9105", "PST", ""), Arrays.asList(intent.getStringExtra("match_id"),
                intent.getStringExtra("match_status"), intent.getStringExtra("match_start_time")));

        // The first live match must be 9103. Its header must repeat the list row, and its two
        // events each fill one side only: the host's 28' goal with running score 1-0, and the
        // guest's 41' entry with no score.
        Host.tapRow(matches, firstLive);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("9103", intent.getStringExtra("match_id"));
        LiveScoreDetails details = Host.start(intent);
        assertEquals("Azərbaycan Premyer Liqası", Shown.text(details, R.id.ls_detail_league_name));
        assertEquals(today.format(DAY), Shown.text(details, R.id.ls_detail_match_day));
        assertEquals(Arrays.asList("HT", "Qarabağ", "1", ":", "0", "Neftçi"), scoreLine(details));
        ListView events = (ListView) details.findViewById(R.id.ls_details_listView);
        assertTrue(Host.runUntil(() -> events.getCount() == 2));
        assertEquals(Arrays.asList("28'", "Elvin Məmmədov", "1-0", "", "", ""), sides(Host.rowView(events, 0)));
        assertEquals(Arrays.asList("", "", "", "41'", "Kamran Nəbiyev", ""), sides(Host.rowView(events, 1)));
    }

    @Test
    public void statusLabelsShowInLiveRowsAndInTheMatchHeader() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        // Each listed position is checked twice: first the row in the live tab, then the
        // LiveScoreDetails header opened from it. Both must show the same label, whether PS, a
        // minute, a kick-off time, HT, PST or FT.
        ListView live = liveTab(main);
        String[][] rows = { // list position (0 is the pull header, then league headers and spacers), row texts
                {"2", "PS", "Barcelona", "2", ":", "2", "Bavariya"},
                {"3", "40'", "Liverpul", "1", ":", "0", "Yuventus"},
                {"4", KICK_OFF, "PSJ", "-", ":", "-", "İnter"},
                {"7", "HT", "Qarabağ", "1", ":", "0", "Neftçi"},
                {"9", "PST", "Zirə", "-", ":", "-", "Sumqayıt"},
                {"13", "FT", "Valensiya", "1", ":", "2", "Vilyarreal"}};
        for (String[] row : rows) {
            int position = Integer.parseInt(row[0]);
            List<String> expected = new ArrayList<>(Arrays.asList(row).subList(1, row.length));
            if (expected.get(0).equals(KICK_OFF)) {
                // The start time is read as seconds and multiplied by 1000 for Date, for example
                // 1700000000 gives 1700000000000 ms. It is then formatted in the JVM's default
                // time zone.
                long start = Long.parseLong(((LiveModel) live.getItemAtPosition(position)).getMainLivescore().getMatch_start_time());
                expected.set(0, new SimpleDateFormat(KICK_OFF).format(new Date(start * 1000)));
            }
            assertEquals(expected, Shown.row(live, position));

            Host.tapRow(live, position);
            assertEquals(expected, scoreLine(Host.startNext()));
            // Going back after each match keeps the next tap on the same live list.
            Host.back();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp") // shorter than the events, so rows are recycled while scrolling
    public void eventRowsFillTheirTeamsSideAndTheShootoutHeaderShowsOnce() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class));
        Host.tapRow(liveTab(main), 2); // Barcelona – Bavariya, the match with every kind of event
        LiveScoreDetails details = Host.startNext();
        ListView events = (ListView) details.findViewById(R.id.ls_details_listView);
        assertTrue(Host.runUntil(() -> events.getCount() == 12));
        Object[][] rows = { // team, minute, player, running score, icon
                {"hosts", "12'", "Pablo Martines", "1-0", R.drawable.goal},
                {"guests", "27'", "Yonas Braun", "", R.drawable.card_yellow},
                {"guests", "38'", "Sergi Roka", "1-1", R.drawable.goal_og},
                {"guests", "61'", "Lukas Veber", "1-2", R.drawable.penalty},
                {"hosts", "70'", "Dani Ortis", "", R.drawable.card_red},
                {"hosts", "83'", "Pablo Martines", "", R.drawable.penalty_missed},
                {"hosts", "90'", "Fernando Lopes", "2-2", R.drawable.goal},
                {"hosts", "104'", "Fernando Lopes", "", R.drawable.card_yellow},
                {"hosts", "", "Marko Ruis", "", R.drawable.penalty}, // the shootout: kicker and icon only
                {"guests", "", "Tomas Keller", "", R.drawable.penalty},
                {"hosts", "", "Andres Gil", "", R.drawable.penalty_missed},
                {"guests", "", "Lukas Veber", "", R.drawable.penalty}};
        // The side that did not act must show three blank texts and an image reported as 0.
        List<Object> empty = Arrays.asList("", "", "", 0);
        List<Integer> withShootoutHeader = new ArrayList<>();
        // step runs from 0 to 35. Steps 0–11 give i = 0..11, steps 12–23 run back from 11 to 0
        // (step 12 gives 11, step 23 gives 0), and steps 24–35 give 0..11 again. Rows are
        // therefore rebuilt from recycled views on both passes down.
        for (int step = 0; step < 3 * rows.length; step++) { // down the list, back up, and down again
            int i = step / rows.length == 1 ? rows.length - 1 - step % rows.length : step % rows.length;
            View row = Host.rowView(events, i);
            List<Object> event = Arrays.asList(rows[i]).subList(1, 5);
            List<Object> host = Arrays.asList(Shown.text(row, R.id.ls_deqiqe), Shown.text(row, R.id.scorer),
                    Shown.text(row, R.id.hazirki_netice), Shown.image(row, R.id.type));
            List<Object> guest = Arrays.asList(Shown.text(row, R.id.ls_deqiqe_1), Shown.text(row, R.id.scorer_1),
                    Shown.text(row, R.id.hazirki_netice_1), Shown.image(row, R.id.type_1));
            assertEquals("host side of row " + i, rows[i][0].equals("hosts") ? event : empty, host);
            assertEquals("guest side of row " + i, rows[i][0].equals("guests") ? event : empty, guest);
            // Only row 8, the first shootout kick, may show lnSection. Visiting it three times
            // yields [8, 8, 8], so a recycled view must hide the header again on every other row.
            if (row.findViewById(R.id.lnSection).getVisibility() == View.VISIBLE) {
                withShootoutHeader.add(i);
            }
        }
        assertEquals(Arrays.asList(8, 8, 8), withShootoutHeader);
    }

    /** The home screen's second tab, Canlı nəticələr, once its matches are in. */
    ListView liveTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.mainpager)).setCurrentItem(1);
        // The home live list must report 18 items before any position is used.
        ListView live = ((PullToRefreshListView) main.findViewById(R.id.livescore_listView)).getRefreshableView();
        assertTrue(Host.runUntil(() -> Shown.items(live) == 18));
        return live;
    }

    static String status(ListView matches, int position) {
        QarshilashmalarModel item = (QarshilashmalarModel) matches.getItemAtPosition(position);
        // Returns the match status for match rows and "" for day headers, so a scan for "active"
        // passes over headers.
        return item.isQarshilasmalarSection() == 0 ? item.getQarshilasmalarListModel().getMatch_status() : "";
    }

    /** LiveScoreDetails' header in a match row's order: status, host, host score, ":", guest score, guest. */
    static List<String> scoreLine(LiveScoreDetails details) {
        // The ":" is a literal, so the header list lines up with a match row's texts, where the
        // separator is shown.
        return Arrays.asList(Shown.text(details, R.id.ls_detail_match_time), Shown.text(details, R.id.ls_host_name),
                Shown.text(details, R.id.ls_host_score), ":", Shown.text(details, R.id.ls_guest_score),
                Shown.text(details, R.id.ls_guest_name));
    }

    /** An event row's host side (minute, player, score), then its guest side (minute, player, score). */
    static List<String> sides(View row) {
        // Reads both sides in a fixed order. The side without the event appears as three empty
        // strings, as the expected lists above assume.
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.ls_deqiqe, R.id.scorer, R.id.hazirki_netice, R.id.ls_deqiqe_1, R.id.scorer_1,
                R.id.hazirki_netice_1}) {
            shown.add(Shown.text(row, id));
        }
        return shown;
    }
}
