/*
 * Holds typed references to the views of the zdy_time_dialog layout, so callers do not need to
 * look each view up by id again. A caller gets an instance from inflate, which inflates the layout
 * and passes its root to bind, or calls bind directly on a view that is already inflated. bind
 * looks up every child by id, then either builds the binding or throws. The root must be a
 * ConstraintLayout, because bind casts it to that type. Every field is final and set only by the
 * private constructor, so a binding never changes after creation.
 */
package com.peltatra.caici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.utillib.widget.StrokeTextView;
import com.peltatra.caici.R;

public final class ZdyTimeDialogBinding implements ViewBinding {
    /**
     * The root is private and is exposed through getRoot, the one method ViewBinding requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final LinearLayoutCompat layout1;

    @NonNull
    public final ConstraintLayout layoutStart;

    @NonNull
    public final AppCompatRadioButton rb120;

    @NonNull
    public final AppCompatRadioButton rb180;

    @NonNull
    public final AppCompatRadioButton rb240;

    @NonNull
    public final AppCompatRadioButton rb300;

    @NonNull
    public final AppCompatRadioButton rb60;

    /**
     * This field is bound from R.id.rg, so its name does not follow its id the way the other
     * fields do.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final StrokeTextView tvBtnTop;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final StrokeTextView tvTitle;

    /**
     * The constructor does no lookups and only stores views that bind has already found, so each
     * argument is non-null when it is called from bind.
     */
    private ZdyTimeDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivDelete,
            @NonNull AppCompatImageView ivEdit, @NonNull LinearLayoutCompat layout1,
            @NonNull ConstraintLayout layoutStart, @NonNull AppCompatRadioButton rb120,
            @NonNull AppCompatRadioButton rb180, @NonNull AppCompatRadioButton rb240,
            @NonNull AppCompatRadioButton rb300, @NonNull AppCompatRadioButton rb60,
            @NonNull RadioGroup radioGroup, @NonNull StrokeTextView tvBtnTop,
            @NonNull AppCompatTextView tvContent, @NonNull StrokeTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.layout1 = layout1;
        this.layoutStart = layoutStart;
        this.rb120 = rb120;
        this.rb180 = rb180;
        this.rb240 = rb240;
        this.rb300 = rb300;
        this.rb60 = rb60;
        this.radioGroup = radioGroup;
        this.tvBtnTop = tvBtnTop;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the exact view that was passed to bind, which is the view callers add to a
        // parent or display.
        return rootView;
    }

    @NonNull
    public static ZdyTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build layout params from, so the root's
        // XML width and height take effect only once the root is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZdyTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached so that inflate returns the layout's own root
        // rather than the parent, and bind can look up children under it.
        View root = inflater.inflate(R.layout.zdy_time_dialog, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        // Adding the root after inflation still leaves the returned view as the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZdyTimeDialogBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its id.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call to the error
        // path, with id still holding the last id that was searched.
        missingId: {
            id = R.id.iv_back;
            // Each lookup returns null when no matching view is found under the root, and that
            // null triggers the break.
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.layout_1;
            LinearLayoutCompat layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout_start;
            ConstraintLayout layoutStart = ViewBindings.findChildViewById(rootView, id);
            if (layoutStart == null) {
                break missingId;
            }

            id = R.id.rb_120;
            AppCompatRadioButton rb120 = ViewBindings.findChildViewById(rootView, id);
            if (rb120 == null) {
                break missingId;
            }

            id = R.id.rb_180;
            AppCompatRadioButton rb180 = ViewBindings.findChildViewById(rootView, id);
            if (rb180 == null) {
                break missingId;
            }

            id = R.id.rb_240;
            AppCompatRadioButton rb240 = ViewBindings.findChildViewById(rootView, id);
            if (rb240 == null) {
                break missingId;
            }

            id = R.id.rb_300;
            AppCompatRadioButton rb300 = ViewBindings.findChildViewById(rootView, id);
            if (rb300 == null) {
                break missingId;
            }

            id = R.id.rb_60;
            AppCompatRadioButton rb60 = ViewBindings.findChildViewById(rootView, id);
            if (rb60 == null) {
                break missingId;
            }

            // For example, if the layout lacked the view with id rg, the ten lookups before it
            // would succeed, id would be left at R.id.rg, and the exception would name that
            // resource.
            id = R.id.rg;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.tv_btn_top;
            StrokeTextView tvBtnTop = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnTop == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            StrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a ConstraintLayout. Any other root type fails
            // here with a ClassCastException even when every child is found.
            return new ZdyTimeDialogBinding((ConstraintLayout) rootView, ivBack, ivDelete, ivEdit,
                    layout1, layoutStart, rb120, rb180, rb240, rb300, rb60, radioGroup, tvBtnTop,
                    tvContent, tvTitle);
        }
        // This line is reached only through a break. getResourceName turns the numeric id into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
