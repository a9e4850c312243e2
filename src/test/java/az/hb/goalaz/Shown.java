package az.hb.goalaz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import az.hb.goalaz.stubs.Host;

import java.util.List;

/** What the tests read off a screen: the visible texts of a view or of a list row, top to bottom. */
final class Shown {

    private Shown() {
    }

    /** Scrolls the row at position (header rows count) into view, as a finger would, and reads it. */
    static List<String> row(AdapterView<?> list, int position) {
        // Reading a row scrolls the list with setSelection, so the list is left at that position
        // afterwards.
        return Host.texts(Host.rowView(list, position));
    }

    /** The rows a list holds, without the header and footer rows of a pull-to-refresh list. */
    static int items(ListView list) {
        // For example, a count of 12 with one header and one footer gives 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The drawable resource an ImageView shows, 0 for none. */
    static int image(View view, int id) {
        ImageView image = (ImageView) view.findViewById(id);
        // A missing drawable gives 0 rather than a failure.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
