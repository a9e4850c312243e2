package az.hb.goalaz.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hb.views.PinnedSectionListView;

/**
 * A pull-to-refresh list whose inner list pins its section headers. As in every
 * PullToRefreshListView, the refresh header takes position 0.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshListView {

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        // Replaces the library's default inner list with a PinnedSectionListView. attrs are passed
        // on so layout attributes still apply.
        return new PinnedSectionListView(context, attrs);
    }
}
