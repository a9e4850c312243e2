/*
 * Fragment that downloads a JSON array of items, shows them in a grid through ImagesAdapter, and
 * opens LiqaDetaylari for the tapped item with the four extras that screen reads. Each view
 * creation sends a screen view to the app's analytics Tracker and issues the request again. The
 * images field is shared: the parse loop fills it for each item, and the click handler overwrites
 * it with the tapped one.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import az.hb.goalaz.adapters.ImagesAdapter;
import az.hb.goalaz.models.Images;
import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Liqalar extends Fragment {
	ArrayList<Images> arrayList;
	ImagesAdapter adapter;
	AsyncHttpClient client;
	ImageView loading9;
	AnimationDrawable animationDrawable;
	GridView gridView;
	Images images;
	Tracker tracker;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.liqalar, container, false);
		// The cast assumes the hosting activity's Application is MyApp.
		tracker = ((MyApp) getActivity().getApplication()).getAppTracker();
		tracker.setScreenName(getString(R.string.liqalar_));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		client = new AsyncHttpClient();
		loading9 = (ImageView) view.findViewById(R.id.loading9);
		gridView = (GridView) view.findViewById(R.id.gridView);
		// The cast assumes the loading view's background is an AnimationDrawable.
		animationDrawable = (AnimationDrawable) loading9.getBackground();
		client.get("http://sports-portal.example/apps/service3.php",
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						animationDrawable.start();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						animationDrawable.stop();
						loading9.setVisibility(View.INVISIBLE);
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						System.out.println(new String(bytes));
						try {
							// Expects a bare JSON array in which each element has cempionat_uid,
							// liqa_adi, sekil_url, liqa and competition_id. Otherwise getString
							// throws JSONException, which is logged, and no new adapter is set.
							JSONArray service = new JSONArray(
									new String(bytes));
							// Replaced on each response, so the grid shows only the latest
							// download.
							arrayList = new ArrayList<Images>();
							for (int j = 0; j < service.length(); j++) {
								JSONObject item = service.getJSONObject(j);
								// Unlike Klublar, this builds each Images with five arguments, so
								// liqa and competition_id travel with each grid item to the click
								// handler.
								images = new Images(
										item.getString("cempionat_uid"),
										item.getString("liqa_adi"), item.getString("sekil_url"),item.getString("liqa"),item.getString("competition_id"));
								arrayList.add(images);
							}
							adapter = new ImagesAdapter(getActivity(),
									arrayList);
							gridView.setAdapter(adapter);
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The grid position equals the arrayList index.
									images = arrayList.get(position);
									Intent intent = new Intent(getActivity(),
											LiqaDetaylari.class);
									// cempionat_uid must be numeric text, since LiqaDetaylari
									// parses it with Integer.parseInt; liqa decides whether that
									// screen shows three or four tabs.
									intent.putExtra("cempionat_uid", images.getId());
									intent.putExtra("liqa_adi", images.getName());
									intent.putExtra("competition_id", images.getCompetition_id());
									intent.putExtra("liqa", images.getLiqa());
									startActivity(intent);
								}
							});
						} catch (Exception e) {
							Log.e("Exception", "" + e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						// getActivity() is checked before isNetworkAvailable, which dereferences
						// it, so a detached fragment skips the toast.
						if (getActivity() != null && !isNetworkAvailable()) {
							Toast.makeText(getActivity(),
									R.string.new_toast, Toast.LENGTH_SHORT)
									.show();
							loading9.setVisibility(View.INVISIBLE);
						}
					}

				});
		return view;
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
