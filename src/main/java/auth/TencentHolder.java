package auth;

import android.app.Activity;
import android.content.Context;

import com.draromex.utillib.ad.AdManager;
import com.tencent.tauth.Tencent;

import config.UserStateHelper;
import util.AppUtils;

/** Holds the shared QQ SDK instance and a few ad / QQ helpers. */
public class TencentHolder {

    public interface SessionListener {
        void onExpired();
    }

    public static Tencent tencent;

    public static SessionListener sessionListener;

    /** Shows an interstitial, then runs action. */
    public static void runAfterAd(Activity activity, Runnable action) {
        AdManager.getInstance().showInterstitial(activity);
        action.run();
    }

    /** Shows a reward ad and runs action once the reward is granted. */
    public static void runAfterRewardAd(Activity activity, Runnable action) {
        AdManager.getInstance().showRewardAd(activity, action);
    }

    /** Opens a QQ chat with the service QQ number. */
    public static void openQqChat(Context context) {
        AppUtils.openQq(context, "qq", UserStateHelper.SERVICE_QQ);
    }
}
