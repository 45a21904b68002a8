// Stand-in for Adjust: trackEvent logs the event token and any revenue.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.token + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }
}
