/*
 * Shows a paged, growing list of News items for the numeric id and title passed in the launching
 * intent. onCreate requests page 1, and getNews requests each further page when the list is pulled
 * from its end. Both parse a JSON object whose "service" array becomes News rows appended to the
 * shared arrayList, then set a new NewsAdapter over the whole list. Tapping a row opens AboutNews
 * or ReklamAbout depending on that row's melumat_novu value. new_id holds the page number and sc
 * holds the row count used to restore the scroll position.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

public class KlubDetaylari extends Activity {

	ImageView loading6;
	AnimationDrawable animationDrawable;
	PullToRefreshListView listView6;
	AsyncHttpClient client;
	NewsAdapter adapter;
	TextView klub_ad;
	String current_id;
	int id;
	/**
	 * Accumulates every page's rows in arrival order and is never cleared, so each new adapter
	 * shows all pages loaded so far.
	 */
	ArrayList<News> arrayList = new ArrayList<News>();
	String klub_name;
	/**
	 * Page number sent as the page parameter; it is 1 for the request in onCreate, and each pull
	 * moves it up by one.
	 */
	int new_id = 1;
	/**
	 * Row count captured in getNews.onStart before new rows arrive; it stays 0 until an adapter
	 * exists.
	 */
	int sc = 0;
	News news;
	String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.klub_detaylari);
		client = new AsyncHttpClient();
		loading6 = (ImageView) findViewById(R.id.loading22);
		getActionBar();
		klub_ad = (TextView) findViewById(R.id.klub_ad);
		Typeface typface = Typeface.createFromAsset(getAssets(),
				"fonts/segoeui.ttf");
		klub_ad.setTypeface(typface);
		listView6 = (PullToRefreshListView) findViewById(R.id.klub_news);
		// Only pulling past the last row triggers a refresh, and that is how the next page gets
		// requested.
		listView6.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView6.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; a failed request takes it back, so that page is
				// asked for again on the next pull.
				new_id++;
				getNews();
			}
		});
		// The cast assumes the loading view's background is an animation-list drawable; any other
		// drawable throws ClassCastException here.
		animationDrawable = (AnimationDrawable) loading6.getBackground();
		// Get extra data from intent
		Intent intent = getIntent();
		if (intent != null) {
			current_id = intent.getStringExtra("id");
			klub_name = intent.getStringExtra("kulub_adi");
			klub_ad.setText(klub_name);
			// parseInt throws NumberFormatException if the "id" extra is absent or not numeric
			// text.
			id = Integer.parseInt(current_id);
		}
		// Get request to server and write data
		client.get("http://sports-portal.example/apps/service10.php?xeber_klub_uid=" + id
				+ "&page=" + new_id, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();

				animationDrawable.start();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				animationDrawable.stop();
				// The loading image is hidden once this first request ends, whether it succeeded
				// or failed.
				loading6.setVisibility(View.INVISIBLE);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

				// Response json
				String json_net = new String(bytes);
				try {
					// Parse json array
					JSONObject json_info = new JSONObject(json_net);
					// Expects a top-level object holding a "service" array. A missing key, or an
					// item lacking any of the seven fields, throws JSONException, which the catch
					// below logs; rows parsed before the bad item stay in arrayList, but no new
					// adapter is set.
					JSONArray service = json_info.getJSONArray("service");
					for (int j = 0; j < service.length(); j++) {
						JSONObject item = service.getJSONObject(j);
						news = new News(item.getString("melumat_novu"),
								item.getString("unikal_id"),
								item.getString("xeber_basliq"),
								item.getString("yerlesdirme_vaxti"),
								item.getString("baxilma_sayi"),
								item.getString("sekil_url"),
								item.getString("news_url"));
						arrayList.add(news);
					}
					// A new adapter over the full list replaces the old one instead of being
					// notified, and the click listener is attached again each time.
					adapter = new NewsAdapter(KlubDetaylari.this, arrayList);
					listView6.setAdapter(adapter);
					listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// List positions run one ahead of arrayList indices here, so tapping
							// position 3 opens arrayList.get(2).
							news = arrayList.get(position-1);
							String reklam = news.getMelumat_novu();
							// parseInt is outside any try, so a non-numeric melumat_novu throws
							// NumberFormatException from the click.
							int reklammelumat_novu = Integer.parseInt(reklam);
							// A value of 0 opens AboutNews with id, URL and date. Any other value
							// opens ReklamAbout with just the URL, and only when that URL is not
							// null.
							if(reklammelumat_novu == 0){
								Intent intent = new Intent(
										KlubDetaylari.this,
										AboutNews.class);
								intent.putExtra("unikal_id", news.getId());
								intent.putExtra("news_url", news.getNews_url());
								intent.putExtra("xeber_vaxti", news.getDate());
								startActivity(intent);
								
							} else if(news.getNews_url() != null){
								Intent intentreklam = new Intent(
										KlubDetaylari.this,
										ReklamAbout.class);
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// The toast appears only when no connected network is found. A failure while
				// online changes nothing on screen except onFinish hiding the loader.
				if (!isNetworkAvailable()) {
					Toast.makeText(getApplicationContext(),
							R.string.new_toast, Toast.LENGTH_SHORT).show();
					loading6.setVisibility(View.INVISIBLE);
					listView6.onRefreshComplete();
				}
			}

		});
	}

	// Loads the next page of club news
	@SuppressWarnings("deprecation")
	public void getNews() {
		// Same URL as the first load, but with the already incremented new_id, so the first pull
		// sends page=2.
		client.get(
				"http://sports-portal.example/apps/service10.php?xeber_klub_uid=" + id
						+ "&page=" + new_id, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (adapter != null) {
							// Remembers how many rows were shown before this page, for example 10.
							sc = adapter.getCount();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull indicator on both success and failure.
						listView6.onRefreshComplete();
						// Posted so the selection runs after the new adapter is in place. With sc
						// = 10 it calls setSelection(9), keeping the view near the last row seen
						// instead of leaving it where setAdapter puts it.
						listView6.post(new Runnable() {

							@Override
							public void run() {
								listView6.getRefreshableView().setSelection(
										sc - 1);
							}
						});
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {

						// Response json
						String json_net = new String(bytes);
						try {
							// Parse json array
							JSONObject json_info = new JSONObject(json_net);
							// Same parsing and click handling as the first-page handler in
							// onCreate; new rows are appended after those already loaded.
							JSONArray service = json_info.getJSONArray("service");
							for (int j = 0; j < service.length(); j++) {
								JSONObject item = service.getJSONObject(j);
								news = new News(item.getString("melumat_novu"),
										item.getString("unikal_id"),
										item.getString("xeber_basliq"),
										item.getString("yerlesdirme_vaxti"),
										item.getString("baxilma_sayi"),
										item.getString("sekil_url"),
										item.getString("news_url"));
								arrayList.add(news);
							}
							adapter = new NewsAdapter(KlubDetaylari.this, arrayList);
							listView6.setAdapter(adapter);
							listView6.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									news = arrayList.get(position-1);
									String reklam = news.getMelumat_novu();
									int reklammelumat_novu = Integer.parseInt(reklam);
									if(reklammelumat_novu == 0){
										Intent intent = new Intent(
												KlubDetaylari.this,
												AboutNews.class);
										intent.putExtra("unikal_id", news.getId());
										intent.putExtra("news_url", news.getNews_url());
										intent.putExtra("xeber_vaxti", news.getDate());
										startActivity(intent);
										
									} else if(news.getNews_url() != null){
										Intent intentreklam = new Intent(
												KlubDetaylari.this,
												ReklamAbout.class);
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						// the failed page is asked for again on the next pull
						new_id--;
						if (!isNetworkAvailable()) {
							Toast.makeText(getApplicationContext(),
									R.string.new_toast, Toast.LENGTH_SHORT)
									.show();
							loading6.setVisibility(View.INVISIBLE);
							listView6.onRefreshComplete();
						}
					}

				});
	}
	// Check network availability
	private boolean isNetworkAvailable() {
		// Returns false when there is no active network or it is not connected; used only to
		// decide whether to show the offline toast.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
