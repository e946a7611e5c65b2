// Stand-in for the com.bytedance.msdk (GroMore) ad SDK, not the real thing: it shows no ad and
// reports every ad as loaded, then shown and closed, so that what waits for an ad goes on.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;

public class GMInterstitialFullAd extends GMBaseAd {
    public GMInterstitialFullAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void showAd(Activity activity) {
        show();
    }
}
