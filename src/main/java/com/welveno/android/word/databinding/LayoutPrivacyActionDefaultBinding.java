/*
 * Inflates or wraps the layout_privacy_action_default layout and exposes its ConstraintLayout root
 * plus four child views as final fields. Both inflate overloads end in bind, and callers can also
 * call bind directly on a view tree they already hold. bind resolves every child by id before the
 * constructor runs, so a binding it returns never holds a null view.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.welveno.android.word.R;
import com.welveno.android.word.views.SmoothCheckBox;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public final class LayoutPrivacyActionDefaultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView agreeText;

  @NonNull
  public final ShapeLinearLayout btnAgree;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final QMUISpanTouchFixTextView privacyLink;

  public LayoutPrivacyActionDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView agreeText, @NonNull ShapeLinearLayout btnAgree,
      @NonNull SmoothCheckBox checkbox, @NonNull QMUISpanTouchFixTextView privacyLink) {
    this.rootView = rootView;
    this.agreeText = agreeText;
    this.btnAgree = btnAgree;
    this.checkbox = checkbox;
    this.privacyLink = privacyLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyActionDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyActionDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attach to false lets the inflater take layout params from the
    // parent without adding the view, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.layout_privacy_action_default, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException; the
    // one-argument overload avoids it by passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyActionDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.agree_text;
      AppCompatTextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.btn_agree;
      ShapeLinearLayout btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      QMUISpanTouchFixTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // even when all four children were found.
      return new LayoutPrivacyActionDefaultBinding((ConstraintLayout) rootView, agreeText, btnAgree,
          checkbox, privacyLink);
    }
    // id still holds the last id tried, so a missing btn_agree leaves id at R.id.btn_agree and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
