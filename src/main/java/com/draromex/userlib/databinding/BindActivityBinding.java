/*
 * Wraps the root ConstraintLayout of R.layout.bind_activity and eight views found beneath it by id
 * as typed final fields. Both inflate overloads build the tree and hand it to bind. bind resolves
 * the ids in turn and then either calls the private constructor or throws, naming the first id it
 * could not find. getRoot returns the very view bind was given.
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
 * Holds the views of R.layout.bind_activity. Every field is non-null once bind returns.
 */
public final class BindActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonGetCode;

  @NonNull
  public final AppCompatButton buttonSubmit;

  @NonNull
  public final AppCompatEditText editCode;

  @NonNull
  public final AppCompatEditText editPhone;

  @NonNull
  public final AppCompatImageView imageClear;

  @NonNull
  public final AppCompatTextView textContact;

  @NonNull
  public final AppCompatTextView textContactTip;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private, so bind is the only path to an instance, and the arguments are stored without further
   * checks.
   */
  private BindActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGetCode,
      @NonNull AppCompatButton buttonSubmit,
      @NonNull AppCompatEditText editCode,
      @NonNull AppCompatEditText editPhone,
      @NonNull AppCompatImageView imageClear,
      @NonNull AppCompatTextView textContact,
      @NonNull AppCompatTextView textContactTip,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.buttonGetCode = buttonGetCode;
    this.buttonSubmit = buttonSubmit;
    this.editCode = editCode;
    this.editPhone = editPhone;
    this.imageClear = imageClear;
    this.textContact = textContact;
    this.textContactTip = textContactTip;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False always goes to the inflater. A given parent still supplies layout params, while
    // attaching is done by hand below, because attachToRoot true would make inflate return the
    // parent instead of the layout root.
    View root = inflater.inflate(R.layout.bind_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    // Binding follows the add, so a missing id throws with the view already inside parent.
    return bind(root);
  }

  @NonNull
  public static BindActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // A break skips the return and lands on the throw below. Lookups stop at the first miss, so
    // later ids are never searched.
    missingId: {
      id = R.id.button_get_code;
      // The generic result is cast at this assignment, so a view with this id but of another class
      // throws ClassCastException rather than yielding null.
      AppCompatButton buttonGetCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetCode == null) {
        break missingId;
      }

      id = R.id.button_submit;
      AppCompatButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.edit_code;
      AppCompatEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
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

      id = R.id.text_contact;
      AppCompatTextView textContact = ViewBindings.findChildViewById(rootView, id);
      if (textContact == null) {
        break missingId;
      }

      id = R.id.text_contact_tip;
      AppCompatTextView textContactTip = ViewBindings.findChildViewById(rootView, id);
      if (textContactTip == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, even after all
      // eight lookups succeeded.
      return new BindActivityBinding((ConstraintLayout) rootView,
          buttonGetCode,
          buttonSubmit,
          editCode,
          editPhone,
          imageClear,
          textContact,
          textContactTip,
          textTitle);
    }
    // getResourceName gives the package:type/entry form. If edit_code were the first missing view,
    // the message would end with :id/edit_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
