/*
 * Sends one search request built from the text in the fragment's arguments. It parses the JSON
 * "service" array of the reply into News items and shows them in a ListView through NewsAdapter.
 * onCreateView returns the view at once, and the list is filled later inside the response
 * callback. A tapped row opens AboutNews for an article, or ReklamAbout for any other row that has
 * a link. If the request fails, a toast is shown only when no network is connected.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import az.hb.goalaz.adapters.NewsAdapter;
import az.hb.goalaz.models.News;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search results: the news whose titles match the text typed in the toolbar, in one request.
 */
public class Search extends Fragment {
    String text;
    ListView listView;
    /**
     * The adapter and the click handler share this list, so a tapped position picks out its News
     * directly.
     */
    ArrayList<News> arrayList = new ArrayList<>();

    /**
     * Instance method like Xeberler's; the text is kept in the new fragment's arguments.
     */
    public Search newInstance(String text) {
        // Keeping the text in the arguments bundle, not in a field, lets it come back when the
        // system recreates the fragment.
        Search search = new Search();
        Bundle args = new Bundle();
        args.putString("text", text);
        search.setArguments(args);
        return search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search, container, false);
        // The fragment must have been built through newInstance, since this reads the "text"
        // argument.
        text = getArguments().getString("text");
        listView = (ListView) view.findViewById(R.id.search_listView);

        String url;
        try {
            // URL-encoding the text as UTF-8 turns a space into "+" and a non-ASCII letter into
            // its escaped bytes: "ə" becomes "%C9%99".
            url = "http://news.example/apps/service.php?action=axtaris&soz=" + URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, no request is sent and the empty view is returned.
            return view;
        }
        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A reply without the "service" array, or an item missing any of the seven
                    // keys, throws JSONException. The catch below takes it, and then no adapter is
                    // set, so the list stays empty.
                    JSONArray services = new JSONObject(new String(responseBody)).getJSONArray("service");
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject item = services.getJSONObject(i);
                        arrayList.add(new News(item.getString("melumat_novu"), item.getString("unikal_id"),
                                item.getString("xeber_basliq"), item.getString("yerlesdirme_vaxti"),
                                item.getString("baxilma_sayi"), item.getString("sekil_url"),
                                item.getString("news_url")));
                    }
                    // The adapter is set only after every item has been parsed, so a partly parsed
                    // reply shows nothing.
                    listView.setAdapter(new NewsAdapter(getActivity(), arrayList));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A plain list: no header row, so positions index the list directly.
                            News news = arrayList.get(position);
                            // The value is compared as a number, so both "0" and "00" count as an
                            // article.
                            if (Integer.parseInt(news.getMelumat_novu()) == 0) {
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
                // getActivity is checked first because the fragment may be detached by the time
                // this callback runs. A failure while the network is up shows nothing.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    private boolean isNetworkAvailable() {
        // The active network is null when there is no connection at all, and isNetworkAvailable
        // then answers false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
