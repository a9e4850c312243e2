package az.hb.goalaz.gui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip over a ViewPager; the drawing and the page listener come from
 * com.astuetz.PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
