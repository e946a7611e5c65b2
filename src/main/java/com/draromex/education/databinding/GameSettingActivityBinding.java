/*
 * Collects the fourteen required child views of the game_setting_activity layout into final
 * fields, among them two seek bars, two switches, a toolbar and several text views. The inflate
 * overloads build the layout detached, attach it when asked and hand the root to bind. bind looks
 * up every id before calling the private constructor, or throws naming the first id it fails to
 * find. Views are only located here; no listener, range or checked state is set.
 */
package com.draromex.education.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.peltatra.caici.R;

public final class GameSettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout in this layout, unlike the LinearLayoutCompat field of the same name in the
   * dialog binding; each binding types its fields from its own layout.
   */
  @NonNull
  public final ConstraintLayout layout1;

  /**
   * A FrameLayout container; bind only checks that it exists and adds no child to it.
   */
  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final AppCompatSeekBar sbX;

  @NonNull
  public final AppCompatSeekBar sbZ;

  @NonNull
  public final SwitchMaterial swCamera;

  @NonNull
  public final SwitchMaterial swRecord;

  @NonNull
  public final Toolbar toolbar;

  /**
   * tv1 to tv4 are plain TextView fields while tvTop is an AppCompatTextView; each declared type
   * must match what the layout inflates, or the assignment from findChildViewById fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvOrientation;

  @NonNull
  public final TextView tvOrientationValue;

  @NonNull
  public final AppCompatTextView tvTop;

  private GameSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout1, @NonNull FrameLayout layoutAd,
      @NonNull AppCompatSeekBar sbX, @NonNull AppCompatSeekBar sbZ, @NonNull SwitchMaterial swCamera,
      @NonNull SwitchMaterial swRecord, @NonNull Toolbar toolbar, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tvOrientation, @NonNull TextView tvOrientationValue,
      @NonNull AppCompatTextView tvTop) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layoutAd = layoutAd;
    this.sbX = sbX;
    this.sbZ = sbZ;
    this.swCamera = swCamera;
    this.swRecord = swRecord;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvOrientation = tvOrientation;
    this.tvOrientationValue = tvOrientationValue;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent; a given parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.game_setting_activity, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any view
      // is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      // Ids are tested in alphabetical order of their names, layout_1 first and tv_top last; id
      // always holds the one being tested.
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

      id = R.id.sb_x;
      AppCompatSeekBar sbX = ViewBindings.findChildViewById(rootView, id);
      if (sbX == null) {
        break missingId;
      }

      id = R.id.sb_z;
      AppCompatSeekBar sbZ = ViewBindings.findChildViewById(rootView, id);
      if (sbZ == null) {
        break missingId;
      }

      id = R.id.sw_camera;
      SwitchMaterial swCamera = ViewBindings.findChildViewById(rootView, id);
      if (swCamera == null) {
        break missingId;
      }

      id = R.id.sw_record;
      SwitchMaterial swRecord = ViewBindings.findChildViewById(rootView, id);
      if (swRecord == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_orientation;
      TextView tvOrientation = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientation == null) {
        break missingId;
      }

      // tv_orientation_value is a separate id from tv_orientation and is checked right after it,
      // so a layout with only tv_orientation still fails here.
      id = R.id.tv_orientation_value;
      TextView tvOrientationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientationValue == null) {
        break missingId;
      }

      id = R.id.tv_top;
      AppCompatTextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast of rootView runs only once every lookup has passed, so a root of another type
      // reports ClassCastException rather than a missing id.
      return new GameSettingActivityBinding((ConstraintLayout) rootView, layout1, layoutAd, sbX,
          sbZ, swCamera, swRecord, toolbar, tv1, tv2, tv3, tv4, tvOrientation, tvOrientationValue,
          tvTop);
    }
    // getResourceName gives the package:type/entry form, so a missing sw_record produces a message
    // ending in id/sw_record.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
