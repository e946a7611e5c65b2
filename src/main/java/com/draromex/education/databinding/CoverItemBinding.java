/*
 * Binds the single image view of the cover_item layout; inflate builds the layout detached and
 * attaches it only when asked, and bind returns the binding or throws naming the missing id.
 */
package com.draromex.education.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltatra.caici.R;

public final class CoverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  private CoverItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivCover) {
    this.rootView = rootView;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverItemBinding bind(@NonNull View rootView) {
    // With one view there is no labeled block: a null lookup throws at once, and the message ends
    // in id/iv_cover from getResourceName.
    int id = R.id.iv_cover;
    AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
    if (ivCover == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast only after ivCover is found, so a root that is not a ConstraintLayout fails
    // with ClassCastException.
    return new CoverItemBinding((ConstraintLayout) rootView, ivCover);
  }
}
