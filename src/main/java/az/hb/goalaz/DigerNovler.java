/*
 * Shows a paged news list that loads page 1 when its view is built and one more page each time the
 * user pulls up from the end. Both loads call the same service.php action with a page number,
 * append each returned item to one shared list, and set a new NewsAdapter over it. The list
 * therefore holds every page fetched so far, in order. A tap opens the item in AboutNews, or in
 * ReklamAbout when its "melumat_novu" is not 0. Each view creation also sends one screen-view hit
 * to the app's analytics tracker.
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

public class DigerNovler extends Fragment{
    PullToRefreshListView listView8;
    /**
     * Shared by the first load and every later page, so pages accumulate in request order; a new
     * view clears it.
     */
    ArrayList<News> arrayList=new ArrayList<>();
    News news;
    NewsAdapter adapter;
    AsyncHttpClient client;
    ImageView loading8;
    /**
     * Pages start at 1 and increase before each request, so the second page requested is 2; a
     * failed request takes the counter back, so the next pull asks for that page again.
     */
    int current_id=1;
    /**
     * Row count taken just before a page request and used afterwards to scroll back to where the
     * user left off. It keeps its earlier value while no adapter exists yet.
     */
    int sc = 0;
    AnimationDrawable animationDrawable;
    Tracker tracker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.diger_novler,container,false);

        // The application must be MyApp, or this cast throws. The screen name is set before the
        // hit so that the hit carries it.
        tracker = ((MyApp) getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.diger_novler));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        client=new AsyncHttpClient();

        loading8=(ImageView)view.findViewById(R.id.loading8);
        listView8=(PullToRefreshListView)view.findViewById(R.id.listView8);

        // Only a pull from the bottom triggers a refresh, and that is how the next page is
        // requested.
        listView8.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView8.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                current_id++;
                getNews();
            }
        });

        // The background must be an AnimationDrawable. Only the first load starts this animation;
        // getNews never touches it or the loading image.
        animationDrawable=(AnimationDrawable)loading8.getBackground();

        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id=1;
        // Parses the same way getNews does. This first request also drives the loading animation,
        // but it does not restore a scroll position afterwards.
        client.get("http://sportapp.example/apps/service.php?action=diger_novler&page="+current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                // The image is hidden after success and failure alike and is not shown again for
                // later pages.
                loading8.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {

                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray array=jsonObject.getJSONArray("service");

                    for(int i=0;i<array.length();i++){
                        JSONObject njson=array.getJSONObject(i);

                        // Each item needs all seven keys. getString throws on a missing one, the
                        // catch logs it, and items of this page already added stay in the list
                        // while the rest are skipped and no adapter is set.
                        news=new News(njson.getString("melumat_novu"),njson.getString("unikal_id"),njson.getString("xeber_basliq"),njson.getString("yerlesdirme_vaxti"),njson.getString("baxilma_sayi"),njson.getString("sekil_url"),njson.getString("news_url"));
                        arrayList.add(news);
                    }

                    // A new adapter is built over the same shared list each time, and setting it
                    // puts the list back at its top.
                    adapter=new NewsAdapter(getActivity(),arrayList);

                    listView8.setAdapter(adapter);

                    // The click listener is set again on every success. Each one reads the shared
                    // list, so a tap always sees the current items.
                    listView8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the pull-to-refresh header occupies position 0
                            news=arrayList.get(position-1);

                            String reklam = news.getMelumat_novu();

                            // "melumat_novu" must be a decimal integer string. 0 opens the
                            // article; any other value opens ReklamAbout, and only when the item
                            // has a news URL.
                            int reklammelumat_novu=Integer.parseInt(reklam);

                            if(reklammelumat_novu==0){
                                Intent intent = new Intent(getActivity(),AboutNews.class);
                                intent.putExtra("unikal_id",news.getId());
                                intent.putExtra("news_url",news.getNews_url());
                                intent.putExtra("xeber_vaxti",news.getDate());
                                startActivity(intent);

                            } else if(news.getNews_url()!=null){

                                Intent intentreklam = new Intent(getActivity(),ReklamAbout.class);
                                intentreklam.putExtra("news_url",news.getNews_url());
                                startActivity(intentreklam);
                            }

                        }
                    });

                } catch (Exception ex) {
                    Log.e("Exception", "" + ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Only offline failures get a toast and end a refresh in progress. An online
                // server error changes nothing apart from onFinish hiding the loader.
                if(getActivity()!=null && !isNetworkAvailable()){
                    Toast.makeText(getActivity(),R.string.new_toast,Toast.LENGTH_SHORT).show();
                    loading8.setVisibility(View.INVISIBLE);
                    listView8.onRefreshComplete();
                }
            }
        });
        return view;
    }

    /**
     * Fetches the page in current_id and appends it; it is called only from the pull listener,
     * after the counter has been raised. Unlike the first load, it records the row count before
     * the request and scrolls back to that point afterwards.
     */
    public void getNews() {

        client.get("http://sportapp.example/apps/service.php?action=diger_novler&page="+current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if(adapter!=null){
                    // Example: with 20 rows shown, sc becomes 20 before page 2 arrives.
                    sc = adapter.getCount();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull gesture whether or not the page arrived, so the list can be pulled
                // again.
                listView8.onRefreshComplete();
                // Posted so that the selection runs after the list has taken the new adapter. With
                // sc at 20 it selects position 19 of the inner list, near the last row seen before
                // the pull.
                listView8.post(new Runnable() {
                    @Override
                    public void run() {
                        listView8.getRefreshableView().setSelection(sc - 1);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {

                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray array=jsonObject.getJSONArray("service");

                    for(int i=0;i<array.length();i++){
                        JSONObject njson=array.getJSONObject(i);

                        // Same parsing as the first load: a bad item is logged and ends this page,
                        // and items already appended are kept.
                        news=new News(njson.getString("melumat_novu"),njson.getString("unikal_id"),njson.getString("xeber_basliq"),njson.getString("yerlesdirme_vaxti"),njson.getString("baxilma_sayi"),njson.getString("sekil_url"),njson.getString("news_url"));
                        arrayList.add(news);
                    }

                    // The adapter is rebuilt over the grown list, which jumps to the top until
                    // onFinish, which runs after this, restores the position.
                    adapter=new NewsAdapter(getActivity(),arrayList);

                    listView8.setAdapter(adapter);

                    listView8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the pull-to-refresh header occupies position 0
                            news=arrayList.get(position-1);

                            String reklam = news.getMelumat_novu();

                            int reklammelumat_novu=Integer.parseInt(reklam);

                            if(reklammelumat_novu==0){
                                Intent intent = new Intent(getActivity(),AboutNews.class);
                                intent.putExtra("unikal_id",news.getId());
                                intent.putExtra("news_url",news.getNews_url());
                                intent.putExtra("xeber_vaxti",news.getDate());
                                startActivity(intent);

                            } else if(news.getNews_url()!=null){

                                Intent intentreklam = new Intent(getActivity(),ReklamAbout.class);
                                intentreklam.putExtra("news_url",news.getNews_url());
                                startActivity(intentreklam);
                            }

                        }
                    });

                } catch (Exception ex) {
                    Log.e("Exception", "" + ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // the failed page is asked for again on the next pull
                current_id--;

                // Same offline-only toast as the first load. onFinish already ends the refresh in
                // either case.
                if(getActivity()!=null && !isNetworkAvailable()){
                    Toast.makeText(getActivity(),R.string.new_toast,Toast.LENGTH_SHORT).show();
                    loading8.setVisibility(View.INVISIBLE);
                    listView8.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Same check as in the first load path. It needs an attached fragment and is true only for a
     * connected active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
