/*
 * Exposes the root ConstraintLayout of R.layout.reset_pwd_activity and nine descendant views as
 * typed, final, non-null fields. Either inflate overload inflates the layout and passes the result
 * to bind. bind looks up the nine ids in a fixed sequence and builds the instance only when all
 * are present; otherwise it throws with the name of the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.userlib.R;

/**
 * Holds the views of R.layout.reset_pwd_activity. Every field is non-null once bind returns.
 */
public final class ResetPwdActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonGetCode;

  @NonNull
  public final AppCompatButton buttonReset;

  @NonNull
  public final AppCompatEditText editCode;

  @NonNull
  public final AppCompatEditText editConfirm;

  @NonNull
  public final AppCompatEditText editPassword;

  @NonNull
  public final AppCompatEditText editPhone;

  @NonNull
  public final AppCompatImageView imageClear;

  @NonNull
  public final AppCompatImageView imageConfirmEye;

  @NonNull
  public final AppCompatImageView imagePasswordEye;

  /**
   * Takes the root first, then the views in the same order bind finds them.
   */
  private ResetPwdActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGetCode,
      @NonNull AppCompatButton buttonReset,
      @NonNull AppCompatEditText editCode,
      @NonNull AppCompatEditText editConfirm,
      @NonNull AppCompatEditText editPassword,
      @NonNull AppCompatEditText editPhone,
      @NonNull AppCompatImageView imageClear,
      @NonNull AppCompatImageView imageConfirmEye,
      @NonNull AppCompatImageView imagePasswordEye) {
    this.rootView = rootView;
    this.buttonGetCode = buttonGetCode;
    this.buttonReset = buttonReset;
    this.editCode = editCode;
    this.editConfirm = editConfirm;
    this.editPassword = editPassword;
    this.editPhone = editPhone;
    this.imageClear = imageClear;
    this.imageConfirmEye = imageConfirmEye;
    this.imagePasswordEye = imagePasswordEye;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout's own root, which bind needs as
    // its starting view.
    View root = inflater.inflate(R.layout.reset_pwd_activity, parent, false);
    if (attachToParent) {
      // Only valid when parent is non-null; otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPwdActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Nine lookups in a row, each setting id first. If button_get_code through edit_confirm
    // resolve but edit_password does not, the fifth lookup breaks out with id equal to
    // R.id.edit_password. edit_phone and the three image views are then never searched.
    missingId: {
      id = R.id.button_get_code;
      // Assigning the generic result to AppCompatButton inserts a cast, so a wrong view class
      // throws ClassCastException, not a null.
      AppCompatButton buttonGetCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetCode == null) {
        break missingId;
      }

      id = R.id.button_reset;
      AppCompatButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.edit_code;
      AppCompatEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_confirm;
      AppCompatEditText editConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editConfirm == null) {
        break missingId;
      }

      id = R.id.edit_password;
      AppCompatEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      AppCompatEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.image_clear;
      AppCompatImageView imageClear = ViewBindings.findChildViewById(rootView, id);
      if (imageClear == null) {
        break missingId;
      }

      id = R.id.image_confirm_eye;
      AppCompatImageView imageConfirmEye = ViewBindings.findChildViewById(rootView, id);
      if (imageConfirmEye == null) {
        break missingId;
      }

      id = R.id.image_password_eye;
      AppCompatImageView imagePasswordEye = ViewBindings.findChildViewById(rootView, id);
      if (imagePasswordEye == null) {
        break missingId;
      }

      // All nine views were found; the cast of rootView still throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ResetPwdActivityBinding((ConstraintLayout) rootView,
          buttonGetCode,
          buttonReset,
          editCode,
          editConfirm,
          editPassword,
          editPhone,
          imageClear,
          imageConfirmEye,
          imagePasswordEye);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates unchanged, so the inflate overloads throw it too, after any
    // requested addView has already run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
