/*
 * Wraps the views of the caici_time_dialog layout so callers reach them through typed final fields
 * instead of repeated id lookups. Callers get an instance either from inflate, which builds the
 * layout and then hands its root to bind, or from bind directly on a view tree that already
 * exists. bind looks up every required child in a fixed order and constructs the binding only when
 * all are present. Otherwise it throws, naming the first absent id. The fields hold references
 * into that one view tree, so the binding is only meaningful while that tree is in use.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class CaiciTimeDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same view that was passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivOne;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayoutCompat layoutOne;

  @NonNull
  public final ConstraintLayout layoutFree;

  @NonNull
  public final ConstraintLayout layoutSignIn;

  @NonNull
  public final ConstraintLayout layoutVip;

  @NonNull
  public final ConstraintLayout layoutZuan;

  /**
   * The five radio buttons are each looked up by their own id, separately from radioGroup, so bind
   * fails if any one of them is absent even when the group itself is present.
   */
  @NonNull
  public final AppCompatRadioButton rb120;

  @NonNull
  public final AppCompatRadioButton rb180;

  @NonNull
  public final AppCompatRadioButton rb240;

  @NonNull
  public final AppCompatRadioButton rb300;

  @NonNull
  public final AppCompatRadioButton rb60;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final StrokeTextView tvSignInBtnBottom;

  @NonNull
  public final StrokeTextView tvSignInBtnTop;

  @NonNull
  public final StrokeTextView tvTitle;

  @NonNull
  public final StrokeTextView tvVipBtnTop;

  @NonNull
  public final StrokeTextView tvZuanCount;

  /**
   * Private, so bind is the only way to create an instance; it stores each reference as given
   * without checks, relying on bind having already rejected nulls.
   */
  private CaiciTimeDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivOne,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayoutCompat layoutOne,
      @NonNull ConstraintLayout layoutFree, @NonNull ConstraintLayout layoutSignIn,
      @NonNull ConstraintLayout layoutVip, @NonNull ConstraintLayout layoutZuan,
      @NonNull AppCompatRadioButton rb120, @NonNull AppCompatRadioButton rb180,
      @NonNull AppCompatRadioButton rb240, @NonNull AppCompatRadioButton rb300,
      @NonNull AppCompatRadioButton rb60, @NonNull RadioGroup radioGroup,
      @NonNull AppCompatTextView tvContent, @NonNull StrokeTextView tvSignInBtnBottom,
      @NonNull StrokeTextView tvSignInBtnTop, @NonNull StrokeTextView tvTitle,
      @NonNull StrokeTextView tvVipBtnTop, @NonNull StrokeTextView tvZuanCount) {
    this.root = root;
    this.ivOne = ivOne;
    this.ivBack = ivBack;
    this.layoutOne = layoutOne;
    this.layoutFree = layoutFree;
    this.layoutSignIn = layoutSignIn;
    this.layoutVip = layoutVip;
    this.layoutZuan = layoutZuan;
    this.rb120 = rb120;
    this.rb180 = rb180;
    this.rb240 = rb240;
    this.rb300 = rb300;
    this.rb60 = rb60;
    this.radioGroup = radioGroup;
    this.tvContent = tvContent;
    this.tvSignInBtnBottom = tvSignInBtnBottom;
    this.tvSignInBtnTop = tvSignInBtnTop;
    this.tvTitle = tvTitle;
    this.tvVipBtnTop = tvVipBtnTop;
    this.tvZuanCount = tvZuanCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CaiciTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container; callers that
    // will add it to one can use the three-argument overload instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaiciTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be generated from it;
    // attachToRoot is always false here, and attaching is done by the explicit addView below when
    // requested.
    View root = inflater.inflate(R.layout.caici_time_dialog, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaiciTimeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the view that
    // failed. For example, if iv_1 and iv_back are found but layout_1 is absent, the block exits
    // with id equal to R.id.layout_1 and the error names layout_1. No later id such as rb_120 is
    // checked, even if it is absent too.
    missingId: {
      id = R.id.iv_1;
      // The lookup returns whatever type the variable declares, so a view that has this id but is
      // not an AppCompatImageView makes the assignment throw ClassCastException rather than break
      // out of the block.
      AppCompatImageView ivOne = ViewBindings.findChildViewById(rootView, id);
      if (ivOne == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayoutCompat layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layout_free;
      ConstraintLayout layoutFree = ViewBindings.findChildViewById(rootView, id);
      if (layoutFree == null) {
        break missingId;
      }

      id = R.id.layout_sign_in;
      ConstraintLayout layoutSignIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignIn == null) {
        break missingId;
      }

      id = R.id.layout_vip;
      ConstraintLayout layoutVip = ViewBindings.findChildViewById(rootView, id);
      if (layoutVip == null) {
        break missingId;
      }

      id = R.id.layout_zuan;
      ConstraintLayout layoutZuan = ViewBindings.findChildViewById(rootView, id);
      if (layoutZuan == null) {
        break missingId;
      }

      id = R.id.rb_120;
      AppCompatRadioButton rb120 = ViewBindings.findChildViewById(rootView, id);
      if (rb120 == null) {
        break missingId;
      }

      id = R.id.rb_180;
      AppCompatRadioButton rb180 = ViewBindings.findChildViewById(rootView, id);
      if (rb180 == null) {
        break missingId;
      }

      id = R.id.rb_240;
      AppCompatRadioButton rb240 = ViewBindings.findChildViewById(rootView, id);
      if (rb240 == null) {
        break missingId;
      }

      id = R.id.rb_300;
      AppCompatRadioButton rb300 = ViewBindings.findChildViewById(rootView, id);
      if (rb300 == null) {
        break missingId;
      }

      id = R.id.rb_60;
      AppCompatRadioButton rb60 = ViewBindings.findChildViewById(rootView, id);
      if (rb60 == null) {
        break missingId;
      }

      // Because lookups run in this order, if both rb_60 and rg were absent the error would name
      // rb_60; reordering these steps changes which id a broken layout reports.
      id = R.id.rg;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_btn_bottom;
      StrokeTextView tvSignInBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInBtnBottom == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_btn_top;
      StrokeTextView tvSignInBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInBtnTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_btn_top;
      StrokeTextView tvVipBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (tvVipBtnTop == null) {
        break missingId;
      }

      id = R.id.tv_zuan_count;
      StrokeTextView tvZuanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvZuanCount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root itself is never checked in the block,
      // so a root that is not a ConstraintLayout fails here with ClassCastException.
      return new CaiciTimeDialogBinding((ConstraintLayout) rootView, ivOne, ivBack, layoutOne,
          layoutFree, layoutSignIn, layoutVip, layoutZuan, rb120, rb180, rb240, rb300, rb60,
          radioGroup, tvContent, tvSignInBtnBottom, tvSignInBtnTop, tvTitle, tvVipBtnTop,
          tvZuanCount);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message identifies
    // the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
