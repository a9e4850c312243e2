package az.hb.goalaz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Settings page: a plain text about the sections of the app.
 */
public class BolmelerHaqqinda extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is only used for layout parameters here, and the fragment manager does the
        // attaching.
        return inflater.inflate(R.layout.bolmeler_haqqinda, container, false);
    }
}
