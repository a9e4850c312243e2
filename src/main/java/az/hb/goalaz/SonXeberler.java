/*
 * Shows a paged list of news loaded as JSON from a remote endpoint, and may open a popup ad.
 * onCreateView builds the views, sends a separate ad request, and loads page 1. Pulling at the
 * list's end calls getNews for the next page. Both loaders turn the response's "service_" array
 * into News objects appended to the shared arrayList, then rebuild the adapter and click handler
 * over that list. A click sends an item either to AboutNews or to ReklamAbout, depending on its
 * melumat_novu value.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import az.hb.goalaz.adapters.NewsAdapter;
import az.hb.goalaz.models.News;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SonXeberler extends Fragment {
	/**
	 * Page number sent as the page query parameter; starts at 1 and grows once per
	 * pull-to-refresh, going back when that pull fails.
	 */
	int current_id = 1;
	/**
	 * Backing list for every adapter this fragment creates; it grows page by page and is cleared
	 * only when the view is rebuilt.
	 */
	ArrayList<News> arrayList = new ArrayList<News>();
	/**
	 * Last clicked item, assigned by the click handlers just before the intent is built.
	 */
	News news;
	AsyncHttpClient client;
	/**
	 * Replaced by a new instance after each successful page load; getNews reads its count before
	 * the next page arrives.
	 */
	NewsAdapter adapter;
	ImageView loading;
	AnimationDrawable animationDrawable;
	PullToRefreshListView listView;
	/**
	 * Row count taken before a page request starts; onFinish uses it to scroll back near where the
	 * earlier rows ended.
	 */
	int sc = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sonxeberler, container, false);

		client = new AsyncHttpClient();
		loading = (ImageView) view.findViewById(R.id.loading);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Only a pull at the bottom fires onRefresh, so a refresh here means "load the next page",
		// never a reload.
		listView.setMode(Mode.PULL_FROM_END);

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advance the page before requesting it; if the request fails the counter goes
				// back, so that page is asked for again next time.
				current_id++;
				getNews();
			}
		});

		// The loading view's background must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) loading.getBackground();

		// Separate request that decides whether to show a popup ad; it runs in parallel with the
		// first news page and does not affect the list.
		// The ad has a client of its own: requests on one client share its context, and two at once can
		// take each other's connection, so that one of them fails.
		new AsyncHttpClient().get("http://news.example/apps/reklam.php",
		new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				System.out.println(new String(bytes));
				try {
					JSONObject obj = new JSONObject(new String(bytes));
					// The ad is considered only when the response has success true and the
					// fragment is still attached to an activity.
					if (obj.getBoolean("success")) {
						if (getActivity() != null )
							if (getActivity().getApplicationContext() != null) {
								SharedPreferences sharedPreferences = getActivity()
										.getSharedPreferences(
												"Popup_reklam", Context.MODE_PRIVATE);
								String restored = sharedPreferences
										.getString("popup_reklam", null);
								// The popup is shown only when the stored flag equals "dogru";
								// SplashScreen writes "yanlish" on its MainActivity path. Any
								// exception in this block, including a malformed response, is
								// dropped by the empty catch below, so no ad appears.
								if (restored.equals("dogru")) {
									if (getActivity() != null) {
										PopupReklam popup_reklam = new PopupReklam(
												getActivity(), obj);
										popup_reklam.show();

									}
								}else{
									Log.e("testttt", "ttttttt" + restored);
								}
							}
						
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				Log.e("Exception", "" + throwable);

			}

		});

		// A view rebuilt for this fragment (Back, or a tab coming back) starts again from page 1.
		arrayList.clear();
		current_id = 1;
		client.get("http://news.example/apps/1.php?page=" + current_id,
		new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The animation runs only during the first page load; onFinish stops and hides it
				// whether the request succeeded or failed.
				animationDrawable.start();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				animationDrawable.stop();
				loading.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				System.out.println(new String(bytes));
				try {
					JSONObject obj = new JSONObject(new String(bytes));

					// Each element must have all seven string keys; a missing one makes getString
					// throw, the catch below logs it, and the adapter is not rebuilt for this
					// page.
					JSONArray array = obj.getJSONArray("service_");

					for (int j = 0; j < array.length(); j++) {
						JSONObject jobj = array.getJSONObject(j);

						News news = new News(jobj.getString("melumat_novu"),
								jobj.getString("unikal_id"),
								jobj.getString("xeber_basliq"),
								jobj.getString("yerlesdirme_vaxti"),
								jobj.getString("baxilma_sayi"),
								jobj.getString("sekil_url"),
								jobj.getString("news_url"));
						// Items are appended (only a new view clears them), so page N is shown under
						// all earlier pages.
						arrayList.add(news);

					}

					// Built over the same arrayList as earlier adapters, so it always shows every
					// page loaded so far.
					adapter = new NewsAdapter(getActivity(), arrayList);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							// the pull-to-refresh list counts its header row as position 0
							news = arrayList.get(position - 1);
							String reklam = news.getMelumat_novu();
							// A value of 0 opens AboutNews with id, url and date; any other value
							// opens ReklamAbout with only the url, provided one is present.
							int reklammelumat_novu = Integer
									.parseInt(reklam);
							if (reklammelumat_novu == 0) {
								Intent intent = new Intent(getActivity(),
										AboutNews.class);
								intent.putExtra("unikal_id", news.getId());
								intent.putExtra("news_url",
										news.getNews_url());
								intent.putExtra("xeber_vaxti",
										news.getDate());
								startActivity(intent);

							} else {
								if (news.getNews_url() != null) {
									Intent intentreklam = new Intent(
											getActivity(), ReklamAbout.class);
									intentreklam.putExtra("news_url",
											news.getNews_url());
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				Log.e("Exception", "" + throwable);
				// The toast is shown and the refresh indicator stopped only when no network is
				// connected; with a connection, for example after a server error, the failure is
				// only logged.
				if (getActivity() != null)
					if (!isNetworkAvailable()) {
						Toast.makeText(getActivity(), R.string.new_toast,
								Toast.LENGTH_SHORT).show();
						loading.setVisibility(View.INVISIBLE);
						listView.onRefreshComplete();

					}

			}

		});
		return view;
	}

	/**
	 * Fetches the page in current_id, which onRefresh has already advanced, appends its items,
	 * rebuilds the adapter, and then scrolls back to the old end of the list.
	 */
	private void getNews() {
		Log.e("fdsfdfds", "current_id");
		client.get("http://news.example/apps/1.php?page=" + current_id,
		new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (adapter != null) {
					// Taken before any new items are added. Without an adapter yet, sc keeps its
					// previous value.
					sc = adapter.getCount();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike, so the pull indicator always stops.
				listView.onRefreshComplete();
				// Posted so the selection is applied after the list lays out with the new adapter.
				// Example: 20 rows before the load gives sc = 20 and setSelection(19), near the
				// last earlier row rather than the top.
				listView.post(new Runnable() {

					@Override
					public void run() {
						listView.getRefreshableView().setSelection(sc - 1);

					}
				});

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				System.out.println(new String(bytes));

				try {
					JSONObject obj = new JSONObject(new String(bytes));

					JSONArray array = obj.getJSONArray("service_");

					for (int j = 0; j < array.length(); j++) {
						JSONObject jobj = array.getJSONObject(j);

						News news = new News(jobj.getString("melumat_novu"),
								jobj.getString("unikal_id"),
								jobj.getString("xeber_basliq"),
								jobj.getString("yerlesdirme_vaxti"),
								jobj.getString("baxilma_sayi"),
								jobj.getString("sekil_url"),
								jobj.getString("news_url"));
						// Appended, not replaced, so earlier pages stay visible above this one.
						arrayList.add(news);

					}
					adapter = new NewsAdapter(getActivity(), arrayList);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							// the pull-to-refresh list counts its header row as position 0
							news = arrayList.get(position - 1);
							String reklam = news.getMelumat_novu();
							int reklammelumat_novu = Integer
									.parseInt(reklam);
							if (reklammelumat_novu == 0) {
								Intent intent = new Intent(getActivity(),
										AboutNews.class);
								intent.putExtra("unikal_id", news.getId());
								intent.putExtra("news_url",
										news.getNews_url());
								intent.putExtra("xeber_vaxti",
										news.getDate());
								startActivity(intent);
							} else {
								if (news.getNews_url() != null) {
									Intent intentreklam = new Intent(
											getActivity(), ReklamAbout.class);
									intentreklam.putExtra("news_url",
											news.getNews_url());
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// the failed page is asked for again on the next pull
				current_id--;
				Log.e("Exception", "" + throwable);
				// As in the first load, the toast and the stopped indicator depend on the network
				// being down; onFinish stops the indicator in every case anyway.
				if (getActivity() != null)
					if (!isNetworkAvailable()) {
						Toast.makeText(getActivity(), R.string.new_toast,
								Toast.LENGTH_SHORT).show();
						loading.setVisibility(View.INVISIBLE);
						listView.onRefreshComplete();

					}
			}

		});
	}

	/**
	 * Returns true only while attached to an activity and an active network reports connected; a
	 * detached fragment or no active network gives false.
	 */
	private boolean isNetworkAvailable() {
		boolean connected = false;
		if (getActivity() != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(getActivity().CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
				connected = true;
		}
		return connected;

	}

}
