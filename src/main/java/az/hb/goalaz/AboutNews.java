/*
 * Shows one news item. It reads the item's id, date and share link from the launching Intent, then
 * fetches the item's details with a single asynchronous GET keyed by that id. The JSON reply fills
 * the header, view count, HTML body, media pager, advert image and related-news list. Everything
 * that depends on the reply, including the share and click listeners, is wired inside onSuccess,
 * so none of it exists until the reply has been parsed. Related items reopen this same activity
 * with the same three extras. Two view-tree listeners added in onCreate reveal the related section
 * once the body has content and tint the share bar as the page scrolls.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import az.hb.goalaz.adapters.RelatedNewsAdapter;
import az.hb.goalaz.adapters.ViewPagerAdapter;
import az.hb.goalaz.models.News;
import az.hb.goalaz.models.NewsAbout;
import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AboutNews extends Activity {
    ViewPager viewPager;
    PagerAdapter adapter;
    ImageView loading8, imgUrl, imgshare, news_bckgrnd, related_reklam;
    AnimationDrawable animationDrawable;
    String str_id, date, news_url, unikal_idget, TAG = "AboutNews";

    /**
     * Numeric form of the unikal_id extra; it is the only value sent in the detail request.
     */
    int id;
    WebView webView;
    /**
     * Media entries of the item, one per element of detal.media in reply order; they become the
     * ViewPager pages.
     */
    ArrayList<NewsAbout> arrayList;
    /**
     * Related items parsed from the reply's news array; the list adapter and the item click
     * handler both index into this list, so their positions match.
     */
    ArrayList<News> relatedarrayList;
    /**
     * newsAbout holds the item's title, body and view count; newsAbout1 only ever holds the last
     * media entry parsed.
     */
    NewsAbout newsAbout1, newsAbout;
    News news;
    AboutNews aboutNews;
    AsyncHttpClient client;
    RelatedNewsAdapter relatedNewsAdapter;
    TextView txtDate, txtViews;
    ListView relatedListView;
    ScrollView scrollViewabout;
    FrameLayout frameLayoutshare;
    CirclePageIndicator circlePageIndicator;
    TextView xeberheader;
    FragmentManager fm;
    FragmentTransaction transaction;

    Tracker tracker, t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsabout);
        // Records one screen view with the app-wide analytics tracker each time the activity is
        // created.
        tracker = ((MyApp) getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.xeber_detal));
        tracker.send(new HitBuilders.AppViewBuilder().build());


        client = new AsyncHttpClient();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        scrollViewabout = (ScrollView) findViewById(R.id.scrollabout);
        frameLayoutshare = (FrameLayout) findViewById(R.id.sharelayout);
        loading8 = (ImageView) findViewById(R.id.imgLoding8);
        related_reklam = (ImageView) findViewById(R.id.related_reklam);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        imgUrl = (ImageView) findViewById(R.id.imgUrl);
        xeberheader = (TextView) findViewById(R.id.xeberheader);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtViews = (TextView) findViewById(R.id.txtViews);
        relatedListView = (ListView) findViewById(R.id.relatedListView);
        imgshare = (ImageView) findViewById(R.id.imgshare);
        webView = (WebView) findViewById(R.id.webview);

        Typeface typface = Typeface.createFromAsset(getAssets(), "fonts/segoeui.ttf");
        xeberheader.setTypeface(typface);

        // The advert and the related list stay hidden until the reply has been parsed or the
        // pre-draw check finds body content, whichever comes first.
        related_reklam.setVisibility(View.INVISIBLE);
        relatedListView.setVisibility(View.INVISIBLE);

        // The loading view's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) loading8.getBackground();

        Intent intent = getIntent();
        if (intent != null) {
            str_id = intent.getStringExtra("unikal_id");
            date = intent.getStringExtra("xeber_vaxti");
            news_url = intent.getStringExtra("news_url");
            // The unikal_id extra must hold a decimal integer, or parseInt throws and onCreate
            // fails.
            id = Integer.parseInt(str_id);
        }

        Log.e("test", "" + id);
        client.get("http://sportnews.example/apps/service2.php?xeberin_uid=" + id, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the loading view is hidden
                // whatever the outcome.
                loading8.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                try {
                    arrayList = new ArrayList<>();
                    relatedarrayList = new ArrayList<>();

                    // Any missing key from here on throws a JSONException that the catch below
                    // only logs, and every later step is skipped. For example, a reply without
                    // "reklam" leaves the related list empty and hidden.
                    JSONObject jsonObject1 = new JSONObject(new String(bytes));
                    JSONObject jsonObject = jsonObject1.getJSONObject("service");

                    JSONObject servicedetal = jsonObject.getJSONObject("detal");
                    newsAbout = new NewsAbout(servicedetal.getString("xeber_basliq"), servicedetal.getString("metn"),
                            servicedetal.getString("baxilma_sayi"));
                    JSONArray media = servicedetal.getJSONArray("media");

                    for (int i = 0; i < media.length(); i++) {
                        JSONObject mediaobject = media.getJSONObject(i);
                        // The type is trimmed before comparing. Only an exact "img" takes the
                        // image branch, and every other type must also carry video_id and
                        // video_type, or parsing stops.
                        if (mediaobject.getString("type").trim().equals("img")) {
                            newsAbout1 = new NewsAbout(mediaobject.getString("type"), mediaobject.getString("url"), null, null);
                            arrayList.add(newsAbout1);
                        } else {
                            newsAbout1 = new NewsAbout(mediaobject.getString("type"), mediaobject.getString("url"), mediaobject.getString("video_id"), mediaobject.getString("video_type"));
                            arrayList.add(newsAbout1);
                        }
                    }

                    //Sharelayout
                    imgshare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The share dialog gets both the item's web link from the Intent and
                            // the URL held by the parsed detail object.
                            final Share share = new Share(AboutNews.this, news_url, newsAbout.getUrl());
                            share.show();
                            // The share button is hidden while the dialog is open and restored by
                            // the dismiss listener below.
                            imgshare.setVisibility(View.GONE);
                            if (share.isShowing()) {
                                share.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        imgshare.setVisibility(View.VISIBLE);
                                    }
                                });

                            }
                        }
                    });
                    xeberheader.setText(newsAbout.getTitle());
                    txtDate.setText(date);
                    txtViews.setText(newsAbout.getBaxilma_sayi());


                    // The body HTML is rendered directly from the parsed string, not fetched from
                    // a URL.
                    webView.loadData(newsAbout.getWebview(), "text/html; charset=utf-8", "UTF-8");

                    adapter = new ViewPagerAdapter(AboutNews.this, arrayList);
                    viewPager.setAdapter(adapter);


                    //Reklam
                    JSONArray reklam_array = jsonObject.getJSONArray("reklam");
                    // Only the first advert is used; an empty reklam array throws here and skips
                    // everything below.
                    final JSONObject reklam_object = reklam_array.getJSONObject(0);
                    final String news_urlreklam = reklam_object.getString("news_url");

                    Picasso picasso = Picasso.with(getApplicationContext());
                    // The advert becomes clickable only after its image has loaded; if loading
                    // fails, the image has no click handler.
                    picasso.load(reklam_object.getString("sekil_url")).into(related_reklam, new Callback() {
                        @Override
                        public void onSuccess() {
                            related_reklam.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentreklam = new Intent(AboutNews.this, ReklamAbout.class);
                                    intentreklam.putExtra("news_url", news_urlreklam);
                                    startActivity(intentreklam);


                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });


                    // RELATED NEWS
                    JSONArray relatedArray = jsonObject.getJSONArray("news");
                    Log.e("Json sizee", "" + relatedArray.length());
                    // Each element must have all seven keys, or the loop stops and the list is
                    // never shown.
                    for (int i = 0; i < relatedArray.length(); i++) {
                        JSONObject jsonObject2 = relatedArray.getJSONObject(i);
                        news = new News(jsonObject2.getString("melumat_novu"), jsonObject2.getString("unikal_id"),
                                jsonObject2.getString("xeber_basliq"), jsonObject2.getString("yerlesdirme_vaxti"),
                                jsonObject2.getString("baxilma_sayi"), jsonObject2.getString("sekil_url"),
                                jsonObject2.getString("news_url"));
                        relatedarrayList.add(news);
                    }
                    relatedNewsAdapter = new RelatedNewsAdapter(AboutNews.this, relatedarrayList);
                    relatedListView.setAdapter(relatedNewsAdapter);
                    // This must follow the adapter assignment, because the height helper reads the
                    // relatedNewsAdapter field rather than the list's own adapter.
                    setListViewHeightBasedOnChildren(relatedListView);
                    related_reklam.setVisibility(View.VISIBLE);
                    relatedListView.setVisibility(View.VISIBLE);

                    relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes relatedarrayList directly, because this list
                            // view is a plain ListView with no header row.
                            news = relatedarrayList.get(position);
                            Intent intent = new Intent(AboutNews.this, AboutNews.class);
                            intent.putExtra("unikal_id", news.getId());
                            intent.putExtra("news_url", news.getNews_url());
                            intent.putExtra("xeber_vaxti", news.getDate());
                            startActivity(intent);

                        }
                    });


                    // The indicator is bound to the pager here, and every page selection is also
                    // forwarded to it by the listener below.
                    circlePageIndicator.setViewPager(viewPager);

                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            circlePageIndicator.onPageSelected(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                    //Disable scroll when touch the webView
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning true for ACTION_MOVE consumes drag events before the
                            // WebView's own handling runs, while taps and other actions still
                            // reach it.
                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        }
                    });


                } catch (Exception e) {
                    // Parsing errors are only logged; the screen keeps whatever had already been
                    // filled in before the failing step.
                    Log.e("Exception", e + "Saal,,,,");
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The toast appears only when no network is connected; other failures, such as
                // server errors, show nothing.
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading8.setVisibility(View.INVISIBLE);
                }
            }

        });

        final ViewTreeObserver vto = webView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A height of 0 means the WebView has not been measured yet, so the listener stays
                // registered for the next pass.
                int height = webView.getMeasuredHeight();
                /* only do this once!!! */
                if (height != 0) {
                    webView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // A content height above 10 is taken as a sign that the body has rendered, and
                    // the related section is then revealed even if the reply handler has not run.
                    if (webView.getContentHeight() > 10) {
                        related_reklam.setVisibility(View.VISIBLE);
                        relatedListView.setVisibility(View.VISIBLE);
                    }


                }
                // Returning false cancels the drawing pass it runs in, so frames are skipped until
                // the WebView has a nonzero height and the listener removes itself.
                return false;
            }
        });

        scrollViewabout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // The share bar colour is picked by scroll offset band. Offsets that fall in none
                // of the bands keep the colour last set, so 90 keeps whatever 50 or 150 applied.
                int scroll_change = scrollViewabout.getScrollY();
                if (scroll_change == 0) {
                    frameLayoutshare.setBackgroundColor(Color.TRANSPARENT);
                } else if (scroll_change > 1 && scroll_change < 60) {
                    frameLayoutshare.setBackgroundColor(Color.parseColor("#CC032028"));
                } else if (scroll_change > 120 && scroll_change < 200) {
                    frameLayoutshare.setBackgroundColor(Color.parseColor("#F2032028"));
                } else if (scroll_change > 200) {
                    frameLayoutshare.setBackgroundColor(Color.parseColor("#032028"));
                }

            }
        });


    }


    /**
     * Gives the list a fixed height equal to the sum of its rows plus dividers, so it shows every
     * row at once instead of scrolling them itself. relatedNewsAdapter must be set before this is
     * called.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        int totalHeight = 0;
        // The row width spec uses the list's current width. It is UNSPECIFIED, so rows measure at
        // their natural size.
        int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        View item = null;

        for (int i = 0; i < relatedNewsAdapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so a single view is reused
            // for measuring every row.
            item = relatedNewsAdapter.getView(i, item, listView);
            if (i == 0) {
                // Layout params are set on the first row only, because the same view object is
                // reused for every later row.
                item.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            item.measure(w, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (relatedNewsAdapter.getCount() - 1));


        listView.setLayoutParams(params);

        listView.requestLayout();
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
