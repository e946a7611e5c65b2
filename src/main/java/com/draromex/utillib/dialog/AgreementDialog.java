/*
 * Builds a non-cancelable dialog whose message holds two tappable links, one opening the user
 * agreement page and one the privacy policy page. Its agree and disagree buttons report to the
 * callback. Links are attached by appendLink while the message is assembled, and tapping on them
 * is turned on only after show.
 */
package com.draromex.utillib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.draromex.utillib.activity.ContractActivity;

/** The user agreement and privacy policy, to agree to before first use. Not cancelable. */
public class AgreementDialog {
    public interface AgreementCallback {
        void onAgree();

        void onDisagree();
    }

    private final Context context;
    private final AgreementCallback callback;

    public AgreementDialog(Context context, AgreementCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call builds and shows a new dialog.
     */
    public void show() {
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请阅读并同意");
        appendLink(text, "《用户协议》", new Runnable() {
            @Override
            public void run() {
                ContractActivity.startUserAgreement(context);
            }
        });
        text.append("和");
        appendLink(text, "《隐私政策》", new Runnable() {
            @Override
            public void run() {
                ContractActivity.startPrivacyPolicy(context);
            }
        });
        text.append("后开始使用。");
        // Not cancelable and, below, not closed by outside taps, so only the two buttons end the
        // dialog; each button also dismisses it, as AlertDialog buttons do.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("用户协议与隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onAgree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onDisagree();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The message view exists only once the dialog is shown, hence this comes after show().
        // Without LinkMovementMethod the clickable spans would not react to taps.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static void appendLink(SpannableStringBuilder text, String label, final Runnable action) {
        // Start is taken before the append so the span covers just the label: after the
        // 11-character opening text, the first link spans 11 to 17.
        int start = text.length();
        text.append(label);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the joining word, out of the
        // link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                action.run();
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
