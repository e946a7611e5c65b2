/*
 * Gives typed access to R.layout.sign_up_activity, holding its ConstraintLayout root and ten child
 * views. inflate builds the views and calls bind, which resolves ten ids one after another.
 * Success yields an immutable binding through the private constructor. The first unresolved id
 * stops the search and is reported by resource name in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.userlib.R;

/**
 * Holds the views of R.layout.sign_up_activity. Every field is non-null once bind returns.
 */
public final class SignUpActivityBinding implements ViewBinding {
  /**
   * Set once from the view bind received; getRoot returns it unchanged on each call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSignUp;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPasswordConfirm;

  @NonNull
  public final AppCompatEditText etUsername;

  @NonNull
  public final AppCompatImageView ivAgreement;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivPasswordConfirmVisible;

  @NonNull
  public final AppCompatImageView ivPasswordVisible;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvSignIn;

  /**
   * Private; its only caller is bind, after every argument has been checked for null.
   */
  private SignUpActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSignUp,
      @NonNull AppCompatEditText etPassword,
      @NonNull AppCompatEditText etPasswordConfirm,
      @NonNull AppCompatEditText etUsername,
      @NonNull AppCompatImageView ivAgreement,
      @NonNull AppCompatImageView ivClear,
      @NonNull AppCompatImageView ivPasswordConfirmVisible,
      @NonNull AppCompatImageView ivPasswordVisible,
      @NonNull AppCompatTextView tvAgreement,
      @NonNull AppCompatTextView tvSignIn) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.etUsername = etUsername;
    this.ivAgreement = ivAgreement;
    this.ivClear = ivClear;
    this.ivPasswordConfirmVisible = ivPasswordConfirmVisible;
    this.ivPasswordVisible = ivPasswordVisible;
    this.tvAgreement = tvAgreement;
    this.tvSignIn = tvSignIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching and from returning parent, so root here is
    // always the layout's own top view.
    View root = inflater.inflate(R.layout.sign_up_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent ends in NullPointerException on this call.
      parent.addView(root);
    }
    // If bind throws, a view added above stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static SignUpActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Ten lookups run in field-name order. When et_password_confirm is the only missing id,
    // btn_sign_up and et_password succeed, the third lookup breaks with id at
    // R.id.et_password_confirm, and the other seven are skipped.
    missingId: {
      id = R.id.btn_sign_up;
      // The assignment casts the generic result, so a same-id view of another class throws
      // ClassCastException instead of breaking out.
      AppCompatButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      AppCompatEditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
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

      id = R.id.iv_password_confirm_visible;
      AppCompatImageView ivPasswordConfirmVisible = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordConfirmVisible == null) {
        break missingId;
      }

      id = R.id.iv_password_visible;
      AppCompatImageView ivPasswordVisible = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordVisible == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      AppCompatTextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      AppCompatTextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      // The ConstraintLayout cast of rootView is reached only after all ten lookups succeed, and
      // throws ClassCastException for any other root.
      return new SignUpActivityBinding((ConstraintLayout) rootView,
          btnSignUp,
          etPassword,
          etPasswordConfirm,
          etUsername,
          ivAgreement,
          ivClear,
          ivPasswordConfirmVisible,
          ivPasswordVisible,
          tvAgreement,
          tvSignIn);
    }
    // Resolves the failing id to its full name; in the case above the message ends with
    // :id/et_password_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
