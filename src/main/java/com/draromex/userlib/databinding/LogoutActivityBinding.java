/*
 * Gives typed access to R.layout.logout_activity: its ConstraintLayout root and five child views
 * located by id. inflate creates the tree and delegates to bind. bind fills the final fields
 * through the private constructor only when every id resolves, and otherwise throws, naming the
 * first one missing.
 */
package com.draromex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.userlib.R;

/**
 * Holds the views of R.layout.logout_activity. Every field is non-null once bind returns.
 */
public final class LogoutActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonGetCode;

  @NonNull
  public final AppCompatButton buttonLogout;

  @NonNull
  public final AppCompatEditText editCode;

  @NonNull
  public final AppCompatTextView textAgreement;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Called only from bind, after all five lookups have returned non-null views.
   */
  private LogoutActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonGetCode,
      @NonNull AppCompatButton buttonLogout,
      @NonNull AppCompatEditText editCode,
      @NonNull AppCompatTextView textAgreement,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.buttonGetCode = buttonGetCode;
    this.buttonLogout = buttonLogout;
    this.editCode = editCode;
    this.textAgreement = textAgreement;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params here; whether the view joins parent is decided by
    // attachToParent just below.
    View root = inflater.inflate(R.layout.logout_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with attachToParent true and no parent, this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Lookups run button_get_code, button_logout, edit_code, text_agreement, text_title. If only
    // text_agreement were absent, the first three succeed, id is left at R.id.text_agreement, and
    // text_title is never searched.
    missingId: {
      id = R.id.button_get_code;
      // A view with this id whose class is not AppCompatButton makes this assignment throw
      // ClassCastException.
      AppCompatButton buttonGetCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetCode == null) {
        break missingId;
      }

      id = R.id.button_logout;
      AppCompatButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.edit_code;
      AppCompatEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.text_agreement;
      AppCompatTextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new LogoutActivityBinding((ConstraintLayout) rootView,
          buttonGetCode,
          buttonLogout,
          editCode,
          textAgreement,
          textTitle);
    }
    // Turns the failing numeric id into its full resource name, so the message identifies the view
    // by name; in the case above it ends with :id/text_agreement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
