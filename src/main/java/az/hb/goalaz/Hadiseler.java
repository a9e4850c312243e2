/*
 * Loads a paged list of news stories for the hadiseler service action and appends later pages when
 * the user pulls up past the end of the list. Page 1 is requested in onCreateView and later pages
 * through getNews, which reads current_id. Every successful response appends its stories to the
 * one arrayList, then a fresh NewsAdapter over that list is set together with a new tap listener.
 * sc links a page request's start to its finish so the scroll position can be restored. A tapped
 * row opens AboutNews or ReklamAbout according to its melumat_novu value.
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
public class Hadiseler extends Fragment {
    /**
     * One client handles the first-page request and each later page request.
     */
    AsyncHttpClient client;
    PullToRefreshListView listView4;
    AnimationDrawable animationDrawable;
    ImageView loading4;
    /**
     * Page number for the service. It is incremented before each pull-to-refresh request and
     * rolled back on failure.
     */
    int current_id = 1;
    News news;
    /**
     * Stories of every page loaded since the view was created, in arrival order; each adapter
     * wraps this list and the tap handler reads from it.
     */
    ArrayList<News> arrayList = new ArrayList<News>();
    NewsAdapter adapter;
    /**
     * Row count saved when a page request starts, used afterwards to scroll back to where the new
     * page begins.
     */
    int sc = 0;
    public Hadiseler() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hadiseler, container, false);
        //AsyncHttpclient initialization
        client = new AsyncHttpClient();
        // progress image
        loading4 = (ImageView) view.findViewById(R.id.loading4);
        //listView
        listView4 = (PullToRefreshListView) view.findViewById(R.id.listView4);
        //Pulltorefresh
        listView4.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                current_id++;
                // getNews builds its URL from current_id at call time, so the raise above picks
                // the page: the first pull asks for page 2.
                getNews();
            }
        });
        //initialize progress animation
        animationDrawable = (AnimationDrawable) loading4.getBackground();
        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id = 1;
        // The handler's onStart, onSuccess or onFailure, and onFinish run in that order on the
        // calling thread, so views can be updated directly from them.
        client.get("http://newsportal.example/apps/service.php?action=hadiseler&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loader's background is a frame animation, started here and stopped in
                // onFinish.
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                // Hidden after the first response whether or not it succeeded.
                loading4.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // All stories sit under the "service" key; if it or any item field is missing,
                    // the exception is logged below and no adapter is set for this response.
                    JSONArray jsonArray = jsonObject.getJSONArray("service");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        news = new News(jsonObject1.getString("melumat_novu"), jsonObject1.getString("unikal_id"), jsonObject1.getString("xeber_basliq"), jsonObject1.getString("yerlesdirme_vaxti"), jsonObject1.getString("baxilma_sayi"), jsonObject1.getString("sekil_url"), jsonObject1.getString("news_url"));
                        arrayList.add(news);
                    }
                    // The new adapter covers every page in arrayList; setting it also returns the
                    // list to its top, which getNews undoes once a later page loads.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView4.setAdapter(adapter);
                    listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 1 is treated as the first story, so index = position − 1;
                            // tapping the third story gives position 3 and arrayList index 2.
                            news = arrayList.get(position - 1);
                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            // Zero marks a regular story, opened in AboutNews with its id, URL and
                            // date; other numbers go to ReklamAbout with the URL, provided it is
                            // not null.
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
                // Failures are not logged here; the toast and loader cleanup happen only while
                // attached and without a connection.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading4.setVisibility(View.INVISIBLE);
                    listView4.onRefreshComplete();
                }

            }

        });
        return view;
    }
    /**
     * Fetches the page numbered current_id and appends it with the same parse and tap rules as the
     * first load; called from the pull listener.
     */
    public void getNews() {
        client.get("http://newsportal.example/apps/service.php?action=hadiseler&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Starts the loader's frame animation again; the image itself was made invisible
                // after the first load.
                animationDrawable.start();
                // Count taken before this page arrives; it keeps its earlier value while no
                // adapter exists yet.
                if (adapter != null)
                    sc = adapter.getCount();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator after success or failure alike.
                listView4.onRefreshComplete();
                // Deferred with post so the scroll applies after the list has taken the adapter
                // set in onSuccess, which precedes onFinish.
                listView4.post(new Runnable() {
                    @Override
                    public void run() {
                        // With 15 rows shown before the pull, sc is 15 and position 14 is
                        // selected, keeping the old end of the list on screen above the newly
                        // added stories.
                        listView4.getRefreshableView().setSelection(sc - 1);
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
                        news = new News(jsonObject1.getString("melumat_novu"), jsonObject1.getString("unikal_id"), jsonObject1.getString("xeber_basliq"), jsonObject1.getString("yerlesdirme_vaxti"), jsonObject1.getString("baxilma_sayi"), jsonObject1.getString("sekil_url"), jsonObject1.getString("news_url"));
                        arrayList.add(news);
                    }
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView4.setAdapter(adapter);
                    listView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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

                // current_id already points back at the failed page; the toast shows only when
                // attached and offline, and onFinish closes the pull indicator in every case.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading4.setVisibility(View.INVISIBLE);
                    listView4.onRefreshComplete();
                }

            }
        });
    }

    /**
     * Reports whether a connected active network exists; relies on getActivity being non-null,
     * which the callers check first.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that case counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
