/*
 * Shows a competition's fixtures as a pinned-section list, fetched from the live-score API for the
 * competition id in the fragment's arguments and the device's whole-hour UTC offset. The JSON
 * reply is flattened into one list of rows: a day header per block, a spacer row before each block
 * but the first, and one row per match. While it builds the list, it notes the first active and
 * the first not-started match, so the list can open scrolled near them. Tapping a match row turns
 * its start time and status into display strings and opens the match details screen. A second,
 * separate request loads an ad image, which becomes clickable only once it has loaded.
 */
package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import az.hb.goalaz.adapters.QarshilashmalarAdapter;
import az.hb.goalaz.models.QarshilashmalarModel;
import az.hb.goalaz.models.QarshilasmalarListModel;
import az.hb.goalaz.models.QarshilasmalarSectionModel;
import az.hb.goalaz.utils.MyApp;

import com.hb.views.PinnedSectionListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Qarshilashmalar extends Fragment {
    /**
     * Holds the last match row built while parsing, and later the row last tapped; the parse loop
     * and the click listener both write it.
     */
    QarshilasmalarListModel qarshilasmalarListModel;
    AsyncHttpClient client;
    ArrayList<QarshilashmalarModel> arrayList;
    PinnedSectionListView listView;
    QarshilashmalarAdapter adapter;
    AnimationDrawable animationDrawable;
    QarshilasmalarSectionModel qarshilasmalarSectionModel;
    /**
     * Read from the arguments in onCreateView and sent as the league parameter of the fixtures
     * request.
     */
    String competition_id;
    ImageView loadingxml,qarshilasmalar_reklam;
    /**
     * Raw status of the last tapped match, sent to the details screen next to the display label.
     */
    String match_status1;
    /**
     * Whole hours of the device's current UTC offset, set in onCreateView before the request is
     * built.
     */
    Integer time;


    int qarshilashmalar_sections=0;
    /**
     * Row to scroll to for the first active match, -1 until one is found; after parsing it is
     * reused as the final scroll target.
     */
    int activeposition=-1;
    /**
     * Row noted for the first not-started match, or -1 if the reply has none.
     */
    int notstartetposition=-1;
    /**
     * Instance method, so a caller needs an existing Qarshilashmalar to build another one. The id
     * is kept in the arguments, so a fragment recreated by the system still has it.
     */
    public Qarshilashmalar newInstance(String competition_id){
        Qarshilashmalar qarshilashmalar=new Qarshilashmalar();
        Bundle args=new Bundle();
        args.putString("competition_id",competition_id);
        qarshilashmalar.setArguments(args);
        return qarshilashmalar;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.qarshilashmalar, container, false);
        // Needs arguments holding competition_id, as newInstance sets them; a fragment built
        // without arguments fails here because getArguments() returns null.
        competition_id=getArguments().getString("competition_id");
        client = new AsyncHttpClient();

        loadingxml= (ImageView) view.findViewById(R.id.loadingxml);
        qarshilasmalar_reklam= (ImageView) view.findViewById(R.id.qarshilasmalar_reklam);
        listView = (PinnedSectionListView) view.findViewById(R.id.qarshilashmalar_listView);

        listView.setShadowVisible(false);



        /* Nechinci proyanzondadigin tapiriq */
        time= TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        // An offset of 4 hours becomes "+4", zero becomes "+0", and a negative value such as -5
        // already carries its minus sign from toString. The hours above come from integer
        // division, which drops the fraction toward zero, so a +5:30 zone (19800000 ms) is sent as
        // "+5".
        String timezone;
        if (time>=0){
            timezone="+"+time.toString();
        }else {
            timezone=time.toString();
        }
        Log.e("dsfdfd", timezone);

        // The reply is read as day blocks under "items", each holding "day", "league_fullname" and
        // a "matches" array.
        client.get(MyApp.LIVESCORE_API + "/api/league.php?league="+competition_id+"&type="+"classic"+"&timezone="+timezone, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Reset on every reply, so positions from an earlier parse don't carry over.
                activeposition=-1;
                notstartetposition=-1;
                try {
                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray items=jsonObject.getJSONArray("items");
                     arrayList=new ArrayList<QarshilashmalarModel>();
                    // The adapter's view-type count: matches 0, day headers 1 and spacers 2.
                    qarshilashmalar_sections=3;
                    for (int i=0;i<items.length();i++){

                        JSONObject item=items.getJSONObject(i);

                        qarshilasmalarSectionModel=new QarshilasmalarSectionModel((item.getString("day")),(item.getString("league_fullname")));
                        // Two days with two matches and one match come out as header, match,
                        // match, spacer, header, match: six rows, with the no-argument model as
                        // the spacer.
                        if (i != 0) {
                            arrayList.add(new QarshilashmalarModel());
                        }
                        arrayList.add(new QarshilashmalarModel(qarshilasmalarSectionModel));

                        JSONArray matches=item.getJSONArray("matches");

                        for (int y=0;y<matches.length();y++){
                            JSONObject itemx=matches.getJSONObject(y);
                            // isNull is true for a missing key as well as for JSON null, so every
                            // field is a string and the status checks below can call equals
                            // directly.
                            qarshilasmalarListModel=new QarshilasmalarListModel(
                                    (itemx.isNull("match_id")?"" :itemx.getString("match_id")),
                                    (itemx.isNull("host_id")?"" :itemx.getString("host_id")),
                                    (itemx.isNull("guest_id")?"" :itemx.getString("guest_id")),
                                    (itemx.isNull("hostname")?"" :itemx.getString("hostname")), // hostname
                                    (itemx.isNull("guestname")?"" :itemx.getString("guestname")), //  guestname
                                    (itemx.isNull("score_h")?"" :itemx.getString("score_h")),
                                    (itemx.isNull("score_g")?"" :itemx.getString("score_g")),
                                    (itemx.isNull("current_period")?"" :itemx.getString("current_period")),
                                    (itemx.isNull("competition_id")?"" :itemx.getString("competition_id")),
                                    (itemx.isNull("competition_title")?"" :itemx.getString("competition_title")),
                                    (itemx.isNull("fixture_info")?"" :itemx.getString("fixture_info")),
                                    (itemx.isNull("group_id")?"" :itemx.getString("group_id")),
                                    (itemx.isNull("match_status")?"" :itemx.getString("match_status")),
                                    (itemx.isNull("match_start_time")?"" :itemx.getString("match_start_time")), // match start time
                                    (itemx.isNull("match_day")?"" :itemx.getString("match_day")),
                                    (itemx.isNull("minute")?"" :itemx.getString("minute")), // minute
                                    (itemx.isNull("league_fullname")?"" :itemx.getString("league_fullname"))); // league_fullname
                            arrayList.add(new QarshilashmalarModel(qarshilasmalarListModel));
                            if (qarshilasmalarListModel.getMatch_status().equals("active") && activeposition==-1){
                                // size-2 is the row just above the match added here: the day
                                // header for a block's first match, otherwise the previous match.
                                // Only the first active match is kept, because the check needs
                                // activeposition still at -1.
                                activeposition=arrayList.size()-2;

                            }
                            if (qarshilasmalarListModel.getMatch_status().equals("not_started") && notstartetposition==-1){
                                // Same rule as for active matches: the row above the first
                                // not-started match.
                                notstartetposition=arrayList.size()-2;
                                }

                        }


                    }


                    // The adapter and click listener are attached only when the whole reply has
                    // parsed; a parse exception skips both.
                    adapter=new QarshilashmalarAdapter(getActivity(),arrayList,qarshilashmalar_sections);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only match rows open the details screen; taps on headers and spacers
                            // do nothing.
                            if (arrayList.get(position).isQarshilasmalarSection()==0) {
                                qarshilasmalarListModel=arrayList.get(position).getQarshilasmalarListModel();
                                /* match_start_time parse; "" when the reply gave none, and then no date or time is sent */
                                String start=qarshilasmalarListModel.getMatch_start_time();
                                // match_start_time is read as seconds since the epoch, hence the
                                // factor of 1000; both the date and the time are formatted in the
                                // device's default time zone.
                                long lg=start.isEmpty()?0:Long.parseLong(start);
                                Date date = new Date(lg * 1000);
                                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
                                String formatted = start.isEmpty()?"":format.format(date);

                                /* Senin yox matchin saatini gonder */
                                long lgx=start.isEmpty()?0:Long.parseLong(start);
                                Date datex = new Date(lgx * 1000);
                                SimpleDateFormat formatx = new SimpleDateFormat("HH:mm");
                                String formattedx = start.isEmpty()?"":formatx.format(datex);
                                /* match cedvelinde yuxarida gosterilen emeliyyat ( minute -> deqiqede nece edib) */
                                String lastminute=qarshilasmalarListModel.getMatch_status();
                                match_status1=qarshilasmalarListModel.getMatch_status();
                                if (match_status1.equals("not_started"))
                                {
                                    Log.e("loooo",match_status1);
                                    lastminute=formattedx;
                                }else if (match_status1.equals("active")) {
                                    // An active match at minute 67 shows "67'", unless its period
                                    // is penalty_shootout or break, which replace that with PS or
                                    // HT.
                                    lastminute=qarshilasmalarListModel.getMinute()+"'";

                                   if (qarshilasmalarListModel.getCurrent_period().equals("penalty_shootout")){
                                      lastminute="PS";
                                     } else if (qarshilasmalarListModel.getCurrent_period().equals("break")){
                                       lastminute="HT";
                                    }

                                }
                                else if (match_status1.equals("finished")){
                                    lastminute="FT";
                                }else if (match_status1.equals("postponed")){
                                    lastminute="PST";
                                }
                                        // The details screen gets both the display label and the
                                        // raw status, plus the date string, which is empty when
                                        // the reply gave no start time.
                                        String matchid_str=qarshilasmalarListModel.getMatch_id();
                                        Intent intent=new Intent(getActivity(),LiveScoreDetails.class);
                                        intent.putExtra("match_id",matchid_str);
                                        intent.putExtra("host_name",qarshilasmalarListModel.getHostname());
                                        intent.putExtra("guest_name",qarshilasmalarListModel.getGuestname());
                                        intent.putExtra("score_h",qarshilasmalarListModel.getScore_h());
                                        intent.putExtra("score_g",qarshilasmalarListModel.getScore_g());
                                        intent.putExtra("match_status",lastminute);
                                        intent.putExtra("match_start_time",formatted);
                                        intent.putExtra("match_status1",match_status1);
                                        intent.putExtra("league_fullname",qarshilasmalarListModel.getLeague_fullname());
                                        intent.putExtra("value","1");
                                        startActivity(intent);


                            }
                        }
                    });
                } catch (Exception ex) {
                    // Parse errors are only logged; the list keeps whatever adapter it had before.
                    Log.e("Exception", "" + ex);
                    return;
                }

                // Scroll target preference: the first active match, otherwise the first
                // not-started match, otherwise size-2, two rows before the end of the list. A
                // reply that failed to parse returned above, with no list to scroll.
                if (activeposition == -1) {
                    if (notstartetposition == -1) {
                        activeposition = arrayList.size() - 2;
                    } else {
                        activeposition = notstartetposition;
                    }
                }

                // Example: no active match, and the first not-started match was added when the
                // list held 9 rows, gives 9-2 = 7, so the list opens at row 7.
                listView.setSelection(activeposition);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // getActivity() is checked first because isNetworkAvailable dereferences it; when
                // a network is up, the failure shows nothing.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The ad has a client of its own: requests on one client share its context, and two at once can
        // take each other's connection, so that one of them fails.
        new AsyncHttpClient().get("http://news-portal.example/apps/reklam.php?type=1", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                try {
                    // The ad reply must hold "sekil_url", the image address, and "url", the link
                    // passed to the ad screen.
                    final JSONObject jsonreklam=new JSONObject(new String(responseBody));
                    String sekil_url=jsonreklam.getString("sekil_url");
                    final String url=jsonreklam.getString("url");

                    Picasso picasso=Picasso.with(getActivity());
                    // The click listener is set only in Picasso's success callback, so an image
                    // that fails to load gets no listener.
                    picasso.load(sekil_url).into(qarshilasmalar_reklam, new Callback() {
                        @Override
                        public void onSuccess() {
                            qarshilasmalar_reklam.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentreklam=new Intent(getActivity(),ReklamAbout.class);
                                    intentreklam.putExtra("url",url);
                                    startActivity(intentreklam);
                                }
                            });

                        }

                        @Override
                        public void onError() {

                        }
                    });

                } catch (Exception ex) {
                    // A reply missing either key is only logged, and the ad view keeps what the
                    // layout gave it.
                    Log.e("Exception", "" + ex);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });




        return view;
    }

    /**
     * Returns false when there is no active network or it isn't connected; it must be called while
     * the fragment is attached, since it uses getActivity().
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    }
