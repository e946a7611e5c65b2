// Stand-in for the com.bytedance.msdk (GroMore) ad SDK, not the real thing: it shows no ad and
// reports every ad as loaded, then shown and closed, so that what waits for an ad goes on.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

public class GMRewardAd extends GMBaseAd {
    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void showRewardAd(Activity activity) {
        show();
    }

    @Override
    protected void onShown(GMAdListener l) {
        l.onRewardVerify();
    }
}
