/*
 * Shows the competitions returned by the ongoing-matches endpoint in a pull-to-refresh list, and
 * opens a competition's fixtures when one is tapped. onCreateView builds the views, sends an
 * analytics screen hit and calls getRefreshedData. The pull gesture calls getRefreshedData again.
 * That method fires two independent requests, one for the competition list and one for an advert
 * image. The list reply replaces arrayList and the adapter, and its date is kept in ls_sm_date so
 * a tap can pass it on with the competition's name and id. The list request's start and finish
 * callbacks drive the loading animation.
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
import android.widget.TextView;
import android.widget.Toast;

import az.hb.goalaz.adapters.LiveScoreSMAdapter;
import az.hb.goalaz.models.LiveScoreSModel;
import az.hb.goalaz.utils.MyApp;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveScoreSM extends Fragment {

    View view;
    Tracker tracker;

    AsyncHttpClient client;
    /**
     * Rebuilt on every successful list reply, and tap positions index into it, so it has to match
     * the rows the adapter currently shows.
     */
    ArrayList<LiveScoreSModel> arrayList;
    LiveScoreSModel liveScoreSModel;
    LiveScoreSMAdapter liveScoreSMAdapter;
    /**
     * Holds the date string from the last list reply, and its text is what the detail screen
     * receives as "date".
     */
    TextView ls_sm_date;
    ImageView sm_live_reklam;
    Integer time;
    PullToRefreshListView livescore_sm_listview;
    ImageView livescore_sm_loading;
    AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        view=inflater.inflate(R.layout.live_score_sm, container, false);

        // The screen name is set before sending, so each creation of this view records its
        // app-view hit under this screen's title.
        tracker=((MyApp) getActivity().getApplication()).getAppTracker();
        tracker.setScreenName(getString(R.string.livescore_sm));
        tracker.send(new HitBuilders.AppViewBuilder().build());


        client = new AsyncHttpClient();
        ls_sm_date= (TextView)view.findViewById(R.id.ls_sm_date);
        sm_live_reklam= (ImageView) view.findViewById(R.id.sm_live_reklam);

        livescore_sm_listview=(PullToRefreshListView)view.findViewById(R.id.livescore_sm_listview);
        // Only a pull down from the top of the list refreshes it. Each pull stamps the current
        // date and time as the last-updated label and then fetches the data again.
        livescore_sm_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        time = (TimeZone.getDefault().getOffset(System.currentTimeMillis()))/3600000;

        livescore_sm_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getRefreshedData();
            }
        });

        // The animation has to be fetched before the first getRefreshedData call below, because
        // that request's onStart starts it at once.
        livescore_sm_loading= (ImageView) view.findViewById(R.id.livescore_sm_loading);
        animationDrawable= (AnimationDrawable) livescore_sm_loading.getBackground();

        getRefreshedData();


        livescore_sm_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies position 0
                LiveScoreSModel liveScoreSModel=arrayList.get(position-1);
                Intent intent=new Intent(getActivity(),LivescoreSMDetail.class);
                intent.putExtra("fullname", liveScoreSModel.getFullname());
                intent.putExtra("competition_id", liveScoreSModel.getCompetition_id());
                intent.putExtra("date",ls_sm_date.getText());
                startActivity(intent);
            }
        });
        return view;
    }

    private void getRefreshedData() {
        client.get(MyApp.LIVESCORE_API + "/api/ongoing.php", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                livescore_sm_loading.setVisibility(View.INVISIBLE);
                livescore_sm_listview.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));

                try{

                    JSONObject jsonObject=new JSONObject(new String(responseBody));
                    JSONArray jsonArray=jsonObject.getJSONArray("response");
                    // The date is read before the loop because the loop reassigns jsonObject to
                    // each element of the response array.
                    ls_sm_date.setText(jsonObject.getString("date"));
                    // A fresh list for every reply, so a refresh replaces the rows rather than
                    // adding to them.
                    arrayList=new ArrayList<LiveScoreSModel>();
                    for(int i=0;i<jsonArray.length();i++){
                        jsonObject=jsonArray.getJSONObject(i);
                        liveScoreSModel=new LiveScoreSModel(jsonObject.getString("competition_id"),
                                jsonObject.getString("flag"),
                                jsonObject.getString("fullname"),
                                jsonObject.getString("live"),
                                jsonObject.getString("today"));
                        arrayList.add(liveScoreSModel);
                    }

                    if(arrayList!=null){
                        liveScoreSMAdapter=new LiveScoreSMAdapter(getActivity(), arrayList);
                    }
                    livescore_sm_listview.setAdapter(liveScoreSMAdapter);
                }catch(Exception e){
                    // A missing key or a malformed body ends parsing here, and is only logged.
                    Log.e("Exception","" + e);
                }


            }
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error){
                Log.e("Exception", "" + error);
                // getActivity() is null once the fragment is detached, so the connectivity check
                // and the toast run only while the fragment is attached and no connected network
                // exists. Any other failure is only logged above.
                if(getActivity()!=null && !isNetworkAvailable()){
                    Toast.makeText(getActivity(),R.string.new_toast,Toast.LENGTH_SHORT).show();
                    livescore_sm_loading.setVisibility(View.INVISIBLE);
                    livescore_sm_listview.onRefreshComplete();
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

                try{
                    JSONObject jsonreklam=new JSONObject(new String(responseBody));
                    // The reply has to carry both sekil_url, the image to show, and url, the page
                    // opened on a tap. If either is missing, parsing throws and no advert is
                    // shown.
                    final String sekil_url=jsonreklam.getString("sekil_url");
                    final String url=jsonreklam.getString("url");
                    Picasso picasso=Picasso.with(getActivity());
                    picasso.load(sekil_url).into(sm_live_reklam, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The tap handler is attached only after Picasso reports that the
                            // image loaded, so an image that fails to load leaves the view with no
                            // click action.
                            sm_live_reklam.setOnClickListener(new View.OnClickListener() {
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
     * onFailure caller checks getActivity() for null first, because this method goes through the
     * activity.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo!=null && activeNetworkInfo.isConnected();
    }
}
