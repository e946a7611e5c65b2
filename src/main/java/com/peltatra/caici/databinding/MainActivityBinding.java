/*
 * Binds the main_activity layout's images, three lists and several text views to typed fields.
 * inflate builds the layout and delegates to bind, which checks every required child in a fixed
 * order and throws naming the first absent id, so a returned binding has every field set. The
 * fields all point into the single tree under the root.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivZdyAdd;

  /**
   * layout_zuan is a LinearLayoutCompat in this layout but a ConstraintLayout in
   * caici_time_dialog. The shared id is only resolved inside the given root, so each binding's
   * declared type must match its own layout or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat layoutZuan;

  @NonNull
  public final RecyclerView rvRe;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final RecyclerView rvZdy;

  @NonNull
  public final MaterialTextView tvNickname;

  @NonNull
  public final StrokeTextView tvTag;

  @NonNull
  public final StrokeTextView tvZuanCount;

  /**
   * Private; only bind calls it, after confirming each argument is non-null.
   */
  private MainActivityBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivHeader,
      @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivZdyAdd,
      @NonNull LinearLayoutCompat layoutZuan, @NonNull RecyclerView rvRe,
      @NonNull RecyclerView rvType, @NonNull RecyclerView rvZdy,
      @NonNull MaterialTextView tvNickname, @NonNull StrokeTextView tvTag,
      @NonNull StrokeTextView tvZuanCount) {
    this.root = root;
    this.ivHeader = ivHeader;
    this.ivSetting = ivSetting;
    this.ivZdyAdd = ivZdyAdd;
    this.layoutZuan = layoutZuan;
    this.rvRe = rvRe;
    this.rvType = rvType;
    this.rvZdy = rvZdy;
    this.tvNickname = tvNickname;
    this.tvTag = tvTag;
    this.tvZuanCount = tvZuanCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches the root itself; addView attaches it when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // If iv_header, iv_setting and iv_zdy_add are found but layout_zuan is absent, the block exits
    // with id equal to R.id.layout_zuan and the list lookups never run.
    missingId: {
      id = R.id.iv_header;
      AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_zdy_add;
      AppCompatImageView ivZdyAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivZdyAdd == null) {
        break missingId;
      }

      id = R.id.layout_zuan;
      LinearLayoutCompat layoutZuan = ViewBindings.findChildViewById(rootView, id);
      if (layoutZuan == null) {
        break missingId;
      }

      id = R.id.rv_re;
      // The three lists are checked one after another, so only the first absent one among rv_re,
      // rv_type and rv_zdy appears in the error.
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

      id = R.id.tv_nickname;
      MaterialTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      StrokeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_zuan_count;
      StrokeTextView tvZuanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZuanCount == null) {
        break missingId;
      }

      // The root is cast only now, after every child is found; a root of another class throws
      // ClassCastException.
      return new MainActivityBinding((ConstraintLayout) rootView, ivHeader, ivSetting, ivZdyAdd,
          layoutZuan, rvRe, rvType, rvZdy, tvNickname, tvTag, tvZuanCount);
    }
    // The name comes from the id left by the break, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
