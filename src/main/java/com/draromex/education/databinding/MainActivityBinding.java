/*
 * Gathers the twelve required child views of the main_activity layout into final fields: eight
 * image views, three RecyclerViews and one StrokeTextView. inflate creates the layout detached,
 * adds it to the parent only on request and passes its root to bind. bind checks every id in turn
 * and either builds the binding through the private constructor or throws for the first absent
 * view. The binding only locates views; adapters, layout managers and click handling are left to
 * the caller.
 */
package com.draromex.education.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class MainActivityBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot; its ConstraintLayout type depends on bind's cast of
   * the root view succeeding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivReTag;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final AppCompatImageView ivZdyAdd;

  @NonNull
  public final AppCompatImageView ivZdyTag;

  @NonNull
  public final AppCompatImageView ivZuanAdd;

  @NonNull
  public final AppCompatImageView ivZuanTag;

  /**
   * The three RecyclerView fields are separate instances found by the distinct ids rv_re, rv_type
   * and rv_zdy; nothing here connects them.
   */
  @NonNull
  public final RecyclerView rvRe;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final RecyclerView rvZdy;

  @NonNull
  public final StrokeTextView tvZuanCount;

  /**
   * Only bind reaches this constructor, after all twelve lookups succeeded, so each field is
   * non-null from construction on.
   */
  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivReTag, @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivTitle, @NonNull AppCompatImageView ivTop,
      @NonNull AppCompatImageView ivZdyAdd, @NonNull AppCompatImageView ivZdyTag,
      @NonNull AppCompatImageView ivZuanAdd, @NonNull AppCompatImageView ivZuanTag,
      @NonNull RecyclerView rvRe, @NonNull RecyclerView rvType, @NonNull RecyclerView rvZdy,
      @NonNull StrokeTextView tvZuanCount) {
    this.rootView = rootView;
    this.ivReTag = ivReTag;
    this.ivSetting = ivSetting;
    this.ivTitle = ivTitle;
    this.ivTop = ivTop;
    this.ivZdyAdd = ivZdyAdd;
    this.ivZdyTag = ivZdyTag;
    this.ivZuanAdd = ivZuanAdd;
    this.ivZuanTag = ivZuanTag;
    this.rvRe = rvRe;
    this.rvType = rvType;
    this.rvZdy = rvZdy;
    this.tvZuanCount = tvZuanCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind expects to
    // be a ConstraintLayout.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of id names; iv_zdy_add and iv_zdy_tag come before
      // iv_zuan_add and iv_zuan_tag because d sorts before u.
      id = R.id.iv_re_tag;
      AppCompatImageView ivReTag = ViewBindings.findChildViewById(rootView, id);
      if (ivReTag == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.iv_zdy_add;
      AppCompatImageView ivZdyAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivZdyAdd == null) {
        break missingId;
      }

      id = R.id.iv_zdy_tag;
      AppCompatImageView ivZdyTag = ViewBindings.findChildViewById(rootView, id);
      if (ivZdyTag == null) {
        break missingId;
      }

      id = R.id.iv_zuan_add;
      AppCompatImageView ivZuanAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivZuanAdd == null) {
        break missingId;
      }

      id = R.id.iv_zuan_tag;
      AppCompatImageView ivZuanTag = ViewBindings.findChildViewById(rootView, id);
      if (ivZuanTag == null) {
        break missingId;
      }

      // If both rv_re and tv_zuan_count were absent, the error would name rv_re, the first one
      // reached.
      id = R.id.rv_re;
      RecyclerView rvRe = ViewBindings.findChildViewById(rootView, id);
      if (rvRe == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.rv_zdy;
      RecyclerView rvZdy = ViewBindings.findChildViewById(rootView, id);
      if (rvZdy == null) {
        break missingId;
      }

      id = R.id.tv_zuan_count;
      StrokeTextView tvZuanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZuanCount == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeded, so a root of another view type throws
      // ClassCastException here instead of the missing-view error.
      return new MainActivityBinding((ConstraintLayout) rootView, ivReTag, ivSetting, ivTitle,
          ivTop, ivZdyAdd, ivZdyTag, ivZuanAdd, ivZuanTag, rvRe, rvType, rvZdy, tvZuanCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying a name from getResourceName, such as one ending in
    // id/iv_setting, means the lookup found no view with that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
