/*
 * Shows a full-screen image promotion built from a JSON object: the image at sekil_url is loaded
 * into the dialog, and once it loads, tapping it opens ReklamAbout with the object's url. Closing
 * through the close area or Back dismisses the dialog and stores sehv under popup_reklam in the
 * Popup_reklam preferences. The constructor only keeps the context and JSON; views and loading are
 * set up in onCreate.
 */
package az.hb.goalaz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class PopupReklam extends Dialog {

    AsyncHttpClient client;
    LinearLayout close_layout;
    ImageView popup_url;
    Context con;
    JSONObject jsonObject;

    private ImageView close;

    public PopupReklam(Context context, JSONObject object) {
        // Theme_Light makes the dialog fill the screen with the light platform theme.
        super(context, android.R.style.Theme_Light);

        this.con = context;
        this.jsonObject = object;
    }

    @Override
    public void onBackPressed() {
        this.dismiss();

        // Same preference write as the close area's handler; commit writes synchronously on the
        // calling thread.
        SharedPreferences prefs = con.getSharedPreferences("Popup_reklam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("popup_reklam", "sehv");
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.popup_reklam);

        client = new AsyncHttpClient();

        View v = findViewById(R.id.popup_reklam);


        popup_url = (ImageView) v.findViewById(R.id.popup_url);
        close = (ImageView) v.findViewById(R.id.close);
        close_layout = (LinearLayout) v.findViewById(R.id.close_layout);

        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        popup_url.setScaleType(ImageView.ScaleType.FIT_XY);

        // Set before the JSON is read, so the dialog can still be closed when the try block below
        // fails.
        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupReklam.this.dismiss();

                SharedPreferences prefs = con.getSharedPreferences("Popup_reklam", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("popup_reklam", "sehv");
                editor.commit();
            }
        });

        // getString throws if sekil_url or url is missing, and the catch only logs, leaving the
        // image empty.
        try {

            final String sekil_url = jsonObject.getString("sekil_url");
            final String url = jsonObject.getString("url");

            Picasso picasso = Picasso.with(con);

            picasso.load(sekil_url).into(popup_url, new Callback() {
                @Override
                public void onSuccess() {

                    // The click target is installed only after the image loads, so taps on an
                    // empty or failed image do nothing.
                    popup_url.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intentreklam = new Intent(con, ReklamAbout.class);
                            intentreklam.putExtra("url", url);

                            con.startActivity(intentreklam);
                        }
                    });
                }

                @Override
                public void onError() {
                    // Only a missing connection produces a toast; other load errors leave the
                    // image blank with no message.
                    if (!isNetworkAvailable()) {
                        Toast.makeText(con.getApplicationContext(), R.string.new_toast, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) con.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    }
}
