/*
 * Shows a paged list of news stories loaded as JSON from a web service, sends an analytics screen
 * view, and adds the next page each time the user pulls up past the end of the list. onCreateView
 * builds the views and requests page 1. Each pull raises current_id and calls getNews, which
 * requests that page. Both paths parse the response the same way into News objects, append them to
 * the shared arrayList, then set a new NewsAdapter over that list and rebuild the tap listener. sc
 * carries the row count from the start of a page request to its finish so the list can be scrolled
 * back to where the new stories begin.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import az.hb.goalaz.adapters.NewsAdapter;
import az.hb.goalaz.models.News;
import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DunyaFutbolu extends Fragment {
    /**
     * One client instance serves both the first-page request and every later page request made by
     * getNews.
     */
    AsyncHttpClient client;
    PullToRefreshListView listView5;
    AnimationDrawable animationDrawable;
    ImageView loading5;
    /**
     * Holds the stories of every page loaded so far, in arrival order; each new adapter wraps this
     * same list and the tap handlers index into it.
     */
    ArrayList<News> arrayList = new ArrayList<News>();
    NewsAdapter adapter;
    /**
     * Number of rows the adapter held when a page request started; used after the request to
     * scroll back to the last of those rows.
     */
    int sc = 0;
    Tracker tracker;
    /**
     * Shared reference, overwritten by each parsed item and again by each tap before it is read.
     */
    News news;

    public DunyaFutbolu() {
        // Required empty public constructor
    }

    /**
     * Page number sent to the service. It starts at 1 and is raised before each pull and lowered
     * again when that request fails, so the next pull asks for the same page.
     */
    int current_id = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dunya_futbolu, container, false);
        // Tracker taken from the application object; the screen name is set before the hit is sent
        // so the view counts under this section, and each new view of the fragment sends one more
        // hit.
        tracker = ((MyApp) getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.dunya_futbolu));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        //Initializing AsyncHttpClient connection to get information from json
        client = new AsyncHttpClient();
        //initializing progress animation ImageView
        loading5 = (ImageView) view.findViewById(R.id.loading5);
        //initializin list view
        listView5 = (PullToRefreshListView) view.findViewById(R.id.listView5);
        //PulltoRefresh
        listView5.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Only pulls from the end are enabled, so this fires when the user drags past the last row
        // to ask for more.
        listView5.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                current_id++;
                // getNews builds its URL from current_id at call time, so the increment must come
                // first; one pull from page 1 requests page 2.
                getNews();
            }
        });
        //Progressbar animation
        animationDrawable = (AnimationDrawable) loading5.getBackground();
        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id = 1;
        // android-async-http calls onStart, then onSuccess or onFailure, then onFinish, on the
        // thread that issued the request, so these callbacks can update views directly.
        client.get("http://newsportal.example/apps/service.php?action=dunyafutbolu&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading image's background is a frame animation, which runs only while this
                // first request is in flight.
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                animationDrawable.stop();
                // The loader is hidden after the first request whatever its outcome; later pages
                // show progress only through the pull indicator.
                loading5.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // System.out output goes to the Android log.
                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Stories are expected under the "service" key; a missing key or item field
                    // throws, is caught below, and no new adapter is set for this response.
                    JSONArray jsonArray = jsonObject.getJSONArray("service");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Seven string fields per item, passed in the order the News constructor
                        // takes them.
                        news = new News(jsonObject1.getString("melumat_novu"),jsonObject1.getString("unikal_id"),jsonObject1.getString("xeber_basliq"),jsonObject1.getString("yerlesdirme_vaxti"),jsonObject1.getString("baxilma_sayi"),jsonObject1.getString("sekil_url"),jsonObject1.getString("news_url"));
                        arrayList.add(news);
                    }
                    // A fresh adapter over the whole list replaces the old one, so every loaded
                    // page is shown; ListView.setAdapter also returns the list to its top, which
                    // getNews undoes afterwards.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView5.setAdapter(adapter);
                    listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The code treats position 1 as the first story, so the index is
                            // position − 1: tapping the first story gives index 0.
                            news = arrayList.get(position - 1);
                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            // A value of 0 marks a normal story, opened in AboutNews with its id,
                            // URL and date; any other number opens ReklamAbout with the URL alone,
                            // and only when that URL is not null.
                            if (reklammelumat_novu == 0) {
                                Intent intent = new Intent(getActivity(), AboutNews.class);
                                intent.putExtra("unikal_id", news.getId());
                                intent.putExtra("news_url", news.getNews_url());
                                intent.putExtra("xeber_vaxti", news.getDate());
                                startActivity(intent);
                            } else if (news.getNews_url() != null) {
                                Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                intentreklam.putExtra("news_url", news.getNews_url());
                                startActivity(intentreklam);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Items parsed before the exception have already been appended to arrayList.
                    Log.e("Exception", "" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("Exception", "" + error);
                // getActivity is checked first so isNetworkAvailable never runs on a detached
                // fragment; the toast and hidden loader appear only when the device is offline,
                // while other failures are only logged.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading5.setVisibility(View.INVISIBLE);
                    listView5.onRefreshComplete();
                }
            }
        });

        return view;
    }

    /**
     * Loads page current_id and appends its stories, with the same parsing and tap rules as the
     * first request; the pull listener calls it after raising current_id.
     */
    public void getNews() {
        client.get("http://newsportal.example/apps/service.php?action=dunyafutbolu&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // Read before the response arrives, so sc is the row count before this page is
                // added; it keeps its old value while no adapter exists yet.
                if (adapter != null)
                    sc = adapter.getCount();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the pull indicator whether the request succeeded or failed.
                listView5.onRefreshComplete();
                // Posted so the selection runs after the list has handled the adapter set in
                // onSuccess, which runs before onFinish.
                listView5.post(new Runnable() {
                    @Override
                    public void run() {
                        // Selects position sc − 1, e.g. 19 when 20 rows were shown, keeping the
                        // old end of the list in view above the new stories.
                        listView5.getRefreshableView().setSelection(sc - 1);
                    }
                });

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    JSONArray jsonArray = jsonObject.getJSONArray("service");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        news = new News(jsonObject1.getString("melumat_novu"),jsonObject1.getString("unikal_id"),jsonObject1.getString("xeber_basliq"),jsonObject1.getString("yerlesdirme_vaxti"),jsonObject1.getString("baxilma_sayi"),jsonObject1.getString("sekil_url"),jsonObject1.getString("news_url"));
                        arrayList.add(news);
                    }
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView5.setAdapter(adapter);
                    listView5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            news = arrayList.get(position - 1);
                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            if (reklammelumat_novu == 0) {
                                Intent intent = new Intent(getActivity(), AboutNews.class);
                                intent.putExtra("unikal_id", news.getId());
                                intent.putExtra("news_url", news.getNews_url());
                                intent.putExtra("xeber_vaxti", news.getDate());
                                startActivity(intent);
                            } else if (news.getNews_url() != null) {
                                Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                intentreklam.putExtra("news_url", news.getNews_url());
                                startActivity(intentreklam);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // the failed page is asked for again on the next pull
                current_id--;
                Log.e("Exception", "" + error);
                // current_id is already back at the failed page here; onFinish still closes the
                // indicator when this block is skipped.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading5.setVisibility(View.INVISIBLE);
                    listView5.onRefreshComplete();
                }
            }
        });
    }

    /**
     * True only when the system reports an active network that is connected; needs an attached
     * activity to reach the connectivity service.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, hence the check
        // before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
