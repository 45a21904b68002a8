// Stand-in for the Unity engine's player view: a plain solid colour where the game would draw,
// and UnitySendMessage logs each message that the Android side sends to the game's scripts.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 60, 120));
    }

    public static void UnitySendMessage(String object, String method, String value) {
        Log.i("UnitySendMessage", object + " " + method + " " + value);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
