/*
 * Plays one YouTube video in a WebView, with JavaScript on, by loading the embed page for the id
 * taken from the "video_id" extra.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Full-screen player for one YouTube video whose id arrives in the "video_id" extra.
 */
public class YouTube extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube);

        WebView webView = (WebView) findViewById(R.id.youtube_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The id goes into the path unchanged, and autoplay=1 asks the embed player to start at
        // once.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id") + "?autoplay=1");
    }
}
