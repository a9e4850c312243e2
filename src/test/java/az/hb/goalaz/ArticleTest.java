/*
 * Robolectric tests that open AboutNews by intent, then check what the screen shows and which
 * activities its taps start. open waits until the media ViewPager has an adapter, and each test
 * then reads the started intents one by one from the application's shadow. The first test covers
 * the title, date, view count, HTML text, number of media pages, the ad banner, related news and
 * the share dialog. The second taps the first media page of two video articles, then starts the
 * player each intent names and checks the URL it loads.
 */
package az.hb.goalaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import az.hb.goalaz.stubs.Host;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An article with its media, ad banner, related news and sharing; the video players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ArticleTest {

    Application app;

    @Before
    public void setUp() {
        app = Host.install();
        // Dry-run mode keeps Google Analytics from sending any hits while the tests run.
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    AboutNews open(String id) {
        Intent intent = new Intent(app, AboutNews.class);
        intent.putExtra("unikal_id", id);
        // The share dialog shows this news_url, so the share checks expect this base followed by
        // the article id.
        intent.putExtra("news_url", "http://news.example/xeber/" + id);
        intent.putExtra("xeber_vaxti", "12.12.2026 18:40");
        final AboutNews article = Host.start(intent);
        // The result of runUntil is asserted, so if the pager never gets an adapter the test fails
        // here rather than at a later read.
        assertTrue(Host.runUntil(() -> ((ViewPager) article.findViewById(R.id.viewpager)).getAdapter() != null));
        return article;
    }

    Intent nextStarted() {
        // getNextStartedActivity takes the oldest started intent not yet read, so each call
        // returns the next activity in start order.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void articleShowsItsTextMediaBannerAndRelatedNewsAndSharesItsLink() {
        final AboutNews article = open("1089");
        assertEquals("Qarabağın baş məşqçisi: \"Neftçi ilə oyuna hazırıq\"",
                ((TextView) article.findViewById(R.id.xeberheader)).getText().toString());
        assertEquals("12.12.2026 18:40", ((TextView) article.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("641", ((TextView) article.findViewById(R.id.txtViews)).getText().toString());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadData().data.contains("mətbuat konfransında"));
        assertEquals(3, ((ViewPager) article.findViewById(R.id.viewpager)).getAdapter().getCount());

        final View banner = article.findViewById(R.id.related_reklam);
        // The banner is tapped only once it has a click listener, since a tap before then would
        // start nothing.
        assertTrue(Host.runUntil(banner::hasOnClickListeners));
        assertTrue(banner.isShown());
        banner.performClick();
        assertEquals("http://portal.example/reklam/xeber", nextStarted().getStringExtra("news_url"));

        ListView related = (ListView) article.findViewById(R.id.relatedListView);
        assertTrue(related.getCount() > 0);
        assertEquals("AFFA rəsmisi: \"Yeni stadionlar 2027-ci ildə hazır olacaq\"", Shown.row(related, 1).get(0)); // no photo
        assertTrue(related.isShown());
        Host.tapRow(related, 0);
        Intent other = nextStarted();
        assertEquals(AboutNews.class.getName(), other.getComponent().getClassName());
        // Whichever article is in row 0, its news_url must be the base followed by its own
        // unikal_id.
        assertEquals("http://news.example/xeber/" + other.getStringExtra("unikal_id"), other.getStringExtra("news_url"));

        View shareIcon = article.findViewById(R.id.imgshare);
        shareIcon.performClick();
        Share share = (Share) ShadowDialog.getLatestDialog();
        // The share icon is hidden while the dialog is open, and the final assertion checks that
        // it shows again after the share button closes the dialog.
        assertEquals(View.GONE, shareIcon.getVisibility());
        assertEquals("http://news.example/xeber/1089", ((TextView) share.findViewById(R.id.share_link)).getText().toString());
        share.findViewById(R.id.share_button).performClick();
        // Queued work is run so that the chooser start and the dialog's dismissal are recorded
        // before they are checked.
        Host.run(100);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT, so the type and text are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("http://news.example/xeber/1089", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.VISIBLE, shareIcon.getVisibility());
    }

    @Test
    public void videoPagesOpenTheirPlayersWithTheVideoId() {
        // Each row holds the article id, the expected video id, the player class name, and the id
        // of the player's WebView as a string so it fits the String array.
        String[][] videos = {{"1087", "x8qz3ab", DailyMotion.class.getName(), String.valueOf(R.id.dailymotion)},
                {"1085", "Qx7pL2mK9aB", YouTube.class.getName(), String.valueOf(R.id.youtube_webview)}};
        for (String[] video : videos) {
            AboutNews article = open(video[0]);
            // Queued work is run so the pager has laid out a page before getChildAt(0) reads it.
            Host.run(300);
            ViewPager media = (ViewPager) article.findViewById(R.id.viewpager);
            View page = media.getChildAt(0);
            assertEquals(View.VISIBLE, page.findViewById(R.id.media_play).getVisibility());
            page.performClick();
            Intent player = nextStarted();
            assertEquals(video[2], player.getComponent().getClassName());
            assertEquals(video[1], player.getStringExtra("video_id"));

            // The player intent is started directly, so the test can check that the player's
            // WebView loaded a URL containing the video id.
            WebView screen = (WebView) Host.start(player).findViewById(Integer.parseInt(video[3]));
            assertNotNull(screen);
            assertTrue(shadowOf(screen).getLastLoadedUrl().contains(video[1]));
        }
        Host.back();
    }
}
