// Stand-in for the com.bytedance.msdk (GroMore) ad SDK, not the real thing: it shows no ad and
// reports every ad as loaded, then shown and closed, so that what waits for an ad goes on.
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;

/** Common part of the ad kinds: load, then show (which at once reports shown and closed). */
public abstract class GMBaseAd {
    protected final Context context;
    protected final String adUnitId;
    private GMAdListener listener;
    private boolean loaded;

    protected GMBaseAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdListener listener) {
        this.listener = listener;
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isReady() {
        return loaded;
    }

    /** Shows nothing; reports the ad as shown and closed. A shown ad is used up. */
    protected void show() {
        if (!loaded) return;
        loaded = false;
        GMAdListener l = listener;
        if (l == null) return;
        onShown(l);
        l.onAdClosed();
    }

    protected void onShown(GMAdListener l) {
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
