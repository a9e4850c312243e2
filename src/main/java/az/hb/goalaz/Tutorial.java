package az.hb.goalaz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * First-run tutorial: shows Tanitim, and its başla icon marks the tutorial as seen and opens the
 * main screen.
 */
public class Tutorial extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);

        findViewById(R.id.baslaicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashScreen only checks that the "tutorial" key exists.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                editor.putString("tutorial", "baxildi");
                // commit writes synchronously, so the key is stored before MainActivity starts.
                editor.commit();
                startActivity(new Intent(Tutorial.this, MainActivity.class));
                // Finishing removes the tutorial from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        });
    }
}
