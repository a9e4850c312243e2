/*
 * Shows a paged news list, loading page 1 when the view is created and appending the next page
 * each time the user pulls up from the end. Both loaders parse the "service" array into News
 * items, add them to one shared list and rebuild the adapter over it. After a page loads, the list
 * is scrolled back to the last row that was there before the load. A tapped item opens the news
 * screen when its melumat_novu is 0, and otherwise opens the ad screen if it has a URL. current_id
 * and sc are the shared state that ties a pull to its request and the scroll that follows.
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

public class ReallasmisTransferler extends Fragment {
    News news;
    /**
     * Holds every page loaded so far, in page order; both loaders append to it.
     */
    ArrayList<News> arrayList=new ArrayList<News>();
    NewsAdapter adapter;
    /**
     * Created in onCreateView; getNews uses it, so getNews can run only after the view exists.
     */
    AsyncHttpClient client;
    PullToRefreshListView listView1;
    AnimationDrawable animationDrawable;
    ImageView loading1;
    /**
     * Page numbers start at 1. Each pull increments this before requesting, and a failed
     * request rolls it back, so a failed page is asked for again.
     */
    int current_id=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.reallasmis_transferler, container, false);
        client = new AsyncHttpClient();

        loading1= (ImageView) view.findViewById(R.id.loading1);

        listView1= (PullToRefreshListView) view.findViewById(R.id.listView1);
        // Only pulling past the last row triggers a refresh, and that is how the next page is
        // requested.
        listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request; after page 1, the first pull asks
                // for page 2.
                current_id++;
                getNews();
            }
        });

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable= (AnimationDrawable) loading1.getBackground();

        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id=1;
        client.get("http://news-portal.example/apps/service.php?action=reallasmis_transferler&page="+current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The animation runs from the start of the request until onFinish, which stops it
                // and hides the loader whatever the outcome.
                animationDrawable.start();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                loading1.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                System.out.println(new String(responseBody));

                try {
                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray service=jsonObject.getJSONArray("service");
                    for (int i=0;i<service.length();i++){
                        JSONObject item=service.getJSONObject(i);
                        // getString throws for a missing key, so one incomplete item sends the
                        // rest of the page to the catch below; items before it stay in the list.
                        news=new News(item.getString("melumat_novu"),item.getString("unikal_id"),item.getString("xeber_basliq"),
                                item.getString("yerlesdirme_vaxti"), item.getString("baxilma_sayi"), item.getString("sekil_url"),item.getString("news_url"));
                        arrayList.add(news);
                    }


                 // A new adapter is built over the shared list on each load, rather than the old
                 // one being notified.
                 adapter=new NewsAdapter(getActivity(),arrayList);
                    listView1.setAdapter(adapter);

                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // The refreshable list reports positions one past the item's index in
                    // arrayList, so the first news item arrives as position 1.
                    news=arrayList.get(position-1);
                            String reklam=news.getMelumat_novu();
                            int reklammelumat_novu=Integer.parseInt(reklam);


                            // melumat_novu 0 opens AboutNews with the id, URL and date; any other
                            // value opens the ad screen, and only when a URL is set.
                            if (reklammelumat_novu==0){
                                Intent intent=new Intent(getActivity(),AboutNews.class);
                                intent.putExtra("unikal_id",news.getId());
                                intent.putExtra("news_url",news.getNews_url());
                                intent.putExtra("xeber_vaxti",news.getDate());
                                startActivity(intent);
                            }else {
                                if (news.getNews_url()!=null) {
                                    Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                    intentreklam.putExtra("news_url", news.getNews_url());
                                    startActivity(intentreklam);
                                }
                            }
                        }
                    });
                }catch (Exception ex){
                    Log.e("Exception",""+ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("Exception",""+error);
                // getActivity() is checked first because isNetworkAvailable dereferences it; while
                // a network is up, the failure is only logged.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading1.setVisibility(View.INVISIBLE);
                    listView1.onRefreshComplete();
                }
            }
        });

        return view;
    }

    /**
     * Requests page current_id and appends it to the list; the caller raises current_id first, as
     * the pull listener does.
     */
    public void getNews(){
        client.get("http://news-portal.example/apps/service.php?action=reallasmis_transferler&page="+current_id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if ( adapter!= null) {
                    // sc keeps the row count from before this page. With 10 rows loaded and 10
                    // more arriving, sc is 10 and onFinish selects row 9, the last old row, so the
                    // view stays where the pull began.
                    sc = adapter.getCount();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator after success and failure alike; the selection is
                // posted, so it runs later from the list's message queue, after the rebuilt
                // adapter is set.
                listView1.onRefreshComplete();
                listView1.post(new Runnable() {
                    @Override
                    public void run() {
                        listView1.getRefreshableView().setSelection(sc - 1);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                System.out.println(new String(responseBody));

                try {
                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray service=jsonObject.getJSONArray("service");
                    for (int i=0;i<service.length();i++){
                        JSONObject item=service.getJSONObject(i);
                        news=new News(item.getString("melumat_novu"),item.getString("unikal_id"),item.getString("xeber_basliq"),
                                item.getString("yerlesdirme_vaxti"), item.getString("baxilma_sayi"), item.getString("sekil_url"),item.getString("news_url"));
                        arrayList.add(news);
                    }


                    adapter=new NewsAdapter(getActivity(),arrayList);
                    listView1.setAdapter(adapter);
                    // Same click rule as the first page's listener; the listener is replaced on
                    // every load along with the adapter.
                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            news=arrayList.get(position-1);
                            String reklam=news.getMelumat_novu();
                            int reklammelumat_novu=Integer.parseInt(reklam);
                            if (reklammelumat_novu==0){
                                Intent intent=new Intent(getActivity(),AboutNews.class);
                                intent.putExtra("unikal_id",news.getId());
                                intent.putExtra("news_url",news.getNews_url());
                                intent.putExtra("xeber_vaxti",news.getDate());
                                startActivity(intent);
                            }else {
                                if (news.getNews_url()!=null) {
                                    Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                    intentreklam.putExtra("news_url", news.getNews_url());
                                    startActivity(intentreklam);
                                }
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
                Log.e("Exception",""+error);
                // Same check as for the first page; a failure while the network is up only logs,
                // and the decremented page is retried on the next pull.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading1.setVisibility(View.INVISIBLE);
                    listView1.onRefreshComplete();
                }
            }
        });

    }

    /**
     * Returns false when no network is active or connected; it needs an attached fragment, because
     * it calls getActivity().
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Row count captured in getNews's onStart; it stays 0 until an adapter exists.
     */
    int sc = 0;
}
