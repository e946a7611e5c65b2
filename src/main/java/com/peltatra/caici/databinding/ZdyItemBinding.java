/*
 * Wraps the zdy_item layout, whose root is a LinearLayoutCompat rather than a ConstraintLayout,
 * and keeps its AppCompatImageView iv_delete and MaterialTextView tv_title. Instances come only
 * from bind, reached directly or through either inflate overload, which inflate without attaching
 * so that bind receives the layout root. A missing child ends in a NullPointerException naming its
 * id, so both fields are non-null on any returned instance.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.peltatra.caici.R;

public final class ZdyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so the only way in is bind, which has already found both children.
   */
  private ZdyItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView ivDelete,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ZdyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML until something adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZdyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached here, because inflate with attachToRoot true would return parent instead of the
    // item root that bind must check.
    View root = inflater.inflate(R.layout.zdy_item, parent, false);
    // parent must be non-null when true; the one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * iv_delete is checked first; if both children are missing, the error names iv_delete.
   */
  @NonNull
  public static ZdyItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a LinearLayoutCompat; passing a view of
      // another class throws ClassCastException here.
      return new ZdyItemBinding((LinearLayoutCompat) rootView, ivDelete, tvTitle);
    }
    // Resolves the id of the first missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
