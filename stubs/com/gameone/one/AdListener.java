// Stand-in for the gameone ad SDK: the listener of ad events.
package com.gameone.one;

import com.gameone.one.ads.model.AdBase;

public abstract class AdListener {
    public abstract void onAdNoFound(AdBase adBase);

    public abstract void onAdError(AdBase adBase, String message, Exception e);

    public abstract void onAdLoadSucceeded(AdBase adBase);

    public void onRewarded(AdBase ad) {
    }
}
