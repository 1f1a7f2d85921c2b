/*
 * Holds typed references to the thirteen required views of the fragment_tab_mine layout, with the
 * NestedScrollView root exposed through getRoot. Both inflate overloads inflate the layout and
 * pass the root to bind. Callers may also call bind directly on a root they already have. bind
 * looks up each view by id, stops at the first one it cannot find and throws, and otherwise passes
 * all references to the constructor. The fields are final, so the object always refers to the
 * single view tree it was bound from.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

public final class FragmentTabMineBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat clInfo;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout clVip;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ShapeTextView tvAboutUs;

  @NonNull
  public final ShapeTextView tvBuy;

  @NonNull
  public final ShapeTextView tvContactService;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ShapeTextView tvFeedBack;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ShapeTextView tvThirdInfo;

  @NonNull
  public final ShapeTextView tvUserInfo;

  /**
   * Takes the root first and then the thirteen children in the same order that bind finds them.
   * Each value is stored without checks, so the non-null guarantee only comes from bind.
   */
  public FragmentTabMineBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat clInfo, @NonNull ConstraintLayout clTop,
      @NonNull ConstraintLayout clVip, @NonNull FrameLayout flAd,
      @NonNull ImageFilterView ivAvatar, @NonNull ShapeTextView tvAboutUs,
      @NonNull ShapeTextView tvBuy, @NonNull ShapeTextView tvContactService,
      @NonNull TextView tvDesc, @NonNull ShapeTextView tvFeedBack, @NonNull TextView tvName,
      @NonNull ShapeTextView tvThirdInfo, @NonNull ShapeTextView tvUserInfo) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.clTop = clTop;
    this.clVip = clVip;
    this.flAd = flAd;
    this.ivAvatar = ivAvatar;
    this.tvAboutUs = tvAboutUs;
    this.tvBuy = tvBuy;
    this.tvContactService = tvContactService;
    this.tvDesc = tvDesc;
    this.tvFeedBack = tvFeedBack;
    this.tvName = tvName;
    this.tvThirdInfo = tvThirdInfo;
    this.tvUserInfo = tvUserInfo;
  }

  /**
   * Typed as NestedScrollView because bind casts the root to that class.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so any layout attributes on the root that need a parent's
    // LayoutParams are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root itself. A non-null parent here only
    // provides LayoutParams, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_tab_mine, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView would otherwise be
    // called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabMineBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id left at the failing id. For example, if
    // cl_info through tv_contact_service are all found but tv_desc is absent, id equals
    // R.id.tv_desc when control leaves the block, and only that id is named.
    missingId: {
      id = R.id.cl_info;
      LinearLayoutCompat clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.cl_vip;
      ConstraintLayout clVip = ViewBindings.findChildViewById(rootView, id);
      if (clVip == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageFilterView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_about_us;
      ShapeTextView tvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      ShapeTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_contact_service;
      ShapeTextView tvContactService = ViewBindings.findChildViewById(rootView, id);
      if (tvContactService == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_feed_back;
      ShapeTextView tvFeedBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedBack == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_third_info;
      ShapeTextView tvThirdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      ShapeTextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root view is not a
      // NestedScrollView.
      return new FragmentTabMineBinding((NestedScrollView) rootView, clInfo, clTop, clVip, flAd,
          ivAvatar, tvAboutUs, tvBuy, tvContactService, tvDesc, tvFeedBack, tvName, tvThirdInfo,
          tvUserInfo);
    }
    // Converts the id that failed into its full resource name so the message names the view, not
    // just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
