// Stand-in for the com.bytedance.msdk (GroMore) ad SDK, not the real thing: it shows no ad and
// reports every ad as loaded, then shown and closed, so that what waits for an ad goes on.
package com.bytedance.msdk.api.v2.ad;

/** Callbacks of every ad kind; override what is needed. */
public abstract class GMAdListener {
    public void onAdLoaded() {
    }

    public void onRewardVerify() {
    }

    public void onAdClosed() {
    }
}
