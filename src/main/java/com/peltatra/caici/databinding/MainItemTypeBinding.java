/*
 * Wraps the main_item_type layout: it inflates the layout or takes a root that is already
 * inflated, finds the RecyclerView rv_card and the StrokeTextView tv_tag among the root's
 * children, and keeps them with the ConstraintLayout root in final fields. Both inflate overloads
 * end in bind, so every instance passes the same checks. A missing child stops with a
 * NullPointerException that names its resource.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class MainItemTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final StrokeTextView tvTag;

  /**
   * Private, so instances come only from bind, after it has checked that each child is non-null.
   */
  private MainItemTypeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvCard,
      @NonNull StrokeTextView tvTag) {
    this.rootView = rootView;
    this.rvCard = rvCard;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return parent
    // instead of the layout root that bind needs; a non-null parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.main_item_type, parent, false);
    // When true, parent must be non-null. The one-argument overload passes null and false, so it
    // never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItemTypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      StrokeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast throws ClassCastException if the bound
      // root is not a ConstraintLayout.
      return new MainItemTypeBinding((ConstraintLayout) rootView, rvCard, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
