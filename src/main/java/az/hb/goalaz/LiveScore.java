/*
 * Shows a pull-to-refresh list of live football matches grouped by league, and opens
 * LiveScoreDetails for a tapped match. onCreateView wires the list, starts a separate request for
 * the live_reklam image, and calls getRefreshedData, which each pull also calls. getRefreshedData
 * asks the live API for the user's whole-hour time zone, flattens the reply into arrayList as
 * spacer, league-header and match rows, and replaces the adapter. The click handler reads the same
 * arrayList to turn a match row into display strings and send them as intent extras.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import az.hb.goalaz.adapters.SeparatedListAdapter;
import az.hb.goalaz.gui.PullToRefreshPinnedSectionListView;
import az.hb.goalaz.models.LiveModel;
import az.hb.goalaz.models.MainLivescore;
import az.hb.goalaz.models.Section;
import az.hb.goalaz.utils.MyApp;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveScore extends Fragment {
	/**
	 * Flat row list shared by the adapter and the click handler; rebuilt from scratch on each
	 * successful reply, so old rows never linger.
	 */
	ArrayList<LiveModel> arrayList;
	SeparatedListAdapter adapter;
	PullToRefreshPinnedSectionListView livescore_listView;
	MainLivescore mainLivescore;
	AsyncHttpClient client;
	/**
	 * Row-type count passed to SeparatedListAdapter; set to 3 before each build.
	 */
	int sections = 0;
	/**
	 * Raw status from the server (for example "not_started"), kept next to the display form so the
	 * details screen can decide whether to show scores.
	 */
	String match_status1;
	/**
	 * Whole hours of the device's current UTC offset, refreshed on every load.
	 */
	Integer time;
	Context context;
	ImageView live_reklam;
	AnimationDrawable animationDrawable;
	/**
	 * Builds the view, hooks pull-to-refresh to getRefreshedData, requests the live_reklam image,
	 * then loads the first page of matches.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.livescore, container, false);

		client = new AsyncHttpClient();
		
		live_reklam = (ImageView) view.findViewById(R.id.live_reklam);
		livescore_listView = (PullToRefreshPinnedSectionListView) view.findViewById(R.id.livescore_listView);
		// Only pulling down from the top triggers a refresh.
		livescore_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		livescore_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time as the last-update label
				// before the reload starts.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				getRefreshedData();
				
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
					Picasso picasso = Picasso.with(getActivity());
					// The click listener is set only once the image has loaded; if loading fails
					// (onError), the image stays without a click action.
					picasso.load(sekil_url).into(live_reklam, new com.squareup.picasso.Callback() {

						@Override
						public void onSuccess() {

							live_reklam.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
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
					// A malformed reply or missing key is only logged; the screen carries on
					// without the image.
					Log.e("Exception", "" + e);

				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
		
/********************数据获取******/		
		getRefreshedData();

		return view;
	}
	
	/******************刷新数据获取*****************/
	
	private void getRefreshedData(){
		
		// Integer division drops minutes: an offset of 19800000 ms (+5:30) gives 5, and -10800000
		// ms gives -3.
		time = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
		String timezone;

		// Zero and positive hours get an explicit "+" (0 becomes "+0"); negative values already
		// carry "-" from toString.
		if (time >= 0)
			timezone = "+" + time.toString();
		else
			timezone = time.toString();
		Log.e("dsfdfd", timezone);
		client.get(MyApp.LIVESCORE_API + "/api/live.php?timezone=" + timezone, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success and failure alike, so the pull spinner always stops.
				livescore_listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				System.out.println(new String(bytes));
				try {
					// Any parse error, such as a missing "items" or "league" key, jumps to the
					// catch below and leaves the current list and adapter in place.
					JSONObject jsonObject = new JSONObject(new String(bytes));
					JSONArray items = jsonObject.getJSONArray("items");
					arrayList = new ArrayList<LiveModel>();
					// The loop below builds, per league, a spacer (not before the first), a
					// header, then its matches; two leagues with 2 and 1 matches give [header, m,
					// m, spacer, header, m], 6 rows.
					sections = 3; // row types: matches 0, league headers 1, spacers 2

					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						Section section = new Section(item.getString("league"), item.getString("day"), item.getString("flag"));
						if (j != 0)
							arrayList.add(new LiveModel());
						arrayList.add(new LiveModel(section));

						System.out.println("System " + item.getString("league"));

						JSONArray matches = item.getJSONArray("matches");
						for (int k = 0; k < matches.length(); k++) {
							JSONObject item1 = matches.getJSONObject(k);

							// isNull is true for both absent and JSON null keys, so each match
							// field falls back to an empty string instead of throwing.
							mainLivescore = new MainLivescore(// match_id,
									item1.isNull("match_id") ? "" : item1
											.getString("match_id"),
									// host_id,
									item1.isNull("host_id") ? "" : item1
											.getString("host_id"),
									// guest_id,
									item1.isNull("guest_id") ? "" : item1
											.getString("guest_id"),
									// host_name,
									item1.isNull("hostname") ? "" : item1
											.getString("hostname"),
									// guest_name,
									item1.isNull("guestname") ? "" : item1
											.getString("guestname"),
									// score_h,
									item1.isNull("score_h") ? "" : item1
											.getString("score_h"),
									// score_g,
									item1.isNull("score_g") ? "" : item1
											.getString("score_g"),
									// current_period,
									item1.isNull("current_period") ? "" : item1
											.getString("current_period"),
									// competition_id,
									item1.isNull("competition_id") ? "" : item1
											.getString("competition_id"),
									// competition_title,
									item1.isNull("competition_title") ? "" : item1
											.getString("competition_title"),
									// fixture_info,
									item1.isNull("fixture_info") ? "" : item1
											.getString("fixture_info"),
									// group_id,
									item1.isNull("group_id") ? "" : item1
											.getString("group_id"),
									// match_status,
									item1.isNull("match_status") ? "" : item1
											.getString("match_status"),
									// match_start_time,
									item1.isNull("match_start_time") ? "" : item1
											.getString("match_start_time"),
									// match_day,
									item1.isNull("match_day") ? "" : item1
											.getString("match_day"),
									// minute,
									item1.isNull("minute") ? "" : item1
											.getString("minute"),
									// flag
									item1.isNull("flag") ? "" : item1
											.getString("flag"));

							
							arrayList.add(new LiveModel(mainLivescore));
						}

					}

					if (arrayList != null) {
						// A fresh adapter is built over the new list on every successful load
						// rather than the old one being updated.
						adapter = new SeparatedListAdapter(getActivity(), arrayList, sections);
					}
					livescore_listView.setAdapter(adapter);

					// Set again on each load; the listener reads the arrayList field when tapped,
					// so it always sees the latest rows.
					livescore_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// Positions are shifted down by one before indexing arrayList, so row
							// 0 of the list view is not an entry of arrayList; only rows of type 0
							// (matches) open details, and headers and spacers do nothing.
							if (arrayList.get(position - 1).isSection() == 0) {
								mainLivescore = arrayList.get(position - 1).getMainLivescore();
								// empty when the reply gave no start time: no date or time is sent then
								String start = mainLivescore.getMatch_start_time();
								// The start time is Unix seconds; for example 1500000000 times
								// 1000 gives the Date, which is then formatted in the device's
								// default time zone.
								long lg = start.isEmpty() ? 0 : Long.parseLong(start);
								Date date = new Date(lg * 1000); // * 1000 is
																	// to
																	// convert
																	// seconds
																	// to
																	// milliseconds
								SimpleDateFormat sdf = new SimpleDateFormat(
										"dd.MM.yyyy"); // the format of your date
								// With no start time, date and time are sent as empty strings
								// rather than a formatted epoch of zero.
								String formattedDate = start.isEmpty() ? "" : sdf.format(date);

								long lg1 = start.isEmpty() ? 0 : Long.parseLong(start);
								Date date1 = new Date(lg1 * 1000); // * 1000 is
																	// to
																	// convert
																	// seconds
																	// to
																	// milliseconds
								SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm"); // the
																						// format
																						// of
																						// your
																						// date
								String formattedTime = start.isEmpty() ? "" : sdf1.format(date1);

								String match_status = mainLivescore.getMatch_status();
								// The raw status is saved before match_status is overwritten with
								// its display form below.
								match_status1 = match_status;

								// Display mapping: not_started shows the kick-off time (for
								// example "19:45"), finished "FT", postponed "PST"; any other
								// status is passed through unchanged.
								if (match_status.equals("not_started")) {

									match_status = formattedTime;
								} else if (match_status.equals("active")) {

									// For a live match, minute "67" becomes "67'", but the
									// penalty_shootout and break periods replace it with "PS" and
									// "HT".
									match_status = mainLivescore.getMinute() + "'";
									if (mainLivescore.getCurrent_period().equals("penalty_shootout")) {
										match_status = "PS";
									} else if (mainLivescore.getCurrent_period().equals("break")) {
										match_status = "HT";
									}

								} else if (match_status.equals("finished")) {
									match_status = "FT";
								} else if (match_status.equals("postponed")) {
									match_status = "PST";
								}

								String matchid_str = mainLivescore.getMatch_id();

								Intent intent = new Intent(getActivity(), LiveScoreDetails.class);
								intent.putExtra("match_id", matchid_str);
								intent.putExtra("host_name",
										mainLivescore.getHostname());
								intent.putExtra("guest_name",
										mainLivescore.getGuestname());
								intent.putExtra("score_h",
										mainLivescore.getScore_h());
								intent.putExtra("score_g",
										mainLivescore.getScore_g());
								intent.putExtra("competition_id",
										mainLivescore.getCompetition_id());
								intent.putExtra("competition_title",
										mainLivescore.getCompetition_title());
								// "0" tells LiveScoreDetails to take the league title from
								// competition_title.
								intent.putExtra("value", "0");
								intent.putExtra("match_status", match_status);
								intent.putExtra("match_status1", match_status1);
								intent.putExtra("match_start_time", formattedDate);
								startActivity(intent);

							}

						}
					});

				} catch (Exception e) {
					Log.e("Exception", "" + e);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				Log.e("Exception", "" + throwable);
				// getActivity() is null once the fragment is detached, so the check is skipped
				// then; the toast and early spinner stop happen only when no network is connected,
				// and other failures are only logged.
				if (getActivity() != null && !isNetworkAvailable()) {
					Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
					livescore_listView.onRefreshComplete();
				}
			}
		});
		
	}

	/**
	 * True only when an active network exists and reports itself connected; needs an attached
	 * activity.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
