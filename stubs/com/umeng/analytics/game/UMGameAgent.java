// Stand-in for Umeng game analytics: onEvent logs the event and its map.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class UMGameAgent {
    public static void onEvent(Context context, String event) {
        Log.i("UMGameAgent", "onEvent " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        Log.i("UMGameAgent", "onEvent " + event + " " + new TreeMap<>(map));
    }
}
