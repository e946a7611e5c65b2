/*
 * Shows a dialog where the user picks a practice duration from 60 to 300 seconds and a way to
 * start, then reports the choice through OnTimeSelectedListener. Callers open it with
 * showTimeDialog. That method shows the dialog first so onCreate has built the binding, then
 * presets the radio buttons from TimeSettingHelper. It then picks which action buttons are visible
 * from a bitmask, the user's VIP and login state, and two switches in UserStateHelper. Every
 * action button dismisses the dialog and then passes the selected seconds to the matching listener
 * method.
 */
package com.draromex.education.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.draromex.education.databinding.CaiciTimeDialogBinding;
import com.peltatra.caici.R;

import config.UserStateHelper;
import session.UserSession;
import settings.TimeSettingHelper;

/**
 * 选择时长的弹框
 */
public class CaiciTimeDialog extends AppCompatDialog {
    /**
     * Receives the chosen action and duration. It is called after dismiss, so the dialog is
     * already closing when the callback runs.
     */
    private final OnTimeSelectedListener listener;
    /**
     * Null until onCreate runs, which happens on the first show; any use before that fails.
     */
    private CaiciTimeDialogBinding binding;


    public CaiciTimeDialog(@NonNull Context context, @NonNull OnTimeSelectedListener listener) {
        super(context, R.style.DialogBase);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CaiciTimeDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Routing: layoutZuan calls onZuanSelected, layoutSignIn calls onUnlockSelected, and
        // layoutVip calls onRenewSelected.
        binding.ivBack.setOnClickListener(this::onCloseClick);
        // 免费练
        binding.layoutFree.setOnClickListener(this::onFreeClick);
        // 钻石解锁
        binding.layoutZuan.setOnClickListener(this::onZuanClick);
        // 登录解锁
        binding.layoutSignIn.setOnClickListener(this::onSignInClick);
        // 会员
        binding.layoutVip.setOnClickListener(this::onVipClick);
    }

    /**
     * Checks the buttons in ascending order and falls back to 300, so 300 is returned both when
     * rb300 is checked and when no button is checked.
     */
    private int getSelectedSeconds() {
        if (binding.rb60.isChecked()) return 60;
        if (binding.rb120.isChecked()) return 120;
        if (binding.rb180.isChecked()) return 180;
        if (binding.rb240.isChecked()) return 240;
        return 300;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onFreeClick(View view) {
        dismiss();
        listener.onStartSelected(getSelectedSeconds());
    }

    private void onZuanClick(View view) {
        dismiss();
        listener.onZuanSelected(getSelectedSeconds());
    }

    private void onSignInClick(View view) {
        dismiss();
        listener.onUnlockSelected(getSelectedSeconds());
    }

    private void onVipClick(View view) {
        dismiss();
        listener.onRenewSelected(getSelectedSeconds());
    }

    /**
     * @param skuType 各个比特位：第1位：免费练习，第2位：钻石，第3位：普通会员
     */
    public void showTimeDialog(String title, int skuType, int diamondCount) {
        // Must come before any use of binding, because the first show triggers onCreate, which
        // inflates the layout and assigns binding.
        super.show();
        binding.tvTitle.setText(title);

        // A stored time other than the five listed values leaves the radio buttons as they were.
        // getSelectedSeconds may then return an earlier choice, or 300 if nothing was checked.
        int selectedTime = TimeSettingHelper.getTime();
        switch (selectedTime) {
            case 60:
                binding.rb60.setChecked(true);
                break;
            case 120:
                binding.rb120.setChecked(true);
                break;
            case 180:
                binding.rb180.setChecked(true);
                break;
            case 240:
                binding.rb240.setChecked(true);
                break;
            case 300:
                binding.rb300.setChecked(true);
                break;
        }

        // 未启用钻石时去掉钻石位
        if (!UserStateHelper.isDiamondEnabled()) {
            // Mask 5 is binary 101, which clears the diamond bit (value 2) and keeps free practice
            // and VIP. For example, skuType 7 becomes 5.
            skuType = skuType & 5;
        }

        // 未启用解锁时去掉所有位
        if (!UserStateHelper.isUnlockEnabled()) {
            // Clears every bit, so skuType becomes 0 and all three flags below come out false.
            skuType = skuType & 0;
        }

        // 有没有免费练习
        boolean isFree = (skuType & 1) == 1;
        // 有没有钻石
        boolean isDiamond = ((skuType >> 1) & 1) == 1;
        // 有没有普通会员
        boolean isVip = ((skuType >> 2) & 1) == 1;


        // 默认只显示会员按钮
        binding.layoutFree.setVisibility(View.GONE);
        binding.layoutZuan.setVisibility(View.GONE);
        binding.layoutSignIn.setVisibility(View.GONE);
        binding.layoutVip.setVisibility(View.VISIBLE);

        // For a VIP user only the VIP button is shown, relabelled as a start button, and the
        // skuType flags are not consulted.
        if (UserSession.isVip()) {
            // 上面的按钮
            binding.tvVipBtnTop.setText("开始");

            // 按钮背景
            binding.layoutVip.setBackgroundResource(R.drawable.caici_time_dialog_btn_1);
        } else {

            // Non-VIP users get at most one button besides the VIP button, chosen by priority:
            // diamond, then VIP only, then sign-in unlock, then free practice. For example,
            // skuType 6 shows the diamond button. skuType 5 shows only the VIP button because the
            // VIP bit wins over the free bit, and 0 shows the free button.
            binding.tvVipBtnTop.setText("开通会员");

            // 按钮背景
            binding.layoutVip.setBackgroundResource(R.drawable.caici_time_dialog_btn_2);

            // 钻石
            if (isDiamond) {
                binding.layoutZuan.setVisibility(View.VISIBLE);

                // 钻石数量
                binding.tvZuanCount.setText("x" + diamondCount);
            }
            // 普通会员
            else if (isVip) {
                // 只保留会员按钮
            }
            // 登录解锁
            else if (isFree) {
                binding.layoutSignIn.setVisibility(View.VISIBLE);

                // Login state changes only the texts; a click still reaches onUnlockSelected in
                // both cases.
                if (UserSession.isLoggedIn()) {
                    // 已登录
                    binding.tvSignInBtnTop.setText("开始");
                    // 小标题
                    binding.tvSignInBtnBottom.setText("已解锁");
                } else {
                    // 未登录
                    binding.tvSignInBtnTop.setText("账号登录");
                    // 小标题
                    binding.tvSignInBtnBottom.setText("登录即可解锁");
                }

            }
            // 免费练习
            else {
                binding.layoutFree.setVisibility(View.VISIBLE);
            }
        }

        // 关闭其他，只显示免费练习
        if (!UserStateHelper.isUnlockEnabled()) {
            // Applied last, so it overrides every choice above, VIP users included. With unlock
            // disabled, only the free practice button remains, and it leads to onStartSelected.
            binding.layoutZuan.setVisibility(View.GONE);
            binding.layoutFree.setVisibility(View.VISIBLE);
            binding.layoutSignIn.setVisibility(View.GONE);
            binding.layoutVip.setVisibility(View.GONE);
        }
    }

    /**
     * 一些命令按钮的监听
     */
    public interface OnTimeSelectedListener {
        /**
         * 免费启动
         */
        void onStartSelected(int time);

        /**
         * 登录解锁按钮
         */
        void onUnlockSelected(int time);

        /**
         * 钻石按钮
         */
        void onZuanSelected(int time);

        /**
         * 会员按钮（开始或开通会员）
         */
        void onRenewSelected(int time);

    }
}
