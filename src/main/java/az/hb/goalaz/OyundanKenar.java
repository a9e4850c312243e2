/*
 * Shows a paged news feed in a pull-to-refresh list: creating the view loads page 1, and each pull
 * from the bottom raises current_id and calls getNews to append the next page. Both requests turn
 * the response's service array into News rows kept in arrayList. Each then rebuilds the adapter
 * over that list and installs a click handler that opens AboutNews for rows whose melumat_novu is
 * 0 and ReklamAbout for other rows with a news_url. A failed request shows a toast only when no
 * network is connected. current_id, sc, news and arrayList are shared by the first load, getNews
 * and the click handlers.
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

public class OyundanKenar extends Fragment {

    PullToRefreshListView listView7;
    ImageView loading7;
    AnimationDrawable animationDrawable;
    AsyncHttpClient client;
    News news;
    NewsAdapter adapter;
    /**
     * Every row loaded so far, in page order; the adapter is rebuilt over this same list after
     * each page, and both click handlers index into it.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    /**
     * Number of the page last requested; the pull listener raises it before getNews builds the
     * page query from it.
     */
    int current_id = 1;
    Tracker tracker;
    /**
     * Row count captured when a pull's request starts, used to scroll back to that point once the
     * list is rebuilt.
     */
    int sc = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oyundan_kenar, container, false);

        // Sends one screen view to Analytics each time the view is created, named by the
        // oyundan_kenar string.
        tracker = ((MyApp) getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.oyundan_kenar));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        client = new AsyncHttpClient();

        loading7 = (ImageView) view.findViewById(R.id.loading7);
        listView7 = (PullToRefreshListView) view.findViewById(R.id.listView7);
        // Only pulling past the bottom of the list triggers a refresh, so the gesture fetches the
        // next page instead of reloading page 1.
        listView7.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView7.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                current_id++;
                getNews();
            }
        });

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) loading7.getBackground();

        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id = 1;
        // The page query parameter carries current_id, which is always 1 at this point.
        client.get("http://sports-feed.example/apps/service.php?action=goal_maqazin&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
            }

            // onFinish runs after success and after failure, so the animation stops and the
            // loading image is hidden either way.
            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                loading7.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));

                    // A missing service array, or a row lacking any of the seven string keys,
                    // throws JSONException into the catch below, which only logs; rows added
                    // before the failing one stay in arrayList.
                    JSONArray service = jsonObject.getJSONArray("service");

                    for (int j = 0; j < service.length(); j++) {

                        JSONObject object = service.getJSONObject(j);

                        news = new News(object.getString("melumat_novu"),object.getString("unikal_id"), object.getString("xeber_basliq"), object.getString("yerlesdirme_vaxti"), object.getString("baxilma_sayi"), object.getString("sekil_url"), object.getString("news_url"));
                        arrayList.add(news);
                    }

                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView7.setAdapter(adapter);

                 listView7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The tapped position is read one past the list index, so a tap at
                            // position 1 opens arrayList index 0.
                            news = arrayList.get(position - 1);

                            String reklam = news.getMelumat_novu();
                            // melumat_novu must be a decimal integer string; 0 opens the article
                            // screen with id, url and date, and any other value opens ReklamAbout
                            // when news_url is not null.
                            int reklammelumat_novu = Integer.parseInt(reklam);

                            if (reklammelumat_novu == 0) {

                                Intent intent = new Intent(getActivity(), AboutNews.class);
                                intent.putExtra("unikal_id", news.getId());
                                intent.putExtra("news_url",news.getNews_url());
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
                // getActivity() is checked first because isNetworkAvailable dereferences it; when
                // the network is up, a failure leaves the list unchanged and shows no message.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();

                    loading7.setVisibility(View.INVISIBLE);
                    listView7.onRefreshComplete();
                }
            }
        });

        return view;
    }


    //Load Data****************************************************************************************
    public void getNews() {

        // Same request and parsing as the first load, but for page current_id: rows are appended
        // rather than cleared, and the scroll position is restored in onFinish.
        client.get("http://sports-feed.example/apps/service.php?action=goal_maqazin&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // adapter is null until a page has been parsed successfully; in that case sc keeps
                // its previous value, 0 at first.
                if (adapter != null) {
                    sc = adapter.getCount();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Ends the pull animation whether the page loaded or failed.
                listView7.onRefreshComplete();

                // Posting defers the selection until the list has laid out the new adapter. With
                // 20 rows before the pull, sc is 20 and index 19, the last old row, is selected,
                // so the new rows follow below it.
                listView7.post(new Runnable() {
                    @Override
                    public void run() {
                        listView7.getRefreshableView().setSelection(sc - 1);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));

                    JSONArray service = jsonObject.getJSONArray("service");

                    for (int j = 0; j < service.length(); j++) {

                        JSONObject object = service.getJSONObject(j);

                        news = new News(object.getString("melumat_novu"),object.getString("unikal_id"), object.getString("xeber_basliq"), object.getString("yerlesdirme_vaxti"), object.getString("baxilma_sayi"), object.getString("sekil_url"), object.getString("news_url"));
                        // New rows are appended to the same list the earlier pages filled, so a pull
                        // removes no rows; an empty service array adds nothing, and the list
                        // only returns to the previous position.
                        arrayList.add(news);
                    }

                    // Setting a new adapter resets the list's scroll position, which onFinish then
                    // moves back using sc.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView7.setAdapter(adapter);

                    listView7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            news = arrayList.get(position - 1);

                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);

                            if (reklammelumat_novu == 0) {

                                Intent intent = new Intent(getActivity(), AboutNews.class);
                                intent.putExtra("unikal_id", news.getId());
                                intent.putExtra("news_url",news.getNews_url());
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
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();

                    loading7.setVisibility(View.INVISIBLE);
                    listView7.onRefreshComplete();
                }
            }
        });
    }

    //Network Connection********************************************************************************
    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected; the fragment must
        // be attached, since the system service is read through its activity.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }
}
