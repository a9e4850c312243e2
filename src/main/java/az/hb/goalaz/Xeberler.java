/*
 * Shows a paged news list for one league id inside a fragment: onCreateView requests page 1 from
 * the feed, and each pull at the bottom of the list calls getNews for the next page. Both replies
 * are parsed the same way, appended to the shared arrayList, and bound through a fresh NewsAdapter
 * over the whole list. current_id is the page counter shared by the two requests, and getNews
 * relies on client and id having been set by onCreateView first. Tapping a row opens either a news
 * screen or an advert screen, depending on the row's melumat_novu value.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class Xeberler extends Fragment {
    /**
     * Page number sent with each request; it starts at 1, goes up before each pull's request and
     * back down when that request fails.
     */
    int current_id=1;
    PullToRefreshListView listView;
    /**
     * League id read from the arguments and sent as xeber_liqa_uid in every request.
     */
    int id;
    /**
     * Row count captured when a next-page request starts, used afterwards to scroll back to where
     * the old rows ended.
     */
    int sc=0;
    /**
     * Row most recently tapped; it is overwritten on every click.
     */
    News news;
    ImageView loading;
    NewsAdapter adapter;
    AsyncHttpClient client;
    /**
     * Rows of every page parsed so far, in request order; each adapter built below wraps this same
     * list.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    AnimationDrawable animationDrawable;

    /**
     * Instance method, so a caller needs some Xeberler object to build another; the id is kept in
     * the arguments, so it is restored if the system recreates the fragment.
     */
    public Xeberler newInstance(int id) {
        Xeberler xeberler = new Xeberler();
        Bundle args = new Bundle();
        args.putInt("id", id);
        xeberler.setArguments(args);
        return xeberler;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liqaxml,container,false);
        // Expects arguments holding "id", as newInstance sets them.
        id = getArguments().getInt("id");
        client = new AsyncHttpClient();

        loading = (ImageView) view.findViewById(R.id.loadingxml);
        listView = (PullToRefreshListView) view.findViewById(R.id.listViewxml);
        // Only pulling up from the end of the list triggers a refresh, which here loads the next
        // page rather than reloading the first.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves before the request so the URL built in getNews already names
                // the next page, e.g. going from page 1 to page 2.
                current_id++;
                getNews();
            }
        });
        // The loading image's background must be an AnimationDrawable or this cast fails; the
        // animation runs only during this first request, since getNews never starts it.
        animationDrawable = (AnimationDrawable) loading.getBackground();
        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id=1;
        client.get("http://sports-feed.example/apps/service9.php?xeber_liqa_uid=" + id + "&page=" + current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                // Runs after success and failure alike, so the spinner goes away once the first
                // request ends, whatever its outcome.
                loading.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));

                try {
                    // The reply must be an object with a "service" array, and each element needs
                    // all seven string fields; a missing one makes getString throw, the catch
                    // below logs it, and elements added before it stay in arrayList while no
                    // adapter is set for this reply.
                    JSONObject mainobj = new JSONObject(new String(responseBody));
                    JSONArray services = mainobj.getJSONArray("service");
                    for (int i =0;i < services.length(); i++) {
                        JSONObject serviceObj = services.getJSONObject(i);

                        News news = new News(serviceObj.getString("melumat_novu"),serviceObj.getString("unikal_id"), serviceObj.getString("xeber_basliq"),
                                serviceObj.getString("yerlesdirme_vaxti"),serviceObj.getString("baxilma_sayi"),
                                serviceObj.getString("sekil_url"),serviceObj.getString("news_url"));
                        arrayList.add(news);

                    }

                    // A new adapter over the full list replaces any earlier one; getNews does the
                    // same for later pages.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Click positions are one ahead of arrayList indices, so position 1
                            // maps to the first loaded row.
                            news = arrayList.get(position-1);
                            String reklam = news.getMelumat_novu();
                            // melumat_novu must be numeric text; 0 marks an ordinary news item,
                            // and any other number an advert.
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            if(reklammelumat_novu==0){

                                // AboutNews receives the item id, its URL and its posting time.
                                Intent intent = new Intent(getActivity(),AboutNews.class);
                                intent.putExtra("unikal_id",news.getId());
                                intent.putExtra("news_url",news.getNews_url());
                                intent.putExtra("xeber_vaxti",news.getDate());
                                startActivity(intent);
                            }
                            else{
                                // An advert row opens ReklamAbout only when it has a URL;
                                // otherwise the tap does nothing.
                                if(news.getNews_url() != null ){
                                    Intent intentreklam = new Intent(getActivity(),ReklamAbout.class);
                                    intentreklam.putExtra("news_url",news.getNews_url());
                                    startActivity(intentreklam);

                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast appears only when the fragment is still attached and the device
                // reports no connection; other failures show nothing apart from onFinish hiding
                // the spinner.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(),R.string.new_toast,Toast.LENGTH_SHORT ).show();
                    loading.setVisibility(View.INVISIBLE);
                    listView.onRefreshComplete();
                }
            }
        });
        return view;
    }
    public void getNews() {

        // Same endpoint as the first load, with the page counter already advanced by the pull
        // listener.
        client.get("http://sports-feed.example/apps/service9.php?xeber_liqa_uid="+id+"&page="+current_id, new AsyncHttpResponseHandler() {
            public void onStart() {
                super.onStart();
                // Counted before this page's rows arrive, e.g. 20 if the list held 20 rows; with
                // no adapter yet, sc keeps its previous value.
                if (adapter != null)
                    sc = adapter.getCount();
            }

            public void onFinish() {
                super.onFinish();

                // Ends the pull animation whether the request succeeded or failed.
                listView.onRefreshComplete();

                // Posted so the selection runs after the list has taken the adapter set in
                // onSuccess; a new adapter puts the list back at its top, and selecting sc-1 (19
                // in the example above) brings the view back near the last row already shown.
                listView.post(new Runnable(){

                    @Override
                    public void run() {
                        listView.getRefreshableView().setSelection(sc-1);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));

                try {
                    JSONObject mainobj = new JSONObject(new String(responseBody));
                    JSONArray services = mainobj.getJSONArray("service");
                    for (int i =0;i < services.length(); i++) {
                        JSONObject serviceObj = services.getJSONObject(i);

                        News news = new News(serviceObj.getString("melumat_novu"),serviceObj.getString("unikal_id"), serviceObj.getString("xeber_basliq"),
                                serviceObj.getString("yerlesdirme_vaxti"),serviceObj.getString("baxilma_sayi"),
                                serviceObj.getString("sekil_url"),serviceObj.getString("news_url"));
                        arrayList.add(news);

                    }
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Same position mapping and news/advert routing as the click handler
                            // set after the first load.
                            news = arrayList.get(position-1);
                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            if(reklammelumat_novu==0){

                                Intent intent = new Intent(getActivity(),AboutNews.class);
                                intent.putExtra("unikal_id",news.getId());
                                intent.putExtra("news_url",news.getNews_url());
                                intent.putExtra("xeber_vaxti",news.getDate());
                                startActivity(intent);
                            }
                            else{
                                if(news.getNews_url() != null ){
                                    Intent intentreklam = new Intent(getActivity(),ReklamAbout.class);
                                    intentreklam.putExtra("news_url",news.getNews_url());
                                    startActivity(intentreklam);

                                }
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
                    Toast.makeText(getActivity(),R.string.new_toast,Toast.LENGTH_SHORT ).show();
                    loading.setVisibility(View.INVISIBLE);
                    listView.onRefreshComplete();
                }
            }
        });
    }
    private boolean isNetworkAvailable() {
        // Needs the fragment attached, since getActivity supplies the context; both callers check
        // that first.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
