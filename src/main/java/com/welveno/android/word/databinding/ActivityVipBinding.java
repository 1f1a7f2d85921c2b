/*
 * Gives typed access to the nine views of the VIP layout under a ConstraintLayout root, among them
 * a RecyclerView, an AppCompatCheckBox and a ShapeTextView from com.allen.library. inflate creates
 * the views and passes the root to bind, which checks each id in turn and builds the binding only
 * when all nine exist. The fields are final and public, so callers read the views straight from
 * the binding.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

/**
 * Binds the views of R.layout.activity_vip; the user row, the packages, the pay types and the
 * agreement.
 */
public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbAgreement;

  @NonNull
  public final ImageView ivBackWhite;

  @NonNull
  public final RecyclerView rcvVipPackage;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  /**
   * A ShapeTextView from com.allen.library rather than a plain TextView, so the layout must use
   * that class for the lookup in bind to succeed.
   */
  @NonNull
  public final ShapeTextView tvOpenVip;

  @NonNull
  public final TextView tvPayAli;

  @NonNull
  public final TextView tvPayWx;

  /**
   * Parameter order matches the lookup order in bind, which is alphabetical by id.
   */
  public ActivityVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbAgreement, @NonNull ImageView ivBackWhite,
      @NonNull RecyclerView rcvVipPackage, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvDesc, @NonNull TextView tvName, @NonNull ShapeTextView tvOpenVip,
      @NonNull TextView tvPayAli, @NonNull TextView tvPayWx) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.ivBackWhite = ivBackWhite;
    this.rcvVipPackage = rcvVipPackage;
    this.rlTitle = rlTitle;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvOpenVip = tvOpenVip;
    this.tvPayAli = tvPayAli;
    this.tvPayWx = tvPayWx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent; the later addView does the attach,
    // so the root is never added twice.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; id then names it in the error.
    int id;
    missingId: {
      // The nine lookups stop at the first miss. If tv_desc and tv_pay_wx are both absent, the
      // exception names tv_desc, and tv_pay_wx is never checked.
      id = R.id.cb_agreement;
      // The generic lookup is cast to the declared local type, so a layout view of a different
      // class makes bind throw ClassCastException rather than the missing-view exception.
      AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.iv_back_white;
      ImageView ivBackWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivBackWhite == null) {
        break missingId;
      }

      id = R.id.rcv_vip_package;
      RecyclerView rcvVipPackage = ViewBindings.findChildViewById(rootView, id);
      if (rcvVipPackage == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_open_vip;
      ShapeTextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_pay_ali;
      TextView tvPayAli = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAli == null) {
        break missingId;
      }

      id = R.id.tv_pay_wx;
      TextView tvPayWx = ViewBindings.findChildViewById(rootView, id);
      if (tvPayWx == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityVipBinding((ConstraintLayout) rootView, cbAgreement, ivBackWhite,
          rcvVipPackage, rlTitle, tvDesc, tvName, tvOpenVip, tvPayAli, tvPayWx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
