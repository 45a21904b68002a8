// Stand-in for the gameone ad SDK: it logs each ad shown, answers has* from the ads loaded, and a loaded
// video is used up by showing it.
package com.gameone.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.gameone.one.ads.model.AdBase;

public class SDKAgent {
    private static final String TAG = "SDKAgent";
    private static AdListener listener;
    private static boolean loaded;
    private static boolean videoLoaded;

    private static void log(String message) {
        Log.i(TAG, message);
    }

    private static void show(String ad) {
        log((loaded ? "show " : "not loaded: ") + ad);
    }

    public static void setDebug(boolean debug) {
        log("setDebug " + debug);
    }

    public static void setAdListener(AdListener adListener) {
        log("setAdListener");
        listener = adListener;
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
    }

    public static void onLoadAds(Activity activity) {
        log("onLoadAds");
        loaded = true;
        videoLoaded = true;
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void showBanner(Activity activity, int gravity) {
        show("banner gravity=" + gravity);
    }

    public static void hideBanner(Activity activity) {
        log("hideBanner");
    }

    public static void showInterstitial(String page) {
        show("interstitial " + page);
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
        show("native " + page + " " + width + "x" + height + " at " + x + "," + y);
    }

    public static boolean hasNative(String page) {
        return loaded;
    }

    public static void hideNative(Activity activity) {
        log("hideNative");
    }

    public static void showMore() {
        show("more games");
    }

    public static boolean hasMore() {
        return loaded;
    }

    public static boolean hasVideo(String page) {
        return videoLoaded;
    }

    public static void showVideo(String page) {
        log((videoLoaded ? "show " : "not loaded: ") + "video " + page);
        if (videoLoaded) {
            videoLoaded = false;
            listener.onRewarded(new AdBase());
        } else {
            listener.onAdNoFound(new AdBase());
        }
    }

    public static void showExit(final Activity activity, final ExitListener exitListener) {
        log("showExit");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Yes", (dialog, which) -> exitListener.onExit())
                .setNegativeButton("No", (dialog, which) -> exitListener.onNo())
                .show();
    }

    public static void exit(Activity activity) {
        log("exit");
        activity.finish();
    }
}
