/*
 * Wraps the setting_activity layout by looking up 26 required child views and keeping them, with
 * the ConstraintLayout root, in public final fields that callers use directly. Both inflate
 * overloads funnel into bind, so every instance has every field non-null. bind checks the ids in a
 * fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id's resource. A view whose id matches but whose class does not fails the implicit
 * cast with ClassCastException.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.peltatra.caici.R;

public final class SettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iv1;

  @NonNull
  public final AppCompatImageView iv2;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final AppCompatImageView ivHeaderVip;

  /**
   * Held as a MaterialTextView despite its iv prefix, so only text-view methods apply to it, not
   * image-view ones.
   */
  @NonNull
  public final MaterialTextView ivVipBtn;

  @NonNull
  public final AppCompatImageView ivVipTag;

  @NonNull
  public final ConstraintLayout layout1;

  /**
   * A FrameLayout, so callers can add child views to it at runtime.
   */
  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final ConstraintLayout layoutUser;

  @NonNull
  public final ConstraintLayout layoutVip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialTextView tv1;

  @NonNull
  public final MaterialTextView tv2;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final MaterialTextView tvNickname;

  @NonNull
  public final MaterialTextView tvTop;

  @NonNull
  public final MaterialTextView tvVideo;

  @NonNull
  public final MaterialTextView tvVideoCount;

  @NonNull
  public final MaterialTextView tvVipInfo;

  @NonNull
  public final TextView tvYinsi;

  @NonNull
  public final MaterialTextView tvZuan;

  @NonNull
  public final MaterialTextView tvZuanCount;

  /**
   * Typed only as View, so any widget class with this id passes the lookup.
   */
  @NonNull
  public final View vLine;

  /**
   * Many parameters share a type, such as the MaterialTextViews and the TextViews. Swapping two of
   * them here or in bind still compiles but stores the wrong view in a field, so the order must
   * match bind's call.
   */
  private SettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iv1, @NonNull AppCompatImageView iv2,
      @NonNull AppCompatImageView ivHeader, @NonNull AppCompatImageView ivHeaderVip,
      @NonNull MaterialTextView ivVipBtn, @NonNull AppCompatImageView ivVipTag,
      @NonNull ConstraintLayout layout1, @NonNull FrameLayout layoutAd,
      @NonNull ConstraintLayout layoutUser, @NonNull ConstraintLayout layoutVip,
      @NonNull Toolbar toolbar, @NonNull MaterialTextView tv1, @NonNull MaterialTextView tv2,
      @NonNull TextView tvAbout, @NonNull TextView tvClear, @NonNull TextView tvFeedback,
      @NonNull TextView tvGame, @NonNull MaterialTextView tvNickname,
      @NonNull MaterialTextView tvTop, @NonNull MaterialTextView tvVideo,
      @NonNull MaterialTextView tvVideoCount, @NonNull MaterialTextView tvVipInfo,
      @NonNull TextView tvYinsi, @NonNull MaterialTextView tvZuan,
      @NonNull MaterialTextView tvZuanCount, @NonNull View vLine) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.ivHeader = ivHeader;
    this.ivHeaderVip = ivHeaderVip;
    this.ivVipBtn = ivVipBtn;
    this.ivVipTag = ivVipTag;
    this.layout1 = layout1;
    this.layoutAd = layoutAd;
    this.layoutUser = layoutUser;
    this.layoutVip = layoutVip;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAbout = tvAbout;
    this.tvClear = tvClear;
    this.tvFeedback = tvFeedback;
    this.tvGame = tvGame;
    this.tvNickname = tvNickname;
    this.tvTop = tvTop;
    this.tvVideo = tvVideo;
    this.tvVideoCount = tvVideoCount;
    this.tvVipInfo = tvVipInfo;
    this.tvYinsi = tvYinsi;
    this.tvZuan = tvZuan;
    this.tvZuanCount = tvZuanCount;
    this.vLine = vLine;
  }

  /**
   * Returns the same root bind received. It is typed as ConstraintLayout, so callers can use
   * constraint methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from its XML attributes until something adds it
   * to a container.
   */
  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root rather than parent, which
    // is what bind expects; parent, if given, still shapes the layout params.
    View root = inflater.inflate(R.layout.setting_activity, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order listed, and only the first failure is reported. For example, if
   * tv_clear and v_line are both missing, id holds R.id.tv_clear at the break, so the message
   * names tv_clear; after that is fixed, the next bind reports v_line.
   */
  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.iv_1;
      // findChildViewById is generic, so the result is cast to the declared type here; a view of
      // another class with this id throws ClassCastException on this line, not a
      // NullPointerException.
      AppCompatImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      AppCompatImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_header;
      AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_header_vip;
      AppCompatImageView ivHeaderVip = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderVip == null) {
        break missingId;
      }

      id = R.id.iv_vip_btn;
      // Looked up as MaterialTextView, so the layout element with this id must be that class or a
      // subclass of it.
      MaterialTextView ivVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBtn == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.layout_1;
      ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_user;
      ConstraintLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.layout_vip;
      ConstraintLayout layoutVip = ViewBindings.findChildViewById(rootView, id);
      if (layoutVip == null) {
        break missingId;
      }

      // This is the AppCompat Toolbar; a framework android.widget.Toolbar with this id would fail
      // the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_1;
      MaterialTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      MaterialTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_game;
      TextView tvGame = ViewBindings.findChildViewById(rootView, id);
      if (tvGame == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      MaterialTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_top;
      MaterialTextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_video;
      MaterialTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      MaterialTextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.tv_vip_info;
      MaterialTextView tvVipInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVipInfo == null) {
        break missingId;
      }

      id = R.id.tv_yinsi;
      TextView tvYinsi = ViewBindings.findChildViewById(rootView, id);
      if (tvYinsi == null) {
        break missingId;
      }

      id = R.id.tv_zuan;
      MaterialTextView tvZuan = ViewBindings.findChildViewById(rootView, id);
      if (tvZuan == null) {
        break missingId;
      }

      id = R.id.tv_zuan_count;
      MaterialTextView tvZuanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZuanCount == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Construction happens only once all 26 lookups are non-null. The root cast needs the
      // layout's top element to be a ConstraintLayout.
      return new SettingActivityBinding((ConstraintLayout) rootView, iv1, iv2, ivHeader,
          ivHeaderVip, ivVipBtn, ivVipTag, layout1, layoutAd, layoutUser, layoutVip, toolbar, tv1,
          tv2, tvAbout, tvClear, tvFeedback, tvGame, tvNickname, tvTop, tvVideo, tvVideoCount,
          tvVipInfo, tvYinsi, tvZuan, tvZuanCount, vLine);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, ending in id/
    // and the view's name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps bind's @NonNull promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
