package az.hb.goalaz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also supplies a header view per item position.
 */
public interface StickyListHeadersAdapter extends ListAdapter{

    /**
     * Get a View that displays the header data at the specified position in
     * the set.
     *
     * @param position
     *            The position of the item within the adapter's data set whose
     *            header view we want.
     * @param convertView
     *            The old view to reuse, if possible. You should check that
     *            this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     * @return A View corresponding to the data at the specified position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * get the header id for the item at the specified position.
     *
     * @param position
     *            The position of the item within the adapter's data set whose
     *            header views we want.
     */
    public long getHeaderId(int position);
    
}
