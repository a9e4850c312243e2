/*
 * Full-screen player for one video whose id arrives as the "video_id" intent extra, shown in a
 * DMWebVideoView that starts playing on its own.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import az.hb.goalaz.gui.DMWebVideoView;

public class DailyMotion extends Activity {

    private DMWebVideoView dailymotion;
    String video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailymotion);

        dailymotion = (DMWebVideoView) findViewById(R.id.dailymotion);

        Intent intent=getIntent();
        if(intent!=null){
            // Without this extra, video_id stays null and is still passed to setVideoId.
            video_id=intent.getStringExtra("video_id");
        }

        dailymotion.setVideoId(video_id,true);
        dailymotion.setAutoPlay(true);

    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to the view, which is given this activity; super is not called
        // here.
        dailymotion.handleBackPress(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause and resume reach the player only on Honeycomb (API 11) and newer; older devices
        // skip both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dailymotion.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dailymotion.onResume();
        }

    }
}
