/*
 * Holds typed references to the views of the zdy_time_dialog layout so dialog code can reach them
 * without repeated lookups. The inflate overloads inflate the layout and pass the root to bind.
 * bind looks up each required child by id and builds the holder through the private constructor.
 * If any child is missing, bind throws an exception that names its id. All fields are final and
 * set once, so a binding stays tied to the one view tree it was built from.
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

/**
 * The five radio buttons and their group are exposed as fields so a dialog can both preset and
 * read the chosen duration.
 */
public final class ZdyTimeDialogBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final LinearLayoutCompat layout1;

  @NonNull
  public final ConstraintLayout layoutStart;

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
  public final RadioGroup rg;

  @NonNull
  public final StrokeTextView tvBtnTop;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final StrokeTextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private ZdyTimeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivEdit,
      @NonNull LinearLayoutCompat layout1, @NonNull ConstraintLayout layoutStart,
      @NonNull AppCompatRadioButton rb120, @NonNull AppCompatRadioButton rb180,
      @NonNull AppCompatRadioButton rb240, @NonNull AppCompatRadioButton rb300,
      @NonNull AppCompatRadioButton rb60, @NonNull RadioGroup rg, @NonNull StrokeTextView tvBtnTop,
      @NonNull AppCompatTextView tvContent, @NonNull StrokeTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.layout1 = layout1;
    this.layoutStart = layoutStart;
    this.rb120 = rb120;
    this.rb180 = rb180;
    this.rb240 = rb240;
    this.rb300 = rb300;
    this.rb60 = rb60;
    this.rg = rg;
    this.tvBtnTop = tvBtnTop;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZdyTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZdyTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the view by hand lets the parent supply
    // layout params while the returned value stays the inflated root rather than the parent.
    // parent must be non-null whenever attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.zdy_time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZdyTimeDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it still names the first view
    // that was not found.
    int id;
    // Each lookup breaks out of this labelled block on the first null. Only when all fourteen
    // children are found does the block return, so reaching the code after it always means a view
    // is missing.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayoutCompat layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_start;
      ConstraintLayout layoutStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutStart == null) {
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

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.tv_btn_top;
      StrokeTextView tvBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTop == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; binding a root of any other
      // type throws ClassCastException here.
      return new ZdyTimeDialogBinding((ConstraintLayout) rootView, ivBack, ivDelete, ivEdit,
          layout1, layoutStart, rb120, rb180, rb240, rb300, rb60, rg, tvBtnTop, tvContent, tvTitle);
    }
    // Turns the numeric id into its resource name, in the package:id/entry form, so the error
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
