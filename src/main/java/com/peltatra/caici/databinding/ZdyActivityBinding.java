/*
 * Wraps the zdy_activity layout, whose ConstraintLayout root holds two
 * MaterialAutoCompleteTextView inputs, an image view, a RecyclerView, an AppCompat Toolbar and
 * several text views. Callers get an instance only through bind, directly or by way of either
 * inflate overload. bind searches the root's children for 12 ids in a fixed order and builds the
 * binding only if it finds them all. Otherwise it throws a NullPointerException naming the first
 * missing id, so every public field of a returned instance is non-null.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textview.MaterialTextView;
import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class ZdyActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A MaterialAutoCompleteTextView, so besides editable text it carries an adapter for dropdown
   * suggestions.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etTitle;

  @NonNull
  public final MaterialAutoCompleteTextView etWord;

  @NonNull
  public final AppCompatImageView ivCover;

  /**
   * Only the RecyclerView widget is bound here; its adapter and layout manager are left for
   * callers to set.
   */
  @NonNull
  public final RecyclerView rvWord;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialTextView tv1;

  @NonNull
  public final MaterialTextView tv2;

  @NonNull
  public final MaterialTextView tv3;

  /**
   * Typed as StrokeTextView from the separate com.draromex.utillib package, so that class must be
   * on the classpath for this binding to load.
   */
  @NonNull
  public final StrokeTextView tvAdd;

  @NonNull
  public final MaterialTextView tvCover;

  @NonNull
  public final MaterialTextView tvSave;

  @NonNull
  public final MaterialTextView tvTop;

  /**
   * Several parameters share the MaterialTextView type (tv1, tv2, tv3, tvCover, tvSave, tvTop), so
   * a swapped order here or in bind would compile yet bind the wrong views.
   */
  private ZdyActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView etTitle, @NonNull MaterialAutoCompleteTextView etWord,
      @NonNull AppCompatImageView ivCover, @NonNull RecyclerView rvWord, @NonNull Toolbar toolbar,
      @NonNull MaterialTextView tv1, @NonNull MaterialTextView tv2, @NonNull MaterialTextView tv3,
      @NonNull StrokeTextView tvAdd, @NonNull MaterialTextView tvCover,
      @NonNull MaterialTextView tvSave, @NonNull MaterialTextView tvTop) {
    this.rootView = rootView;
    this.etTitle = etTitle;
    this.etWord = etWord;
    this.ivCover = ivCover;
    this.rvWord = rvWord;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvAdd = tvAdd;
    this.tvCover = tvCover;
    this.tvSave = tvSave;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that bind received, typed as ConstraintLayout so no cast is needed.
    return rootView;
  }

  @NonNull
  public static ZdyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root has no layout params derived from its XML until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZdyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, because inflate with attachToRoot true returns parent
    // and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.zdy_activity, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry these ids, so a root that is already inflated can be
   * bound without inflating again.
   */
  @NonNull
  public static ZdyActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.et_title;
      // The generic result is cast to MaterialAutoCompleteTextView here; a plain EditText with
      // this id would throw ClassCastException instead of being reported as missing.
      MaterialAutoCompleteTextView etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.et_word;
      MaterialAutoCompleteTextView etWord = ViewBindings.findChildViewById(rootView, id);
      if (etWord == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.rv_word;
      RecyclerView rvWord = ViewBindings.findChildViewById(rootView, id);
      if (rvWord == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Expected as the AppCompat Toolbar; a framework Toolbar with this id fails the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_1;
      MaterialTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      MaterialTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      MaterialTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_add;
      StrokeTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_cover;
      MaterialTextView tvCover = ViewBindings.findChildViewById(rootView, id);
      if (tvCover == null) {
        break missingId;
      }

      id = R.id.tv_save;
      MaterialTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_top;
      MaterialTextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Reached only if all 12 lookups succeed; the root cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new ZdyActivityBinding((ConstraintLayout) rootView, etTitle, etWord, ivCover, rvWord,
          toolbar, tv1, tv2, tv3, tvAdd, tvCover, tvSave, tvTop);
    }
    // For example, if tv_save and tv_top are both absent, id is R.id.tv_save at the break, so only
    // tv_save appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
