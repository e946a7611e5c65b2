/*
 * Wraps R.layout.user_activity: a ConstraintLayout root with thirteen child views, including a
 * Toolbar, six LinearLayoutCompat containers and mobileDivider held as a plain View. inflate
 * produces the tree and hands it to bind. bind looks the thirteen ids up in turn and builds the
 * binding only if all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.draromex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draromex.userlib.R;

/**
 * Holds the views of R.layout.user_activity. Every field is non-null once bind returns.
 */
public final class UserActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from bind's argument after a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final LinearLayoutCompat avatarLayout;

  @NonNull
  public final LinearLayoutCompat cancelAccountLayout;

  @NonNull
  public final AppCompatButton logoutButton;

  /**
   * Typed as plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View mobileDivider;

  @NonNull
  public final LinearLayoutCompat mobileLayout;

  @NonNull
  public final AppCompatTextView mobileText;

  @NonNull
  public final LinearLayoutCompat nicknameLayout;

  @NonNull
  public final AppCompatTextView nicknameText;

  @NonNull
  public final LinearLayoutCompat passwordLayout;

  /**
   * The androidx appcompat Toolbar, not android.widget.Toolbar; a platform Toolbar with this id
   * would make bind throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView vipExpireText;

  @NonNull
  public final LinearLayoutCompat vipLayout;

  /**
   * Private; fields are assigned exactly as bind passes them.
   */
  private UserActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage,
      @NonNull LinearLayoutCompat avatarLayout,
      @NonNull LinearLayoutCompat cancelAccountLayout,
      @NonNull AppCompatButton logoutButton,
      @NonNull View mobileDivider,
      @NonNull LinearLayoutCompat mobileLayout,
      @NonNull AppCompatTextView mobileText,
      @NonNull LinearLayoutCompat nicknameLayout,
      @NonNull AppCompatTextView nicknameText,
      @NonNull LinearLayoutCompat passwordLayout,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView vipExpireText,
      @NonNull LinearLayoutCompat vipLayout) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarLayout = avatarLayout;
    this.cancelAccountLayout = cancelAccountLayout;
    this.logoutButton = logoutButton;
    this.mobileDivider = mobileDivider;
    this.mobileLayout = mobileLayout;
    this.mobileText = mobileText;
    this.nicknameLayout = nicknameLayout;
    this.nicknameText = nicknameText;
    this.passwordLayout = passwordLayout;
    this.toolbar = toolbar;
    this.vipExpireText = vipExpireText;
    this.vipLayout = vipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, which bind must receive;
    // parent only shapes layout params.
    View root = inflater.inflate(R.layout.user_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    // A failing bind leaves any view added above inside parent.
    return bind(root);
  }

  @NonNull
  public static UserActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the first id not found when the block is left.
    int id;
    // Thirteen lookups run from avatar_image to vip_layout. If mobile_text were missing, the first
    // six succeed, the seventh breaks with id at R.id.mobile_text, and the last six are never
    // searched.
    missingId: {
      id = R.id.avatar_image;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      LinearLayoutCompat avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.cancel_account_layout;
      LinearLayoutCompat cancelAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountLayout == null) {
        break missingId;
      }

      id = R.id.logout_button;
      AppCompatButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.mobile_divider;
      // Assigning to View needs no narrowing cast, so only a missing id can fail this step.
      View mobileDivider = ViewBindings.findChildViewById(rootView, id);
      if (mobileDivider == null) {
        break missingId;
      }

      id = R.id.mobile_layout;
      LinearLayoutCompat mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.mobile_text;
      AppCompatTextView mobileText = ViewBindings.findChildViewById(rootView, id);
      if (mobileText == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      LinearLayoutCompat nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      AppCompatTextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.password_layout;
      LinearLayoutCompat passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vip_expire_text;
      AppCompatTextView vipExpireText = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireText == null) {
        break missingId;
      }

      id = R.id.vip_layout;
      LinearLayoutCompat vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      // Reached only once all thirteen views are non-null; the root cast can still throw
      // ClassCastException.
      return new UserActivityBinding((ConstraintLayout) rootView,
          avatarImage,
          avatarLayout,
          cancelAccountLayout,
          logoutButton,
          mobileDivider,
          mobileLayout,
          mobileText,
          nicknameLayout,
          nicknameText,
          passwordLayout,
          toolbar,
          vipExpireText,
          vipLayout);
    }
    // For the mobile_text example, the resolved name ends with :id/mobile_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
