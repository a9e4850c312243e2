/*
 * Shows a paged list of transfer news read as JSON over HTTP. It loads page 1 when the view is
 * built, and loads one more page each time the list is pulled past its end. Both requests share
 * the fragment's client and arrayList. Each successful response appends its items to arrayList,
 * then builds a fresh NewsAdapter over the whole list and sets it, with a click handler that opens
 * either an article screen or an ad screen. current_id holds the last page requested, and sc
 * records how many rows were shown before a load-more so the list can return to that spot
 * afterwards.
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

public class TransferXeberleri extends Fragment {

    /**
     * Scratch reference reused by the parse loops and the click handlers; after a tap it holds the
     * tapped item.
     */
    News news;
    /**
     * Every item loaded so far, in response order across pages; the adapter and the click handlers
     * both index into it.
     */
    ArrayList<News> arrayList = new ArrayList<>();
    PullToRefreshListView listView;
    ImageView loading;
    NewsAdapter adapter;
    /**
     * Page number sent in the request. It starts at 1 and is raised before every load-more
     * request and lowered when it fails, so a failed page is retried on the next pull.
     */
    int current_id = 1;
    /**
     * Adapter row count taken when a load-more request starts, and 0 before any adapter exists; it
     * is used to put the selection back near the last row already shown.
     */
    int sc = 0;

    AsyncHttpClient client;

    AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_xeberleri, container, false);

        client = new AsyncHttpClient();
        loading = (ImageView) view.findViewById(R.id.loading2);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView2);
        // Only a pull past the bottom fires a refresh, so a refresh here always means the next
        // page and never a reload of page 1.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request so that getNews asks for the next
                // page; after page 1 has loaded, the first pull requests page 2.
                current_id++;
                getNews();
            }
        });
        // The cast throws ClassCastException unless the loading image's background is an
        // AnimationDrawable.
        animationDrawable = (AnimationDrawable) loading.getBackground();

        // A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
        arrayList.clear();
        current_id = 1;
        // Only this first request drives the loading animation; onFinish hides the image after
        // both success and failure.
        client.get("http://sports-portal.example/apps/service.php?action=transfer_xeber&page=" + current_id, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                loading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {
                    // A malformed body or a missing key throws into the catch below; items added
                    // before that point stay in arrayList, but no adapter is set for them.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    JSONArray services = jsonObject.getJSONArray("service");

                    for (int j = 0; j < services.length(); j++) {
                        JSONObject item = services.getJSONObject(j);
                        news = new News(item.getString("melumat_novu"), item.getString("unikal_id"), item.getString("xeber_basliq"),
                                item.getString("yerlesdirme_vaxti"), item.getString("baxilma_sayi"), item.getString("sekil_url"), item.getString("news_url"));
                        arrayList.add(news);
                    }

                    // Each success replaces the adapter with a new one over the full list instead
                    // of notifying the old one, which also resets the scroll position.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the pull-to-refresh header row shifts positions by one
                            news = arrayList.get(position - 1);
                            String reklam = news.getMelumat_novu();
                            // melumat_novu must parse as an integer, or the click throws
                            // NumberFormatException; 0 opens AboutNews with the id, url and date,
                            // and any other value opens ReklamAbout with only the url, provided
                            // the url isn't null.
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
                Log.e("Exception", "" + error);
                // The UI is reset only when the device reports no connection; a server error while
                // the network is up is only logged.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.INVISIBLE);
                    listView.onRefreshComplete();
                }
            }
        });

        return view;
    }

    /**
     * Requests page current_id and appends its items; the pull listener calls it after raising
     * current_id.
     */
    public void getNews() {

        client.get("http://sports-portal.example/apps/service.php?action=transfer_xeber&page=" + current_id, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (adapter != null) {
                    // Row count before the new page arrives; with 10 rows, sc becomes 10 and
                    // onFinish selects position 9.
                    sc = adapter.getCount();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull animation whether the page loaded or failed.
                listView.onRefreshComplete();
                // Posted so that the selection is applied after the list has taken in the adapter
                // set in onSuccess, which replaced the old adapter and its scroll position.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.getRefreshableView().setSelection(sc - 1);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    JSONArray services = jsonObject.getJSONArray("service");

                    for (int j = 0; j < services.length(); j++) {
                        JSONObject item = services.getJSONObject(j);
                        news = new News(item.getString("melumat_novu"), item.getString("unikal_id"), item.getString("xeber_basliq"),
                                item.getString("yerlesdirme_vaxti"), item.getString("baxilma_sayi"), item.getString("sekil_url"), item.getString("news_url"));
                        arrayList.add(news);
                    }

                    // The first item of the new page sits at index sc of arrayList, directly after
                    // the rows that were already shown.
                    adapter = new NewsAdapter(getActivity(), arrayList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Same dispatch as the handler built in onCreateView, applied to the
                            // combined list.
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
                // After the decrement, the next pull raises current_id back to this page's number.
                Log.e("Exception", "" + error);
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.INVISIBLE);
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; getActivity() is
     * dereferenced, so callers check that the fragment is attached first.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
