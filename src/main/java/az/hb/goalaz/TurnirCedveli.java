/*
 * Shows a league table for one competition, selected by the competition_id and liqa arguments,
 * alongside an ad banner. onCreateView starts two independent requests. The standings request
 * parses the items array in one of two shapes, depending on liqa. The ad request loads an image
 * into turnir_reklam and makes it open ReklamAbout once the image is shown. With liqa "1" each
 * item is one team row for TurnirCedveliAdapter; with "0" each item is a group that holds a teams
 * array, flattened into spacer, header and team rows for StandingsAdapter; any other value leaves
 * the list empty.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import az.hb.goalaz.adapters.StandingsAdapter;
import az.hb.goalaz.adapters.TurnirCedveliAdapter;
import az.hb.goalaz.models.StandingSection;
import az.hb.goalaz.models.StandingsModel;
import az.hb.goalaz.models.TurnirCedvelimodels;
import az.hb.goalaz.utils.MyApp;

import com.hb.views.PinnedSectionListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TurnirCedveli extends Fragment {

    TurnirCedveliAdapter adapter;
    StandingsAdapter standingsAdapter;
    ListView n_listView;
    ImageView loadingxml;
    /**
     * Both adapters are set on this pinned-section list, whichever layout liqa selects.
     */
    PinnedSectionListView listView;
    ImageView turnir_reklam;
    AsyncHttpClient client;
    String competition_id;
    String liqa;
    AnimationDrawable animationDrawable;
    /**
     * Flat team rows for the liqa "1" layout, rebuilt on each successful response.
     */
    ArrayList<TurnirCedvelimodels> arrayList;
    /**
     * This is an instance method, yet it returns a new fragment. Both values are kept in the
     * arguments, so a fragment recreated by the system still has them.
     */
    public TurnirCedveli newInstance(String competition_id, String liqa) {
        TurnirCedveli turnirCedveli = new TurnirCedveli();
        Bundle args = new Bundle();
        args.putString("competition_id", competition_id);
        args.putString("liqa", liqa);
        turnirCedveli.setArguments(args);
        return turnirCedveli;
    }

    /**
     * Last team parsed in the grouped layout; the parse loop is its only user.
     */
    TurnirCedvelimodels turnirCedvelimodels;
    /**
     * Mixed rows for the grouped layout: a spacer before every group except the first, then the
     * group header, then that group's teams.
     */
    ArrayList<StandingsModel> arrayListStandings;
    /**
     * Stays 0 until a grouped response is parsed.
     */
    int standingSections = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.turnircedveli, container, false);
        // getArguments() must not be null here, so the fragment has to come from newInstance or be
        // given the same two arguments.
        competition_id = getArguments().getString("competition_id");
        liqa = getArguments().getString("liqa");
        client = new AsyncHttpClient();

        loadingxml = (ImageView) view.findViewById(R.id.loadingxml);
        turnir_reklam = (ImageView) view.findViewById(R.id.turnir_reklam);
        listView = (PinnedSectionListView) view.findViewById(R.id.turnir_listview);

        animationDrawable = (AnimationDrawable) loadingxml.getBackground();

        Log.e("competition_id", "" + competition_id);


        // LIVESCORE_API is the base URL from MyApp, and competition_id goes into the query
        // unchanged.
        client.get(MyApp.LIVESCORE_API + "/api/stand.php?league=" + competition_id, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                animationDrawable.stop();
                loadingxml.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // liqa selects the JSON shape: "1" means one item per team, with no grouping.
                if (liqa.equals("1")) {
                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        JSONArray jsonArray = json.getJSONArray("items");
                        arrayList = new ArrayList<>();
                        for (int j=0;j<jsonArray.length();j++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            // Every field is read as a string; a missing key throws, and because
                            // the adapter is set only after the loop, nothing is shown.
                            TurnirCedvelimodels turnirCedvelimodels = new TurnirCedvelimodels(jsonObject.getString("team_id"),jsonObject.getString("team_name"),jsonObject.getString("team_fullname"),
                                    jsonObject.getString("position"),jsonObject.getString("points"),jsonObject.getString("won"),jsonObject.getString("drawn"),jsonObject.getString("lost"),
                                    jsonObject.getString("scored"),jsonObject.getString("conceeded"),jsonObject.getString("group"));
                            arrayList.add(turnirCedvelimodels);
                        }
                        adapter = new TurnirCedveliAdapter(getActivity(), arrayList);
                        listView.setAdapter(adapter);

                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                    }

                } else if (liqa.equals("0")) {

                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        JSONArray jsonArray = json.getJSONArray("items");
                        arrayListStandings = new ArrayList<>();
                        // The adapter's view-type count: teams 0, group headers 1 and spacers 2.
                        standingSections = 3;
                        // For two groups of four teams, the rows become header A, four teams, a
                        // spacer, header B and four teams, which makes 11 rows.
                        for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                        StandingSection standingSection = new StandingSection(jsonObject.getString("group"));
                            // empty row between groups
                            if (k != 0)
                            arrayListStandings.add(new StandingsModel());
                            arrayListStandings.add(new StandingsModel(standingSection));
                            JSONArray teams_detail = jsonObject.getJSONArray("teams");
                            for (int j = 0; j<teams_detail.length();j++){
                                JSONObject detailObj = teams_detail.getJSONObject(j);
                                turnirCedvelimodels = new TurnirCedvelimodels(detailObj.getString("team_id"),detailObj.getString("team_name"),detailObj.getString("team_fullname"),
                                        detailObj.getString("position"),detailObj.getString("points"),detailObj.getString("won"),detailObj.getString("drawn"),detailObj.getString("lost"),
                                        detailObj.getString("scored"),detailObj.getString("conceeded"),detailObj.getString("group"));
                                arrayListStandings.add(new StandingsModel(turnirCedvelimodels));
                            }
                        }

                        standingsAdapter = new StandingsAdapter(getActivity(),arrayListStandings,standingSections);
                        listView.setAdapter(standingsAdapter);
                    }catch (Exception e){
                        Log.e("Exception", "" + e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Only the no-network case shows a toast; onFinish already hides the loading image
                // in every case.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loadingxml.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The ad request runs in parallel with the table request, and neither one waits for the
        // other.
        // The ad has a client of its own: requests on one client share its context, and two at once can
        // take each other's connection, so that one of them fails.
        new AsyncHttpClient().get("http://sports-portal.example/apps/reklam.php?type=1", new AsyncHttpResponseHandler() {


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
                    JSONObject jsonreklam = new JSONObject(new String(responseBody));
                    String sekil_url = jsonreklam.getString("sekil_url");
                    final String url = jsonreklam.getString("url");

                    // Picasso loads sekil_url into the banner asynchronously; the click listener
                    // is attached only after the image is shown, so a banner that fails to load
                    // never opens anything.
                    Picasso mPicasso = Picasso.with(getActivity());
                    mPicasso.load(sekil_url).into(turnir_reklam, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            turnir_reklam.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intentreklam = new Intent(getActivity(), ReklamAbout.class);
                                    // The ad target travels under the "url" extra key.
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

            // A failed ad request leaves the banner empty and does nothing else.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

        return view;
    }
    /**
     * True only when an active network exists and reports itself connected; the caller checks
     * getActivity() first, because it is dereferenced here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
