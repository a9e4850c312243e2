package az.hb.goalaz.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that plays one Dailymotion video in the Dailymotion embed player.
 */
public class DMWebVideoView extends WebView {

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Loads the embed player for videoId; with autoPlay it starts by itself.
     */
    public void setVideoId(String videoId, boolean autoPlay) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
    }

    /**
     * Asks the loaded player to start by itself, or to pause.
     */
    public void setAutoPlay(boolean autoPlay) {
        // Runs inside the loaded page and does nothing when the page has no video element.
        // evaluateJavascript needs API 19.
        evaluateJavascript("var v=document.querySelector('video');if(v)v." + (autoPlay ? "play" : "pause") + "();", null);
    }

    /**
     * Back leaves the player and closes the activity that shows it.
     */
    public void handleBackPress(Activity activity) {
        stopLoading();
        // Loading a blank page ends playback before the activity finishes.
        loadUrl("about:blank");
        activity.finish();
    }
}
