/*
 * Lists interview news items fetched page by page from a JSON web service, loading more when the
 * list is pulled up from its end. onCreateView clears the list, resets to page 1 and fetches it
 * while a loading animation plays; each later pull raises current_id and calls getNews, which
 * appends the next page. Both response handlers parse items into News objects in the shared
 * arrayList, rebuild the adapter over it and set the click handler that opens AboutNews or
 * ReklamAbout. sc carries the item count from the start of a request to its finish so the scroll
 * position can be restored.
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

public class Musahibe extends Fragment{

    AsyncHttpClient client;
    /**
     * Scratch reference reused by every parse loop and click handler; it holds whatever was last
     * built or clicked.
     */
    News news;
    PullToRefreshListView listView6;
    /**
     * Shared by both loaders and the click handlers; pages are appended in the order they arrive.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    ImageView loading6;
    NewsAdapter adapter;
    /**
     * Page numbers start at 1 and are incremented before each further request; a failed request
     * rolls it back, so the next pull asks for that page again.
     */
    int current_id=1;
    /**
     * Item count taken when a next-page request starts, used to scroll back after the list is
     * rebuilt.
     */
    int sc = 0;
    AnimationDrawable animationDrawable;
    Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.musahibe, container, false);

        tracker = ((MyApp)getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.musahibe));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        client = new AsyncHttpClient();

        loading6 = (ImageView) view.findViewById(R.id.loading6);

        listView6 = (PullToRefreshListView) view.findViewById(R.id.listView6);

        // Only pulling at the bottom triggers onRefresh, so the list has no pull-down refresh,
        // only loading of later pages.
        listView6.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView6.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before getNews reads it for the URL; after the first
                // page, the first pull asks for page 2.
                current_id++;
                getNews();
            }
        });

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) loading6.getBackground();



        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id=1;
        // Fetches page 1. onStart starts the animation, and onFinish, which runs after success or
        // failure, stops it and hides the image.
        client.get("http://news.example/apps/service.php?action=musahibe&page="+current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                loading6.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                System.out.println(new String(bytes));
                try {


                    // Expects an object whose service array holds items with all seven string
                    // keys. A missing key throws and the catch logs it; items already parsed from
                    // this response stay in arrayList, but the adapter is not rebuilt.
                    JSONObject json = new JSONObject(new String(bytes));

                    JSONArray jsonArray = json.getJSONArray("service");

                    for(int j = 0; j<jsonArray.length();j++){
                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        news = new News(jsonObject.getString("melumat_novu"),
                                jsonObject.getString("unikal_id"),
                                jsonObject.getString("xeber_basliq"),
                                jsonObject.getString("yerlesdirme_vaxti"),
                                jsonObject.getString("baxilma_sayi"),
                                jsonObject.getString("sekil_url"),
                                jsonObject.getString("news_url"));

                        arrayList.add(news);

                    }
                    // A new adapter is built over the whole arrayList on each response rather than
                    // being notified of the added items.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView6.setAdapter(adapter);
                    listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // the pull-to-refresh list counts its header as the first row
                            news = arrayList.get(position - 1);

                            // melumat_novu must be a numeric string; parseInt throws on anything
                            // else.
                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);

                            // Type 0 opens AboutNews with id, link and date. Any other type opens
                            // ReklamAbout with only the link, and only when the link is not null.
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
                    Log.e("Exception", ""+e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // The message appears only when the fragment is attached and no network is
                // connected; other failures show nothing, while onFinish still hides the loader.
                // This first-page handler leaves current_id at 1.
                if(getActivity()!=null && !isNetworkAvailable()){
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading6.setVisibility(View.INVISIBLE);
                    listView6.onRefreshComplete();

                }
            }
        });


        return view;
    }

    /**
     * Loads page current_id and appends it to arrayList, so the caller must raise current_id
     * first. The response is parsed and shown the same way as in onCreateView, but no loading
     * animation plays here.
     */
    public void getNews(){



        client.get("http://news.example/apps/service.php?action=musahibe&page="+current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // adapter stays null until a page has been shown; until then sc keeps its earlier
                // value, 0 at first.
                if(adapter!=null) {
                    sc = adapter.getCount();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator after success or failure.
                listView6.onRefreshComplete();
                // Posted so the selection applies after the list has taken the new adapter.
                // Example: 10 rows before the pull gives sc 10 and setSelection(9), near the rows
                // last seen rather than at the top.
                listView6.post(new Runnable() {
                    @Override
                    public void run() {
                        listView6.getRefreshableView().setSelection(sc-1);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                System.out.println(new String(bytes));
                try {


                    JSONObject json = new JSONObject(new String(bytes));

                    JSONArray jsonArray = json.getJSONArray("service");

                    for(int j = 0; j<jsonArray.length();j++){
                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        news = new News(jsonObject.getString("melumat_novu"),
                                jsonObject.getString("unikal_id"),
                                jsonObject.getString("xeber_basliq"),
                                jsonObject.getString("yerlesdirme_vaxti"),
                                jsonObject.getString("baxilma_sayi"),
                                jsonObject.getString("sekil_url"),
                                jsonObject.getString("news_url"));

                        arrayList.add(news);

                    }
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView6.setAdapter(adapter);
                    listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // the pull-to-refresh list counts its header as the first row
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
                    Log.e("Exception", ""+e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // the failed page is asked for again on the next pull
                current_id--;

                // Same no-network message as for the first page; the rollback above happens on any
                // failure.
                if(getActivity()!=null && !isNetworkAvailable()){
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading6.setVisibility(View.INVISIBLE);
                    listView6.onRefreshComplete();

                }
            }
        });

    }

    /**
     * True only with an active network that is connected; needs an attached activity, which both
     * callers check first.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
