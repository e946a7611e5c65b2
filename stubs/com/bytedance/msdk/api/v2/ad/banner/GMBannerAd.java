// Stand-in for the com.bytedance.msdk (GroMore) ad SDK, not the real thing: it shows no ad and
// reports every ad as loaded, then shown and closed, so that what waits for an ad goes on.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;

/** A banner with no view: nothing is added to the page. */
public class GMBannerAd extends GMBaseAd {
    public GMBannerAd(Activity activity, String adUnitId, int width, int height) {
        super(activity, adUnitId);
    }
}
