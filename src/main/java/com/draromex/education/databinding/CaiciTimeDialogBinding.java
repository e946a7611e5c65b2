/*
 * Gives typed, final references to the views of the caici_time_dialog layout, so callers need no
 * repeated id lookups. Both inflate overloads build the layout detached, attach it themselves only
 * when asked, and pass the root to bind. bind finds each required child by id and either calls the
 * private constructor with all of them or throws for the first one missing. Because only bind
 * reaches the constructor, every instance holds a full set of non-null views, and getRoot returns
 * the same top-level view that bind was given.
 */
package com.draromex.education.databinding;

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
   * Kept private and typed ConstraintLayout because bind casts the inflated root to that type; a
   * layout whose root is another class makes that cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iv1;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayoutCompat layout1;

  @NonNull
  public final ConstraintLayout layoutFree;

  @NonNull
  public final ConstraintLayout layoutSignIn;

  @NonNull
  public final ConstraintLayout layoutVip;

  @NonNull
  public final ConstraintLayout layoutZuan;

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

  /**
   * Held separately from the five radio button fields; bind only checks that each id exists and
   * assumes nothing about which views sit inside this group.
   */
  @NonNull
  public final RadioGroup rg;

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

  private CaiciTimeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView iv1,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayoutCompat layout1,
      @NonNull ConstraintLayout layoutFree, @NonNull ConstraintLayout layoutSignIn,
      @NonNull ConstraintLayout layoutVip, @NonNull ConstraintLayout layoutZuan,
      @NonNull AppCompatRadioButton rb120, @NonNull AppCompatRadioButton rb180,
      @NonNull AppCompatRadioButton rb240, @NonNull AppCompatRadioButton rb300,
      @NonNull AppCompatRadioButton rb60, @NonNull RadioGroup rg,
      @NonNull AppCompatTextView tvContent, @NonNull StrokeTextView tvSignInBtnBottom,
      @NonNull StrokeTextView tvSignInBtnTop, @NonNull StrokeTextView tvTitle,
      @NonNull StrokeTextView tvVipBtnTop, @NonNull StrokeTextView tvZuanCount) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.ivBack = ivBack;
    this.layout1 = layout1;
    this.layoutFree = layoutFree;
    this.layoutSignIn = layoutSignIn;
    this.layoutVip = layoutVip;
    this.layoutZuan = layoutZuan;
    this.rb120 = rb120;
    this.rb180 = rb180;
    this.rb240 = rb240;
    this.rb300 = rb300;
    this.rb60 = rb60;
    this.rg = rg;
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
    // Returns the field set at construction, so repeated calls give the same view instance that
    // was inflated or passed to bind.
    return rootView;
  }

  @NonNull
  public static CaiciTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's
    // layout_width and layout_height attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaiciTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // the parent, and that root is the view bind needs; a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.caici_time_dialog, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the returned view the layout root; with
      // attachToParent true, a null parent fails here with a NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaiciTimeDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then names it in the error.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names, from iv_1 to tv_zuan_count, and id
      // is updated before every lookup, so it always holds the id being tested when a lookup
      // breaks out.
      id = R.id.iv_1;
      AppCompatImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayoutCompat layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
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

      // rb_60 is tested after rb_300 because the order goes by name, not number: if both rb_300
      // and rb_60 were missing, the error would name rb_300.
      id = R.id.rb_60;
      AppCompatRadioButton rb60 = ViewBindings.findChildViewById(rootView, id);
      if (rb60 == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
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

      // Reached only when all nineteen lookups succeeded; the cast of rootView comes last, so a
      // wrong root type surfaces as ClassCastException, not as a missing-view error.
      return new CaiciTimeDialogBinding((ConstraintLayout) rootView, iv1, ivBack, layout1,
          layoutFree, layoutSignIn, layoutVip, layoutZuan, rb120, rb180, rb240, rb300, rb60, rg,
          tvContent, tvSignInBtnBottom, tvSignInBtnTop, tvTitle, tvVipBtnTop, tvZuanCount);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so a missing tv_title
    // yields a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
