/*
 * Binds the game_setting_activity layout's toolbar, ad container, seek bars, switches and text
 * views to typed fields. inflate builds the layout and hands its root to bind, which looks up each
 * required child in a fixed order and returns a binding only when all are found. A missing child
 * stops the lookups at once and raises an exception naming its id, so callers never see a partly
 * filled binding.
 */
package com.peltatra.caici.databinding;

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
  private final ConstraintLayout root;

  /**
   * layout_1 is a ConstraintLayout here but a LinearLayoutCompat in CaiciTimeDialogBinding; each
   * binding's field type has to match its own layout, since the lookup result is cast to the
   * declared type.
   */
  @NonNull
  public final ConstraintLayout layoutOne;

  /**
   * Declared as FrameLayout, so bind accepts any FrameLayout subclass with this id.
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

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final TextView tvOrientation;

  @NonNull
  public final TextView tvOrientationValue;

  @NonNull
  public final AppCompatTextView tvTop;

  /**
   * Private, so instances come only from bind, which has already rejected every null; the
   * references are stored as given.
   */
  private GameSettingActivityBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout layoutOne, @NonNull FrameLayout layoutAd,
      @NonNull AppCompatSeekBar sbX, @NonNull AppCompatSeekBar sbZ,
      @NonNull SwitchMaterial swCamera, @NonNull SwitchMaterial swRecord,
      @NonNull Toolbar toolbar, @NonNull TextView tvOne, @NonNull TextView tvTwo,
      @NonNull TextView tvThree, @NonNull TextView tvFour, @NonNull TextView tvOrientation,
      @NonNull TextView tvOrientationValue, @NonNull AppCompatTextView tvTop) {
    this.root = root;
    this.layoutOne = layoutOne;
    this.layoutAd = layoutAd;
    this.sbX = sbX;
    this.sbZ = sbZ;
    this.swCamera = swCamera;
    this.swRecord = swRecord;
    this.toolbar = toolbar;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.tvFour = tvFour;
    this.tvOrientation = tvOrientation;
    this.tvOrientationValue = tvOrientationValue;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GameSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be resolved against it even though it is
    // not attached here; attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.game_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // For example, if everything through sw_record is found but toolbar is absent, id holds
    // R.id.toolbar at the break, and the lookups from tv_1 through tv_top are skipped.
    missingId: {
      id = R.id.layout_1;
      ConstraintLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.sb_x;
      // A view with this id that is not an AppCompatSeekBar makes the assignment throw
      // ClassCastException instead of leaving the block.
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
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tvTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwo == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tvThree = ViewBindings.findChildViewById(rootView, id);
      if (tvThree == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tvFour = ViewBindings.findChildViewById(rootView, id);
      if (tvFour == null) {
        break missingId;
      }

      id = R.id.tv_orientation;
      TextView tvOrientation = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientation == null) {
        break missingId;
      }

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

      // The root is cast only after all children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new GameSettingActivityBinding((ConstraintLayout) rootView, layoutOne, layoutAd, sbX,
          sbZ, swCamera, swRecord, toolbar, tvOne, tvTwo, tvThree, tvFour, tvOrientation,
          tvOrientationValue, tvTop);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
