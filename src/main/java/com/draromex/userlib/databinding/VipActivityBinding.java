/*
 * Gives typed access to the views of the vip_activity layout. Callers either inflate the layout
 * through one of the inflate methods or pass an already inflated view to bind; both paths end in
 * bind. bind looks up seven child views by id in a fixed order and hands them, with the root, to
 * the private constructor. A layout lacking any of those ids fails with an exception naming the
 * first one missing, so a caller never gets a half-filled binding.
 */
package com.draromex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.userlib.R;

/**
 * Holds the views of R.layout.vip_activity. Every field is non-null once bind returns.
 */
public final class VipActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAlipay;

  @NonNull
  public final AppCompatButton btnWechatPay;

  @NonNull
  public final RecyclerView recyclerInfo;

  @NonNull
  public final RecyclerView recyclerVip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvContract;

  @NonNull
  public final AppCompatTextView tvTips;

  /**
   * Private so that bind, which has already checked every view, is the only way to build an
   * instance.
   */
  private VipActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAlipay,
      @NonNull AppCompatButton btnWechatPay,
      @NonNull RecyclerView recyclerInfo,
      @NonNull RecyclerView recyclerVip,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvContract,
      @NonNull AppCompatTextView tvTips) {
    this.rootView = rootView;
    this.btnAlipay = btnAlipay;
    this.btnWechatPay = btnWechatPay;
    this.recyclerInfo = recyclerInfo;
    this.recyclerVip = recyclerVip;
    this.toolbar = toolbar;
    this.tvContract = tvContract;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root view; use the
    // three-argument form when the view goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attaching is done
    // separately. This way bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.vip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Each lookup sets id before searching, and any miss leaves the labelled block so the code
    // after it reports that id; the return inside runs only when all seven views are found.
    missingId: {
      id = R.id.btn_alipay;
      AppCompatButton btnAlipay = ViewBindings.findChildViewById(rootView, id);
      if (btnAlipay == null) {
        break missingId;
      }

      id = R.id.btn_wechat_pay;
      AppCompatButton btnWechatPay = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatPay == null) {
        break missingId;
      }

      id = R.id.recycler_info;
      RecyclerView recyclerInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInfo == null) {
        break missingId;
      }

      id = R.id.recycler_vip;
      RecyclerView recyclerVip = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_contract;
      AppCompatTextView tvContract = ViewBindings.findChildViewById(rootView, id);
      if (tvContract == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; bind on a view of any other
      // type throws ClassCastException here.
      return new VipActivityBinding((ConstraintLayout) rootView,
          btnAlipay,
          btnWechatPay,
          recyclerInfo,
          recyclerVip,
          toolbar,
          tvContract,
          tvTips);
    }
    // Example: if the layout has every view but tv_tips, id is R.id.tv_tips here and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
