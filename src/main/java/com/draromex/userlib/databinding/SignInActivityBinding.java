/*
 * Binds R.layout.sign_in_activity: a ConstraintLayout root and twelve descendant views, among them
 * three LinearLayoutCompat containers, exposed as typed final fields. inflate produces the tree
 * and passes it to bind, which searches for the twelve ids one at a time in field-name order. The
 * private constructor runs only after every search succeeds. The first failed search ends the
 * method with a NullPointerException naming that id.
 */
package com.draromex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.userlib.R;

/**
 * Holds the views of R.layout.sign_in_activity. Every field is non-null once bind returns.
 */
public final class SignInActivityBinding implements ViewBinding {
  /**
   * The view passed to bind, held after its cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSignIn;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etUsername;

  @NonNull
  public final AppCompatImageView ivAgreement;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivPasswordVisible;

  /**
   * The three layout fields are typed as LinearLayoutCompat, so a plain LinearLayout with the same
   * id makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat layoutQq;

  @NonNull
  public final LinearLayoutCompat layoutSignUp;

  @NonNull
  public final LinearLayoutCompat layoutWechat;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvResetPassword;

  @NonNull
  public final AppCompatTextView tvSignUp;

  /**
   * Argument order matches the field order and the order of lookups in bind.
   */
  private SignInActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSignIn,
      @NonNull AppCompatEditText etPassword,
      @NonNull AppCompatEditText etUsername,
      @NonNull AppCompatImageView ivAgreement,
      @NonNull AppCompatImageView ivClear,
      @NonNull AppCompatImageView ivPasswordVisible,
      @NonNull LinearLayoutCompat layoutQq,
      @NonNull LinearLayoutCompat layoutSignUp,
      @NonNull LinearLayoutCompat layoutWechat,
      @NonNull AppCompatTextView tvAgreement,
      @NonNull AppCompatTextView tvResetPassword,
      @NonNull AppCompatTextView tvSignUp) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivAgreement = ivAgreement;
    this.ivClear = ivClear;
    this.ivPasswordVisible = ivPasswordVisible;
    this.layoutQq = layoutQq;
    this.layoutSignUp = layoutSignUp;
    this.layoutWechat = layoutWechat;
    this.tvAgreement = tvAgreement;
    this.tvResetPassword = tvResetPassword;
    this.tvSignUp = tvSignUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Passing parent only shapes the layout params, so bind always
    // receives the layout's root.
    View root = inflater.inflate(R.layout.sign_in_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Twelve lookups run from btn_sign_in to tv_sign_up. With a layout lacking layout_qq, the
    // first six succeed and the seventh breaks with id set to R.id.layout_qq. layout_sign_up
    // through tv_sign_up are never checked.
    missingId: {
      id = R.id.btn_sign_in;
      AppCompatButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      AppCompatEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      AppCompatImageView ivAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_password_visible;
      AppCompatImageView ivPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordVisible == null) {
        break missingId;
      }

      id = R.id.layout_qq;
      // The generic lookup is cast to LinearLayoutCompat by this assignment, so a container of
      // another class fails with ClassCastException rather than null.
      LinearLayoutCompat layoutQq = ViewBindings.findChildViewById(rootView, id);
      if (layoutQq == null) {
        break missingId;
      }

      id = R.id.layout_sign_up;
      LinearLayoutCompat layoutSignUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignUp == null) {
        break missingId;
      }

      id = R.id.layout_wechat;
      LinearLayoutCompat layoutWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechat == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      AppCompatTextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_reset_password;
      AppCompatTextView tvResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPassword == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      AppCompatTextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      // Reached only with all twelve views non-null; only here is rootView cast to
      // ConstraintLayout.
      return new SignInActivityBinding((ConstraintLayout) rootView,
          btnSignIn,
          etPassword,
          etUsername,
          ivAgreement,
          ivClear,
          ivPasswordVisible,
          layoutQq,
          layoutSignUp,
          layoutWechat,
          tvAgreement,
          tvResetPassword,
          tvSignUp);
    }
    // getResourceName returns the qualified package:type/entry name; for the layout_qq case above,
    // the message ends with :id/layout_qq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
