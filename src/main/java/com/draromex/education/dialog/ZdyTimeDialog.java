/*
 * Shows a duration picker for a custom question card with edit, delete and start actions, and
 * reports them through OnTimerActionListener. Callers open it with showTimeDialog, which shows the
 * dialog first so onCreate builds the binding. It then presets the duration from TimeSettingHelper
 * and labels the start button by VIP state. Edit and start dismiss the dialog before notifying the
 * listener, while delete first asks for confirmation in a separate alert.
 */
package com.draromex.education.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.draromex.education.databinding.ZdyTimeDialogBinding;
import com.peltatra.caici.R;

import settings.TimeSettingHelper;
import session.UserSession;

/**
 * 自定义题卡选择时长的弹框
 */
public class ZdyTimeDialog extends AppCompatDialog {
    private final OnTimerActionListener listener;
    private ZdyTimeDialogBinding binding;


    public ZdyTimeDialog(@NonNull Context context, @NonNull OnTimerActionListener listener) {
        super(context, R.style.DialogBase);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ZdyTimeDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        binding.ivBack.setOnClickListener(this::onCloseClick);
        // 编辑
        binding.ivEdit.setOnClickListener(this::onEditClick);
        // 删除
        binding.ivDelete.setOnClickListener(this::onDeleteClick);
        // 开始
        binding.layoutStart.setOnClickListener(this::onStartClick);
    }

    /**
     * Returns 300 both when rb300 is checked and when no button is checked, because the earlier
     * checks all fail.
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

    private void onEditClick(View view) {
        dismiss();
        listener.onEdit();
    }

    /**
     * Closes the confirmation alert and then this dialog, so both are gone by the time onDelete
     * runs.
     */
    private void onDeleteConfirm(DialogInterface di, int which) {
        di.dismiss();
        dismiss();
        listener.onDelete();
    }

    private void onDeleteClick(View view) {
        // Only the positive button leads to onDeleteConfirm. The negative button has no listener
        // and just closes the alert, leaving this dialog open.
        new AlertDialog.Builder(getContext()).setTitle("警告").setMessage("是否删除此题卡").setPositiveButton("删除", this::onDeleteConfirm).setNegativeButton("取消", null).create().show();
    }

    private void onStartClick(View view) {
        dismiss();
        listener.onStart(getSelectedSeconds());
    }

    public void showTimeDialog(String title) {
        super.show();
        binding.tvTitle.setText(title);

        // Values outside the five cases leave the previously checked button unchanged.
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

        // VIP state changes only the label and background; the start button calls onStart with the
        // selected seconds either way.
        if (UserSession.isVip()) {
            // 上面的按钮
            binding.tvBtnTop.setText("开始");

            // 按钮背景
            binding.layoutStart.setBackgroundResource(R.drawable.caici_time_dialog_btn_1);
        } else {
            binding.tvBtnTop.setText("开通会员");

            // 按钮背景
            binding.layoutStart.setBackgroundResource(R.drawable.caici_time_dialog_btn_2);
        }
    }

    public interface OnTimerActionListener {

        void onEdit();

        void onDelete();

        void onStart(int time);

    }
}
