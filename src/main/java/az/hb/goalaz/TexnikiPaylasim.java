package az.hb.goalaz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Settings page: a plain text about the technical and sharing features.
 */
public class TexnikiPaylasim extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, and the fragment manager places the view.
        return inflater.inflate(R.layout.texniki_paylasim, container, false);
    }
}
