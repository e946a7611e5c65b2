/*
 * Holds the app's ad state in one shared instance. loadSiteConfig must run first: it reads the
 * asset, keeps the four ad unit ids, starts the mediation SDK and sets ready. Until then nothing
 * is loaded, and showSplash and showRewardAd run their close or reward callback at once so callers
 * can go on. Splash, interstitial and banner ads are kept in fields so a later call,
 * handleBackPress or destroy can release them. lastActivity remembers the most recent activity
 * passed in, for the no-argument showInterstitial.
 */
package com.draromex.utillib.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import util.AppUtils;

/**
 * Loads and shows the ads. The site config asset is a JSON object:
 * {"app_id": .., "splash": .., "interstitial": .., "reward": .., "banner": ..} (ad unit ids).
 * Until a site config has loaded, no ad is shown.
 */
public class AdManager {

    /**
     * Exactly one of the two methods is called per loadSiteConfig call, on the caller's thread.
     */
    public interface ConfigCallback {
        void onFailed();

        void onSuccess();
    }

    public interface SplashAdCallback {
        void onAdLoaded();

        void onAdClose();
    }

    public interface AdLoadListener {
        void onAdLoaded();

        void onAdClose();
    }

    /**
     * On each banner load both methods run: onAdLoaded first, then onBannerLoaded with the loaded
     * banner.
     */
    public interface BannerCallback {
        void onAdLoaded();

        void onBannerLoaded(GMBannerAd ad);
    }

    private static AdManager instance;

    private Context appContext;
    private String splashId;
    private String interstitialId;
    private String rewardId;
    private String bannerId;
    /**
     * Set only by loadSiteConfig: true once the asset parsed and the SDK was initialized, false
     * after any failure there.
     */
    private boolean ready;
    /**
     * Weak, so keeping the last activity here doesn't stop it being collected; get() may return
     * null, and showInterstitial() then shows nothing.
     */
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);
    private GMSplashAd splashAd;
    /**
     * Interstitial loaded ahead for showInterstitial; it is taken and cleared there, so each
     * preloaded ad is used at most once.
     */
    private GMInterstitialFullAd preloaded;
    /**
     * Interstitial for the loadAd/showAd pair, kept apart from preloaded so the two paths don't
     * replace each other's ad.
     */
    private GMInterstitialFullAd loadedAd;
    /**
     * Banners by caller tag, so showBanner can drop an older banner with the same tag and destroy
     * can release them all.
     */
    private final Map<String, GMBannerAd> banners = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadSiteConfig(Context context, String assetPath, ConfigCallback callback) {
        try {
            // Any exception in reading, parsing or SDK start lands in the catch. A missing app_id
            // makes getString throw, while the other ids use optString and become empty when
            // absent.
            JSONObject config = new JSONObject(AppUtils.readAsset(context, assetPath));
            String appId = config.getString("app_id");
            splashId = config.optString("splash");
            interstitialId = config.optString("interstitial");
            rewardId = config.optString("reward");
            bannerId = config.optString("banner");
            appContext = context.getApplicationContext();
            GMMediationAdSdk.initialize(appContext, appId);
            ready = true;
        } catch (Exception e) {
            ready = false;
            callback.onFailed();
            return;
        }
        // Called outside the try, so an exception thrown by the caller's onSuccess isn't turned
        // into onFailed.
        callback.onSuccess();
    }

    /** Loads an interstitial ahead, for the next showInterstitial. */
    public void preload() {
        // Does nothing when a loaded preloaded ad is waiting, so repeated calls don't throw it
        // away; a preloaded ad that isn't ready yet is replaced.
        if (!ready || (preloaded != null && preloaded.isReady())) return;
        // Built on the application context, as no activity is passed here.
        preloaded = new GMInterstitialFullAd(appContext, interstitialId);
        preloaded.loadAd(null);
    }

    public void showSplash(Activity activity, final ViewGroup container, final SplashAdCallback callback) {
        // Without a config the close callback runs at once, so the caller's after-splash path
        // isn't held up.
        if (!ready) {
            callback.onAdClose();
            return;
        }
        lastActivity = new WeakReference<>(activity);
        final GMSplashAd ad = new GMSplashAd(activity, splashId);
        splashAd = ad;
        ad.loadAd(new GMAdListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded();
                ad.showAd(container);
            }

            @Override
            public void onAdClosed() {
                ad.destroy();
                // Clears the field only if it still holds this ad, so a newer splash started
                // meanwhile keeps its reference.
                if (splashAd == ad) splashAd = null;
                callback.onAdClose();
            }
        });
    }

    public void showInterstitial() {
        showInterstitial(lastActivity.get());
    }

    public void showInterstitial(final Activity activity) {
        // A null or finishing activity means nothing is shown, and the preloaded ad stays for
        // later.
        if (!ready || activity == null || activity.isFinishing()) return;
        lastActivity = new WeakReference<>(activity);
        GMInterstitialFullAd ad = preloaded;
        // Cleared before use so the same ad isn't shown twice. An ad that isn't ready is dropped,
        // and a new one is built on the activity.
        preloaded = null;
        if (ad == null || !ad.isReady()) {
            ad = new GMInterstitialFullAd(activity, interstitialId);
        }
        final GMInterstitialFullAd shown = ad;
        GMAdListener listener = new GMAdListener() {
            @Override
            public void onAdLoaded() {
                shown.showAd(activity);
            }

            @Override
            public void onAdClosed() {
                shown.destroy();
                // After each close the next interstitial is loaded ahead.
                preload();
            }
        };
        // A preloaded ad is loaded again with the listener that shows it.
        shown.loadAd(listener);
    }

    /** Back pressed on the splash page: the splash ad is dropped. */
    public void handleBackPress() {
        // Destroys only the current splash ad; its close callback is not called here.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    /** Loads an interstitial for showAd; listener hears when it has loaded and when it closed. */
    public void loadAd(Activity activity, final AdLoadListener listener) {
        if (!ready || activity == null) return;
        lastActivity = new WeakReference<>(activity);
        // Only one ad waits for showAd: a pending one is destroyed before the new load.
        if (loadedAd != null) loadedAd.destroy();
        final GMInterstitialFullAd ad = new GMInterstitialFullAd(activity, interstitialId);
        loadedAd = ad;
        ad.loadAd(new GMAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                ad.destroy();
                // As in showSplash, the field is cleared only if no newer ad replaced this one.
                if (loadedAd == ad) loadedAd = null;
                listener.onAdClose();
            }
        });
    }

    /** Shows the ad loaded by loadAd; type 1 = full-screen interstitial (the only kind there is). */
    public void showAd(Activity activity, int type) {
        // Shows only when loadAd's ad has finished loading; otherwise nothing happens and no
        // listener is called. The field stays set until that ad closes.
        if (loadedAd != null && loadedAd.isReady()) {
            loadedAd.showAd(activity);
        }
    }

    /**
     * Releases every held ad and forgets the last activity. It leaves ready and the ad ids as they
     * are, so ads can be loaded again without reloading the config.
     */
    public void destroy() {
        if (splashAd != null) splashAd.destroy();
        if (preloaded != null) preloaded.destroy();
        if (loadedAd != null) loadedAd.destroy();
        for (GMBannerAd banner : banners.values()) {
            banner.destroy();
        }
        splashAd = null;
        preloaded = null;
        loadedAd = null;
        banners.clear();
        lastActivity = new WeakReference<>(null);
    }

    /** Loads a banner of width x height into container; a banner loaded before under the same tag is dropped. */
    public void showBanner(Activity activity, ViewGroup container, int width, int height, String tag, final BannerCallback callback) {
        if (!ready || activity == null) return;
        // Example: two calls with tag "home" leave only the second banner; the first is removed
        // and destroyed before the new one loads.
        GMBannerAd old = banners.remove(tag);
        if (old != null) old.destroy();
        final GMBannerAd ad = new GMBannerAd(activity, bannerId, width, height);
        banners.put(tag, ad);
        ad.loadAd(new GMAdListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded();
                callback.onBannerLoaded(ad);
            }
        });
    }

    /** Shows a reward ad and runs onRewarded once the reward is granted (at once when no ads are set up). */
    public void showRewardAd(final Activity activity, final Runnable onRewarded) {
        if (!ready || activity == null) {
            onRewarded.run();
            return;
        }
        lastActivity = new WeakReference<>(activity);
        // The reward ad is held only by this listener, not by a field, so destroy() doesn't reach
        // it; it is destroyed when it closes.
        final GMRewardAd ad = new GMRewardAd(activity, rewardId);
        ad.loadAd(new GMAdListener() {
            @Override
            public void onAdLoaded() {
                ad.showRewardAd(activity);
            }

            @Override
            public void onRewardVerify() {
                // The reward runs from the verify callback, not on load or close, so an ad that
                // closes without verification grants nothing.
                onRewarded.run();
            }

            @Override
            public void onAdClosed() {
                ad.destroy();
            }
        });
    }
}
