/*
 * Wraps one inflated dialog_vip_count_lack view tree in an object whose final fields point at its
 * close, content and confirm views. inflate builds the tree and hands it to bind. bind looks up
 * each view by id in a fixed order and either returns the filled object or throws, naming the
 * first id it could not find.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;

public final class DialogVipCountLackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView ivClose;

  @NonNull
  public final ShapeLinearLayout llContent;

  @NonNull
  public final ShapeTextView tvConfirm;

  /**
   * Stores the views as given, with no checks; bind calls this only after all three lookups have
   * returned non-null.
   */
  public DialogVipCountLackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView ivClose, @NonNull ShapeLinearLayout llContent,
      @NonNull ShapeTextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipCountLackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipCountLackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can give the new root layout params from it; adding
    // happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_vip_count_lack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipCountLackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out leaves it on the missing view: with iv_close
    // and ll_content found but tv_confirm absent, the message names tv_confirm.
    missingId: {
      id = R.id.iv_close;
      ShapeTextView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ShapeLinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      ShapeTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogVipCountLackBinding((ConstraintLayout) rootView, ivClose, llContent,
          tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
