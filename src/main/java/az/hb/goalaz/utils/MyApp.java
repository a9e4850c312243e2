package az.hb.goalaz.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApp extends Application {
    private Tracker mTracker;

    /**
     * Base address of the live-score API. The system property "livescore.api" points it at another
     * server; without it the address is the API's own.
     */
    public static final String LIVESCORE_API = System.getProperty("livescore.api", "http://203.0.113.10");

    /**
     * Synchronized so that concurrent first calls build a single tracker. Later calls return the
     * same instance.
     */
    synchronized public Tracker getAppTracker(){

        if (mTracker==null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0"); // Replace with actual tracker id
            mTracker.enableAutoActivityTracking(true);
            mTracker.enableExceptionReporting(true);

            // The timeout value is passed once, when the tracker is first created. Calls after
            // that do not reapply it.
            mTracker.setSessionTimeout(-1);

        }


        return  mTracker;



    }

}
