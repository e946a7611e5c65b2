/*
 * Wraps the zdy_delete_dialog layout, keeping its ConstraintLayout root and three StrokeTextView
 * children: tv_cancel, tv_delete and tv_title. Both inflate overloads inflate without attaching
 * and then hand the root to bind, which checks the three ids in that order. It returns a binding
 * only when all three are found and otherwise throws a NullPointerException naming the first id it
 * could not find.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class ZdyDeleteDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StrokeTextView tvCancel;

  @NonNull
  public final StrokeTextView tvDelete;

  @NonNull
  public final StrokeTextView tvTitle;

  /**
   * All three children share the StrokeTextView type, so swapping arguments here or in bind would
   * compile yet wire, for example, tvCancel to the delete view.
   */
  private ZdyDeleteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull StrokeTextView tvCancel, @NonNull StrokeTextView tvDelete,
      @NonNull StrokeTextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZdyDeleteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root without layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZdyDeleteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root for bind rather than parent.
    View root = inflater.inflate(R.layout.zdy_delete_dialog, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is cancel, delete, title. If tv_delete is missing, id holds R.id.tv_delete at
   * the break and tv_title is never searched.
   */
  @NonNull
  public static ZdyDeleteDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      StrokeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      StrokeTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ZdyDeleteDialogBinding((ConstraintLayout) rootView, tvCancel, tvDelete, tvTitle);
    }
    // Converts the id stored at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
