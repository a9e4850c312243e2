/*
 * Shows a paged list of items in a pull-to-refresh list that loads more when pulled at the bottom.
 * onCreateView requests page 1, and each pull increments current_id and calls getNews for the next
 * page. Both requests parse the reply's service array into News objects, append them to the shared
 * arrayList, and rebuild the adapter over the whole list. Tapping a row opens AboutNews for items
 * whose melumat_novu is 0, or ReklamAbout for other items that carry a URL. After each extra page,
 * getNews scrolls back to the last row that was loaded before it.
 */
package az.hb.goalaz;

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

public class Aciqlamalar extends Fragment {
    PullToRefreshListView listView3;
    /**
     * Created once in the constructor, so it outlives rebuilt views; onCreateView clears it and
     * every successful page appends to it.
     */
    ArrayList<News> arrayList;
    NewsAdapter adapter;
    AsyncHttpClient client;
    ImageView loading3;
    AnimationDrawable animationDrawable;
    News news;
    /**
     * Page number sent with each request; it is raised before a pull's request and lowered again
     * if that request fails.
     */
    int current_id = 1;

    public Aciqlamalar() {
        arrayList = new ArrayList<News>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aciqlamalar, container, false);

        client = new AsyncHttpClient();
        loading3 = (ImageView) view.findViewById(R.id.loading3);
        listView3 = (PullToRefreshListView) view.findViewById(R.id.listView3);
        // Pulling from the end only, so the refresh gesture always means "load the next page".
        listView3.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request is sent, so getNews builds its URL
                // with the new value.
                current_id++;
                getNews();
            }
        });

        animationDrawable = (AnimationDrawable) loading3.getBackground();

        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id = 1;
        Log.e("id", "" + current_id);

        // Requests the current page, which is always 1 at this point because of the reset above.
        client.get( "http://sportnews.example/apps/service.php?action=aciqlamalar&page="+current_id,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                loading3.setVisibility(View.INVISIBLE);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The raw reply is printed to standard output before parsing.
                System.out.println(new String(bytes));
                try {
                    JSONObject jsonObject1 = new JSONObject(new String(bytes));
                    JSONArray jsonArray = jsonObject1.getJSONArray("service");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        news = new News(jsonObject.getString("melumat_novu"), jsonObject.getString("unikal_id"),
                                jsonObject.getString("xeber_basliq"), jsonObject.getString("yerlesdirme_vaxti"),
                                jsonObject.getString("baxilma_sayi"), jsonObject.getString("sekil_url"), jsonObject.getString("news_url"));
                        arrayList.add(news);
                    }
                    // A new adapter is built over the whole accumulated list rather than notifying
                    // the old one.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView3.setAdapter(adapter);
                    listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The pull-to-refresh list reports positions one higher than the list
                            // index, so the row at position 1 is arrayList element 0.
                            news = arrayList.get(position - 1);
                            String reklam = news.getMelumat_novu();
                            // melumat_novu must parse as an integer, or parseInt throws inside the
                            // click handler, outside any try block.
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            if (reklammelumat_novu == 0) {
                                Intent intent = new Intent(getActivity(), AboutNews.class);
                                intent.putExtra("unikal_id", news.getId());
                                intent.putExtra("news_url", news.getNews_url());
                                intent.putExtra("xeber_vaxti", news.getDate());
                                startActivity(intent);

                            } else {
                                // Non-zero items open the advert screen only when they have a URL;
                                // otherwise the tap does nothing.
                                if (news.getNews_url() != null) {
                                    Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                    intentreklam.putExtra("news_url", news.getNews_url());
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
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // getActivity is checked first because isNetworkAvailable dereferences it, and the
                // reply can arrive after the fragment has been detached.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading3.setVisibility(View.INVISIBLE);

                    // Ends the refresh indicator if a pull started while this first request was
                    // failing.
                    listView3.onRefreshComplete();


                }
            }
        });

        return view;
    }
    /**
     * Row count recorded before a page request, used after the request to scroll back to where the
     * earlier rows end.
     */
    int sc;
    private void getNews() {
        client.get( "http://sportnews.example/apps/service.php?action=aciqlamalar&page="+current_id,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
                // sc is recorded only when an adapter exists; before the first successful load it
                // keeps its previous value.
                if(adapter != null)
                    sc = adapter.getCount();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The refresh indicator is ended whatever the outcome, because onFinish runs after
                // both success and failure.
                listView3.onRefreshComplete();

                // Posted so that it runs after the list has laid out the new adapter. For example,
                // with 20 rows before the pull, sc is 20 and row 19 is selected.
                listView3.post( new Runnable() {
                    @Override
                    public void run() {
                        listView3.getRefreshableView().setSelection( sc - 1 );
                    }
                } );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                System.out.println(new String(bytes));
                try {
                    JSONObject jsonObject1 = new JSONObject(new String(bytes));
                    JSONArray jsonArray = jsonObject1.getJSONArray("service");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        news = new News(jsonObject.getString("melumat_novu"), jsonObject.getString("unikal_id"),
                                jsonObject.getString("xeber_basliq"), jsonObject.getString("yerlesdirme_vaxti"),
                                jsonObject.getString("baxilma_sayi"), jsonObject.getString("sekil_url"), jsonObject.getString("news_url"));
                        arrayList.add(news);
                    }
                    // Rebuilding the adapter over all pages keeps list positions aligned with
                    // arrayList indexes, as the click handler relies on.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView3.setAdapter(adapter);
                    listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Same one-row offset as the first page's handler: list position minus
                            // 1 gives the arrayList index.
                            news = arrayList.get(position - 1);
                            String reklam = news.getMelumat_novu();
                            int reklammelumat_novu = Integer.parseInt(reklam);
                            if (reklammelumat_novu == 0) {
                                Intent intent = new Intent(getActivity(), AboutNews.class);
                                intent.putExtra("unikal_id", news.getId());
                                intent.putExtra("news_url", news.getNews_url());
                                intent.putExtra("xeber_vaxti", news.getDate());
                                startActivity(intent);

                            } else {
                                if (news.getNews_url() != null) {
                                    Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                    intentreklam.putExtra("news_url", news.getNews_url());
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
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // the failed page is asked for again on the next pull
                current_id--;
                // The toast and loading-view change need an attached activity and appear only when
                // no network is connected.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading3.setVisibility(View.INVISIBLE);

                    listView3.onRefreshComplete();


                }
            }
        });

    }
    /**
     * Needs an attached activity, because getActivity is dereferenced twice; both callers check it
     * first.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(
                getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
