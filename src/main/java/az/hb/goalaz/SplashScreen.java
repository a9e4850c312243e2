/*
 * Shows a splash layout for three seconds, then opens Tutorial when MyPrefsFile has no "tutorial"
 * value, or MainActivity otherwise. On the MainActivity path it also writes "yanlish" to the
 * popup_reklam preference that SonXeberler reads before showing its ad. Back or leaving the screen
 * cancels the timer and finishes, so the next screen is not opened.
 */
package az.hb.goalaz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;

public class SplashScreen extends Activity {
    /**
     * Set by getPreference on both branches during onCreate, so onBackPressed and onPause always
     * find it assigned.
     */
    CountDownTimer tim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        getPreference();

    }

    private void getPreference() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String restored = sharedPreferences.getString("tutorial", null);
        if (restored == null) {
            // 3000 ms in total with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
            tim = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Intent intent = new Intent(SplashScreen.this, Tutorial.class);
                    startActivity(intent);
                    System.gc();
                }
            };
            tim.start();
        } else {
            tim = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    System.gc();
                    // Overwrites any earlier value on every launch that reaches MainActivity;
                    // commit writes it synchronously.
                    SharedPreferences sharedPreferences = getSharedPreferences(
                            "Popup_reklam",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences
                            .edit();
                    editor.putString("popup_reklam", "yanlish");
                    editor.commit();
                }
            };
            tim.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops onFinish from starting the next screen after the splash has gone.
        tim.cancel();
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash from the back stack once the next activity covers
        // it; a user who leaves before the timer ends is not sent on to the next screen.
        tim.cancel();
        this.finish();
    }
}
