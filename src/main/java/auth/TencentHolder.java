package auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.draromex.utillib.ad.AdManager;
import com.tencent.tauth.Tencent;

import config.UserStateHelper;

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
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + UserStateHelper.SERVICE_QQ + "&version=1";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
        }
    }
}
