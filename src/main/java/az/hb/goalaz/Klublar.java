/*
 * Fragment that downloads a JSON array of items, shows them in a grid through ImagesAdapter, and
 * opens KlubDetaylari for the tapped item. Each time the view is created, it sends a screen view
 * to the app's analytics Tracker and starts the request again, so a recreated view fetches the
 * list anew.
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

public class Klublar extends Fragment {

	ArrayList<Images> arrayList;
	ImagesAdapter adapter;
	AsyncHttpClient client;
	ImageView loading10;
	AnimationDrawable animationDrawable;
	GridView gridView1;
	Tracker tracker;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.klublar, container, false);
		// Assumes the hosting activity's Application is MyApp; otherwise the cast throws
		// ClassCastException.
		tracker = ((MyApp) getActivity().getApplication()).getAppTracker();
		tracker.setScreenName(getString(R.string.klublar_));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		client = new AsyncHttpClient();
		loading10 = (ImageView) view.findViewById(R.id.loading10);
		gridView1 = (GridView) view.findViewById(R.id.gridView1);
		animationDrawable = (AnimationDrawable) loading10.getBackground();
		client.get("http://sports-portal.example/json_data/service4.php",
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
						loading10.setVisibility(View.INVISIBLE);
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						System.out.println(new String(bytes));
						try {
							// Expects a bare JSON array, not one wrapped in an object, with each
							// element carrying kulub_uid, kulub_adi and klubsekil_url. Any missing
							// field throws JSONException, which is caught below, and no new
							// adapter is set.
							JSONArray service = new JSONArray(
									new String(bytes));
							// A fresh list for each response, so the grid holds only the latest
							// download.
							arrayList = new ArrayList<Images>();
							for (int j = 0; j < service.length(); j++) {
								JSONObject item = service.getJSONObject(j);
								Images images = new Images(
										item.getString("kulub_uid"),
										item.getString("kulub_adi"),
										item.getString("klubsekil_url"));
								arrayList.add(images);
							}
							adapter = new ImagesAdapter(getActivity(),
									arrayList);
							gridView1.setAdapter(adapter);
							gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// GridView positions map straight to arrayList indices, with
									// no offset.
									Images kulub = arrayList.get(position);
									Intent intent = new Intent(getActivity(),
											KlubDetaylari.class);
									// These keys must match the ones KlubDetaylari reads. It
									// parses "id" with Integer.parseInt, so kulub_uid must be
									// numeric text.
									intent.putExtra("id", kulub.getId());
									intent.putExtra("kulub_adi", kulub.getName());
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
						// getActivity() is checked first because isNetworkAvailable dereferences
						// it, so a detached fragment skips the whole branch.
						if (getActivity() != null && !isNetworkAvailable()) {
							Toast.makeText(getActivity(), R.string.new_toast,
									Toast.LENGTH_SHORT).show();
							loading10.setVisibility(View.INVISIBLE);
						}
					}

				});
		return view;
	}

	// Check network availability
	private boolean isNetworkAvailable() {
		// Only valid while attached to an activity; the caller checks getActivity() first.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
