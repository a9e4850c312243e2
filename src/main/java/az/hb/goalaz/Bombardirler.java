/*
 * Shows a ranked list of players for one league id, fetched as JSON from service8.php, together
 * with a tappable banner fetched from reklam.php. onCreateView reads the id from the fragment
 * arguments, starts both requests and returns the view at once, and the handlers fill the list and
 * the banner later. The loading image animates from the start of the list request until it
 * finishes, whatever the outcome. A failed list request gives a toast only when the fragment is
 * attached and the device has no connected network.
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

import az.hb.goalaz.adapters.BombardirlerAdapter;
import az.hb.goalaz.models.Bombardirlermodels;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Bombardirler extends Fragment {
    ListView listView;
    ArrayList<Bombardirlermodels> arrayList;
    BombardirlerAdapter adapter;
    AsyncHttpClient client;
    ImageView loadingxml;
    AnimationDrawable animationDrawable;
    ImageView bombardirler_live_reklam;

    int id;

    /**
     * Instance method, so it needs an existing Bombardirler to call it; the id is kept in the
     * arguments, so a fragment recreated by the system still has it.
     */
    public Bombardirler newInstance(int id_get) {
        Bombardirler bombardirler = new Bombardirler();

        Bundle args = new Bundle();
        args.putInt("id", id_get);
        bombardirler.setArguments(args);
        return bombardirler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bombardir, container, false);
        // The view has no arguments unless it was made through newInstance. Bundle.getInt gives 0
        // for a missing key, so in that case the request asks for liqa_uid=0.
        id = getArguments().getInt("id");

        client = new AsyncHttpClient();
        loadingxml = (ImageView) view.findViewById(R.id.loadingxml);
        bombardirler_live_reklam=(ImageView)view.findViewById(R.id.bombardirler_live_reklam);
        listView = (ListView) view.findViewById(R.id.listView_bombardirler);

        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException. The list handler below starts and stops it.
        animationDrawable = (AnimationDrawable) loadingxml.getBackground();

        client.get("http://sportapp.example/apps/service8.php?liqa_uid=" + id, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                animationDrawable.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // onFinish follows both success and failure, so the animation is stopped and the
                // image hidden in every case; the INVISIBLE in onFailure only repeats this.
                animationDrawable.stop();
                loadingxml.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // The reply must be an object whose "service" array holds one object per row.
                    // Each row needs all four keys, because getString throws on a missing one and
                    // the catch below then leaves the whole list unset, not just that row.
                    JSONArray array = jsonObject.getJSONArray("service");

                    // The list is built new for this response and handed to a new adapter, so rows
                    // from different responses never mix.
                    arrayList = new ArrayList<Bombardirlermodels>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject njson = array.getJSONObject(i);

                        Bombardirlermodels bombardirlermodels = new Bombardirlermodels(njson.getString("sirasi"), njson.getString("oyuncu_adi"), njson.getString("klubu"), njson.getString("qollarin sayi"));
                        arrayList.add(bombardirlermodels);
                    }

                    adapter = new BombardirlerAdapter(getActivity(), arrayList);
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // getActivity() is null once the fragment is detached, and isNetworkAvailable
                // needs it, so that check comes first. With a network present, a server error
                // shows no message and leaves the list empty.
                if (getActivity() != null && !isNetworkAvailable()) {
                    Toast.makeText(getActivity(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    loadingxml.setVisibility(View.INVISIBLE);
                }
            }

        });

        // The ad has a client of its own: requests on one client share its context, and two at once can
        // take each other's connection, so that one of them fails.
        new AsyncHttpClient().get("http://sportapp.example/apps/reklam.php?type=1", new AsyncHttpResponseHandler() {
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
                    JSONObject json_reklam = new JSONObject(new String(responseBody));
                    // The reply is a single object: "sekil_url" is the image shown in the banner
                    // and "url" is the address passed to ReklamAbout on a tap.
                    String url_reklam = json_reklam.getString("sekil_url");
                    String url = json_reklam.getString("url");
                    Picasso picasso = Picasso.with(getActivity());
                    picasso.load(url_reklam).into(bombardirler_live_reklam, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The tap handler is added only after Picasso has put the image in
                            // place, so a banner whose image fails to load does nothing when
                            // tapped.
                            bombardirler_live_reklam.setOnClickListener(new View.OnClickListener() {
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

                } catch (Exception ex) {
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
     * True only when there is an active network and it reports itself connected. It goes through
     * getActivity(), so the fragment must be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
