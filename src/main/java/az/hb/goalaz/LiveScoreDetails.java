/*
 * Shows one match's header and its event list. onCreate fills the header from intent extras sent
 * by the list screen, then requests the match's events by match_id and shows them through
 * LiveScoreDetailsAdapter; a separate client loads the footer_live_reklam image at the same time.
 * Scores are hidden for matches that have not started or are postponed, and the extra "value"
 * picks which extra supplies the league name.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import az.hb.goalaz.adapters.LiveScoreDetailsAdapter;
import az.hb.goalaz.models.LiveScoreDetailsModule;
import az.hb.goalaz.utils.MyApp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveScoreDetails extends ActionBarActivity {
	ListView listView;
	TextView ls_guest_name, ls_host_name, ls_host_score, ls_guest_score, ls_detail_match_time, ls_detail_match_day, ls_detail_league_name;
	AsyncHttpClient client;
	LiveScoreDetailsAdapter liveScoreDetailsAdapter;
	LiveScoreDetailsModule liveScoreDetailsModule;
	ArrayList<LiveScoreDetailsModule> arrayList;
	/**
	 * Copies of the intent extras; match_status is already in display form (for example "FT" or
	 * "67'") and match_status1 holds the raw server status.
	 */
	String match_id, host_name, guest_name, score_h, score_g, competition_id, match_status, match_start_time, fullname, league_fullname, competition_title, value, match_status1;
	ImageView footer_live_reklam;
	AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livescore_detail);

		ls_detail_league_name = (TextView) findViewById(R.id.ls_detail_league_name);
		ls_detail_match_day = (TextView) findViewById(R.id.ls_detail_match_day);
		ls_host_name = (TextView) findViewById(R.id.ls_host_name);
		ls_guest_name = (TextView) findViewById(R.id.ls_guest_name);
		ls_guest_score = (TextView) findViewById(R.id.ls_guest_score);
		ls_host_score = (TextView) findViewById(R.id.ls_host_score);
		ls_detail_match_time = (TextView) findViewById(R.id.ls_detail_match_time);
		listView = (ListView) findViewById(R.id.ls_details_listView);
		footer_live_reklam = (ImageView) findViewById(R.id.footer_live_reklam);
		client = new AsyncHttpClient();

		Intent intent = getIntent();
		if (intent != null) {
			match_id = intent.getStringExtra("match_id");
			host_name = intent.getStringExtra("host_name");
			guest_name = intent.getStringExtra("guest_name");
			score_h = intent.getStringExtra("score_h");
			score_g = intent.getStringExtra("score_g");
			competition_id = intent.getStringExtra("competition_id");
			match_start_time = intent.getStringExtra("match_start_time");
			match_status = intent.getStringExtra("match_status");
			competition_title = intent.getStringExtra("competition_title");
			league_fullname = intent.getStringExtra("league_fullname");
			fullname = intent.getStringExtra("fullname");
			value = intent.getStringExtra("value");
			match_status1 = intent.getStringExtra("match_status1");
		}
		// Uses the raw status, not the display text: not_started and postponed show "-" for both
		// scores, every other status shows the received scores.
		if (match_status1.equals("not_started") || match_status1.equals("postponed")) {
			ls_host_score.setText("-");
			ls_guest_score.setText("-");

		} else {

			ls_guest_score.setText(score_g);
			ls_host_score.setText(score_h);
		}
		ls_host_name.setText(host_name);
		ls_guest_name.setText(guest_name);
		ls_detail_match_day.setText(match_start_time);
		ls_detail_match_time.setText(match_status);

		// "0" reads competition_title, "1" league_fullname, "2" fullname; any other value leaves
		// the league name as the layout set it.
		if (value.equals("0"))
			ls_detail_league_name.setText(competition_title);
		else if (value.equals("1")) {
			ls_detail_league_name.setText(league_fullname);
		} else if (value.equals("2")) {
			ls_detail_league_name.setText(fullname);

		}

		// Events are fetched by match id alone; the header shown above does not depend on this
		// reply.
		client.get(MyApp.LIVESCORE_API + "/api/detail.php?match_id=" + match_id, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				System.out.println(new String(bytes));
				try {
					JSONObject object = new JSONObject(new String(bytes));
					// Each entry of "response" becomes one list row, in server order.
					JSONArray response = object.getJSONArray("response");
					arrayList = new ArrayList<LiveScoreDetailsModule>();
					for (int j = 0; j < response.length(); j++) {
						JSONObject item = response.getJSONObject(j);

						// getString throws on a missing key, so one incomplete event aborts the
						// whole list; the catch only logs, and the list then gets no adapter.
						liveScoreDetailsModule = new LiveScoreDetailsModule(
								item.getString("type"),
								item.getString("team"),
								item.getString("minute"),
								item.getString("score_h"),
								item.getString("score_g"),
								item.getString("player"),
								item.getString("missed")
								);

						arrayList.add(liveScoreDetailsModule);
					}

					// The adapter is created only after the full list is parsed, so a partial list
					// is never shown.
					liveScoreDetailsAdapter = new LiveScoreDetailsAdapter(LiveScoreDetails.this, arrayList);
					listView.setAdapter(liveScoreDetailsAdapter);

				} catch (Exception e) {
					Log.e("Exception", "" + e);
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				Log.e("Exception", "" + throwable);

				// The toast appears only when no network is connected; server errors with a live
				// connection are only logged.
				if (!isNetworkAvailable()) {

					Toast.makeText(getApplicationContext(), R.string.new_toast, Toast.LENGTH_SHORT).show();

				}

			}
		});

		// The ad has a client of its own: requests on one client share its context, and two at once can
		// take each other's connection, so that one of them fails.
		new AsyncHttpClient().get("http://scoreapp.example/apps/reklam.php?type=1", new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {

				try {

					JSONObject jsonreklam = new JSONObject(new String(bytes));
					String sekil_url = jsonreklam.getString("sekil_url");
					final String url = jsonreklam.getString("url");
					Picasso picasso = Picasso.with(getApplicationContext());
					// As in the list screen, the footer image becomes clickable only after it
					// loads, and the click opens ReklamAbout with the reply's "url".
					picasso.load(sekil_url).into(footer_live_reklam, new com.squareup.picasso.Callback() {

						@Override
						public void onSuccess() {

							footer_live_reklam.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intentreklam = new Intent(LiveScoreDetails.this, ReklamAbout.class);
									intentreklam.putExtra("url", url);
									startActivity(intentreklam);

								}
							});
						}

						@Override
						public void onError() {

						}
					});

				} catch (Exception e) {
					Log.e("Exception", "" + e);

				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});

	}

	/**
	 * True only when an active network exists and reports itself connected; uses the application
	 * context.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
