/*
 * Holds the ConstraintLayout root of R.layout.update_pwd_activity and seven child views: three
 * AppCompatEditText fields, three AppCompatImageView fields and one button. inflate creates the
 * tree and passes it to bind. bind resolves all seven ids before constructing the binding, and
 * throws naming the first one it cannot find.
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
 * Holds the views of R.layout.update_pwd_activity. Every field is non-null once bind returns.
 */
public final class UpdatePwdActivityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText confirmPwdEdit;

  @NonNull
  public final AppCompatImageView confirmPwdToggle;

  @NonNull
  public final AppCompatEditText newPwdEdit;

  @NonNull
  public final AppCompatImageView newPwdToggle;

  @NonNull
  public final AppCompatEditText oldPwdEdit;

  @NonNull
  public final AppCompatImageView oldPwdToggle;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Arguments follow the alphabetical field order, alternating edit and image views with the
   * button last, matching the order bind finds them.
   */
  private UpdatePwdActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText confirmPwdEdit,
      @NonNull AppCompatImageView confirmPwdToggle,
      @NonNull AppCompatEditText newPwdEdit,
      @NonNull AppCompatImageView newPwdToggle,
      @NonNull AppCompatEditText oldPwdEdit,
      @NonNull AppCompatImageView oldPwdToggle,
      @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.confirmPwdEdit = confirmPwdEdit;
    this.confirmPwdToggle = confirmPwdToggle;
    this.newPwdEdit = newPwdEdit;
    this.newPwdToggle = newPwdToggle;
    this.oldPwdEdit = oldPwdEdit;
    this.oldPwdToggle = oldPwdToggle;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when present, only supplies layout params; the inflater returns the layout root
    // unattached.
    View root = inflater.inflate(R.layout.update_pwd_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePwdActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Lookups start at confirm_pwd_edit and end at submit_button. If old_pwd_toggle were absent,
    // five lookups succeed and the sixth breaks with id set to R.id.old_pwd_toggle. submit_button
    // is never searched.
    missingId: {
      id = R.id.confirm_pwd_edit;
      // A same-id view that is not an AppCompatEditText makes this assignment throw
      // ClassCastException.
      AppCompatEditText confirmPwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (confirmPwdEdit == null) {
        break missingId;
      }

      id = R.id.confirm_pwd_toggle;
      AppCompatImageView confirmPwdToggle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPwdToggle == null) {
        break missingId;
      }

      id = R.id.new_pwd_edit;
      AppCompatEditText newPwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEdit == null) {
        break missingId;
      }

      id = R.id.new_pwd_toggle;
      AppCompatImageView newPwdToggle = ViewBindings.findChildViewById(rootView, id);
      if (newPwdToggle == null) {
        break missingId;
      }

      id = R.id.old_pwd_edit;
      AppCompatEditText oldPwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEdit == null) {
        break missingId;
      }

      id = R.id.old_pwd_toggle;
      AppCompatImageView oldPwdToggle = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdToggle == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new UpdatePwdActivityBinding((ConstraintLayout) rootView,
          confirmPwdEdit,
          confirmPwdToggle,
          newPwdEdit,
          newPwdToggle,
          oldPwdEdit,
          oldPwdToggle,
          submitButton);
    }
    // In the example above, the name resolved here ends with :id/old_pwd_toggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
