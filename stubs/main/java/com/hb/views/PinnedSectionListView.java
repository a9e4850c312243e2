/*
 * Stand-in for the outside library class com.hb.views.PinnedSectionListView: it hands all the work
 * on to the served package de.halfbit:pinned-section-listview, which is the same list under
 * another package name.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    /** An adapter whose view type isItemViewTypePinned names is pinned to the top while scrolling. */
    public interface PinnedSectionListAdapter
            extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    /**
     * Only the two-argument constructor exists here; the library class also has one taking a
     * style.
     */
    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
