/*
 * Shows the fixtures of one competition, picked by the competition_id and fullname extras, in a
 * list with pinned day headers, and scrolls to the most relevant match. onCreate reads the extras,
 * builds the views and requests the league's matches with the device's whole-hour timezone offset.
 * The reply is flattened into a single row list of spacers, day headers and matches. A tap on a
 * match row works out a short status label and a start date, then opens the match detail screen. A
 * second, separate request loads an advert image into its own view.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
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

public class LivescoreSMDetail extends Activity {

    ArrayList<QarshilashmalarModel> arrayList;
    QarshilashmalarAdapter adapter;
    AnimationDrawable animationDrawable;
    /**
     * The number of row types handed to the adapter. It is set to 3 once a reply is parsed.
     */
    int qarshilashmalar_sections=0;
    AsyncHttpClient client;
    QarshilasmalarSectionModel qarshilasmalarSectionModel;
    QarshilasmalarListModel qarshilasmalarListModel;
    PinnedSectionListView listView;
    String competition_id,fullname;
    TextView sm_detail_liqaadi;
    ImageView loadingxml;
    Integer time;
    ImageView qarshilasmalar_reklam;
    /**
     * Row indices used to choose where the list first scrolls, and -1 means no match with that
     * status has been seen yet. Both are reset to -1 at the start of every successful reply.
     */
    int activeposition=-1;
    int notstartetposition=-1;

    /**
     * The raw match_status of the last tapped match, sent alongside the display label.
     */
    String match_status1;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livescore_sm_detail);

        client = new AsyncHttpClient();

        Intent in=getIntent();
        // Both extras are the ones the competition list's tap handler puts in, and fullname
        // becomes the screen's title.
        if(in!=null){
            competition_id=in.getStringExtra("competition_id");
            fullname=in.getStringExtra("fullname");
        }
        loadingxml= (ImageView) findViewById(R.id.loadingxml);
        qarshilasmalar_reklam= (ImageView) findViewById(R.id.sm_live_reklam_detail);
        sm_detail_liqaadi=(TextView)findViewById(R.id.sm_detail_liqaadi);
        sm_detail_liqaadi.setText(fullname);
        listView=(PinnedSectionListView)findViewById(R.id.livescore_sm_details_lv);
        listView.setShadowVisible(false);
        // The default zone's offset at this moment, which includes daylight saving, divided by one
        // hour in milliseconds. Integer division drops the fraction toward zero, so +4:00 gives
        // 14400000/3600000 = 4 and -3:30 gives -12600000/3600000 = -3.
        time = (TimeZone.getDefault().getOffset(System.currentTimeMillis()))/3600000;
        // timezone offset in hours with an explicit sign, e.g. "+4"
        String timezone;
        if(time>=0){
            timezone="+"+time.toString();
        }
        else{
            timezone=time.toString();
        }
        Log.e("dsfdfd",timezone);
        // The competition id and the signed offset go into the query, for example timezone=+4. The
        // reply's items are grouped by day, and each day has its own matches array.
        client.get(MyApp.LIVESCORE_API + "/api/league.php?league="+this.competition_id+"&type=classic&timezone="+timezone, new AsyncHttpResponseHandler() {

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
                activeposition=-1;
                notstartetposition=-1;
                try{

                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray jsonArray=jsonObject.getJSONArray("items");
                    arrayList=new ArrayList<QarshilashmalarModel>();
                    qarshilashmalar_sections=3; // row types: matches 0, day headers 1, spacers 2
                    for(int i=0;i<jsonArray.length();i++){
                        // jsonObject is reused. It first holds the day object, from which the day,
                        // the league name and the matches array are read. Inside the inner loop it
                        // then holds each match, which is why the matches array is fetched before
                        // that loop starts.
                        jsonObject=jsonArray.getJSONObject(i);
                        qarshilasmalarSectionModel=new QarshilasmalarSectionModel(
                                jsonObject.getString("day"),
                                jsonObject.getString("league_fullname"));
                        // A spacer row goes before every day header except the first. So two days
                        // with two matches and one match give the rows [header, match, match,
                        // spacer, header, match].
                        if(i!=0){
                            arrayList.add(new QarshilashmalarModel());
                        }
                        arrayList.add(new QarshilashmalarModel(qarshilasmalarSectionModel));
                        JSONArray jsonArray1=jsonObject.getJSONArray("matches");
                        for(int j=0;j<jsonArray1.length();j++){
                            jsonObject=jsonArray1.getJSONObject(j);
                            qarshilasmalarListModel=new QarshilasmalarListModel(
                                    jsonObject.isNull("match_id") ? "" : jsonObject.getString("match_id"),
                                    jsonObject.isNull("host_id") ? "" : jsonObject.getString("host_id"),
                                    jsonObject.isNull("guest_id") ? "" : jsonObject.getString("guest_id"),
                                    jsonObject.isNull("hostname") ? "" : jsonObject.getString("hostname"),
                                    jsonObject.isNull("guestname") ? "" : jsonObject.getString("guestname"),
                                    jsonObject.isNull("score_h") ? "" : jsonObject.getString("score_h"),
                                    jsonObject.isNull("score_g") ? "" : jsonObject.getString("score_g"),
                                    jsonObject.isNull("current_period") ? "" : jsonObject.getString("current_period"),
                                    jsonObject.isNull("competition_id") ? "" : jsonObject.getString("competition_id"),
                                    jsonObject.isNull("competition_title") ? "" : jsonObject.getString("competition_title"),
                                    jsonObject.isNull("fixture_info") ? "" : jsonObject.getString("fixture_info"),
                                    jsonObject.isNull("group_id") ? "" : jsonObject.getString("group_id"),
                                    jsonObject.isNull("match_status") ? "" : jsonObject.getString("match_status"),
                                    jsonObject.isNull("match_start_time") ? "" : jsonObject.getString("match_start_time"),
                                    jsonObject.isNull("match_day") ? "" : jsonObject.getString("match_day"),
                                    jsonObject.isNull("minute") ? "" : jsonObject.getString("minute"),
                                    jsonObject.isNull("league_fullname") ? "" : jsonObject.getString("league_fullname"));
                            arrayList.add(new QarshilashmalarModel(qarshilasmalarListModel));

                            // The first active match and the first not-started match are each
                            // recorded as arrayList.size()-2, the row just above the match. In the
                            // example above, a first active match at index 5 is recorded as 4,
                            // which is its day header.
                            if(qarshilasmalarListModel.getMatch_status().equals("active")&&activeposition==-1){
                                activeposition=arrayList.size()-2;
                            }

                            if(qarshilasmalarListModel.getMatch_status().equals("not_started")&&notstartetposition==-1){
                                notstartetposition=arrayList.size()-2;
                            }
                        }

                    }
                    // The adapter gets the application context, the flattened rows and the
                    // row-type count.
                    adapter=new QarshilashmalarAdapter(getApplicationContext(),arrayList,qarshilashmalar_sections);
                    listView.setAdapter(adapter);

                    // The listener is set inside the reply handler, so it reads the arrayList this
                    // reply just built.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only rows whose isQarshilasmalarSection() is 0 respond, and by the
                            // row types above those are the matches.
                            if(arrayList.get(position).isQarshilasmalarSection()==0){
                                qarshilasmalarListModel=arrayList.get(position).getQarshilasmalarListModel();

                                // empty when the reply gave no start time: no date or time is sent then
                                String start=qarshilasmalarListModel.getMatch_start_time();
                                // match_start_time is in unix seconds and is multiplied by 1000
                                // for Date. The date and the time are both formatted in the
                                // device's default zone, so a start of 3600 gives 01.01.1970 and
                                // 01:00 in a UTC zone.
                                long unixSeconds=start.isEmpty()?0:Long.parseLong(start);
                                Date date=new Date(unixSeconds*1000L);
                                SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
                                String formattedDate=start.isEmpty()?"":sdf.format(date);

                               long unixSeconds1=start.isEmpty()?0:Long.parseLong(start);
                               Date date1=new Date(unixSeconds1*1000L);
                                SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
                                String formattedTime=start.isEmpty()?"":sdf1.format(date1);
                                // The raw status is kept in match_status1, while matchstatus
                                // becomes the label. not_started shows the start time. active
                                // shows the minute, such as 67', which PS replaces during a
                                // penalty shootout and HT replaces at the break. finished gives FT
                                // and postponed gives PST. Any other status passes through
                                // unchanged.
                                String matchstatus=qarshilasmalarListModel.getMatch_status();
                                match_status1=matchstatus;
                                if(matchstatus.equals("not_started")){
                                    Log.e("loooo",matchstatus);
                                    matchstatus=formattedTime;
                                }
                                else if(matchstatus.equals("active")){
                                    matchstatus=qarshilasmalarListModel.getMinute()+"'";
                                    if(qarshilasmalarListModel.getCurrent_period().equals("penalty_shootout")){
                                        matchstatus="PS";
                                    }
                                    else if(qarshilasmalarListModel.getCurrent_period().equals("break")){
                                        matchstatus="HT";
                                    }

                                }
                                else if(matchstatus.equals("finished")){
                                    matchstatus="FT";
                                }
                                else if(matchstatus.equals("postponed")){
                                    matchstatus="PST";
                                }

                                String matchid_str=qarshilasmalarListModel.getMatch_id();
                                // LiveScoreDetails receives the label as match_status, the raw
                                // value as match_status1, and only the date, not the time, as
                                // match_start_time.
                                Intent intent=new Intent(getApplicationContext(),LiveScoreDetails.class);
                                intent.putExtra("match_id",matchid_str);
                                intent.putExtra("host_name",qarshilasmalarListModel.getHostname());
                                intent.putExtra("guest_name",qarshilasmalarListModel.getGuestname());
                                intent.putExtra("score_h",qarshilasmalarListModel.getScore_h());
                                intent.putExtra("score_g",qarshilasmalarListModel.getScore_g());
                                intent.putExtra("match_status", matchstatus);
                                intent.putExtra("match_start_time", formattedDate);
                                intent.putExtra("match_status1",match_status1);
                                intent.putExtra("league_fullname",qarshilasmalarListModel.getLeague_fullname());
                                intent.putExtra("value","1");
                                startActivity(intent);
                            }
                        }
                    });


                }catch(Exception e){
                    Log.e("Exception","" + e);
                    return; // nothing parsed, nothing to scroll
                }

                // scroll to the first live match, else the first upcoming one, else the end
                if (activeposition==-1){
                if (notstartetposition==-1){
               // When no match has either status, the target is the second-to-last row, for
               // example index 4 of six rows.
               activeposition=arrayList.size()-2;

            }
                    else {
                    // Otherwise the recorded index of the first not-started match is used.
                    activeposition=notstartetposition;
                }
                }

                // Selecting a row brings it to the top of the list, so the row above the match,
                // its header or the match before it, stays in view.
                listView.setSelection(activeposition);

            }



            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error){
                // Only a missing connection produces the toast. Any other failure shows nothing.
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(),R.string.new_toast,Toast.LENGTH_SHORT).show();
                }
            }

        });
        // The ad has a client of its own: requests on one client share its context, and two at once can
        // take each other's connection, so that one of them fails.
        new AsyncHttpClient().get("http://portal.example/apps/reklam.php?type=1", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {

                // Handles the advert the same way as the competition list does. Both keys are
                // required, and the click action is attached only once the image has loaded.
                // Picasso and the launch both use the application context.
                try{
                    JSONObject jsonreklam=new JSONObject(new String(responseBody));
                    final String sekil_url=jsonreklam.getString("sekil_url");
                    final String url=jsonreklam.getString("url");
                    Picasso picasso=Picasso.with(getApplicationContext());
                    picasso.load(sekil_url).into(qarshilasmalar_reklam, new Callback() {
                        @Override
                        public void onSuccess() {
                            qarshilasmalar_reklam.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentreklam=new Intent(getApplicationContext(), ReklamAbout.class);
                                    intentreklam.putExtra("url",url);
                                    startActivity(intentreklam);
                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });



                }catch(Exception e){
                    Log.e("Exception", "" + e);
                }
            }

            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });



    }


    /**
     * Returns true only when an active network exists and reports that it is connected. The
     * application context is used to get the connectivity service.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager=(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }
}
