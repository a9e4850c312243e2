package az.hb.goalaz;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ad page: shows the ad's address in a WebView. News lists and the article banner send it as
 * "news_url", the other banners and the popup as "url".
 */
public class ReklamAbout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reklam_about);

        // If both extras are present, news_url wins. If neither is, url is null.
        String url = getIntent().getStringExtra("news_url");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        WebView webView = (WebView) findViewById(R.id.reklam_webview);
        // With a plain WebViewClient, tapped links load inside this WebView instead of going to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
