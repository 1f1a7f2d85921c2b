/*
 * Binds the layout_privacy_action_strict layout, whose root is a LinearLayoutCompat, to a button,
 * a checkbox and two text views. Callers go through either inflate overload or call bind on an
 * existing tree. Each path resolves all four children by id first and throws before construction
 * if one is absent, so the public fields are filled once and never change.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.welveno.android.word.R;
import com.welveno.android.word.views.SmoothCheckBox;

public final class LayoutPrivacyActionStrictBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeTextView btnAgree;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final AppCompatTextView privacyLink;

  @NonNull
  public final AppCompatTextView tvCheckbox;

  /**
   * Stores the views without checking them; bind is the path that guarantees each one was actually
   * found.
   */
  public LayoutPrivacyActionStrictBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeTextView btnAgree, @NonNull SmoothCheckBox checkbox,
      @NonNull AppCompatTextView privacyLink, @NonNull AppCompatTextView tvCheckbox) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.checkbox = checkbox;
    this.privacyLink = privacyLink;
    this.tvCheckbox = tvCheckbox;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivacyActionStrictBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivacyActionStrictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent when one is given, but the view is attached only by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.layout_privacy_action_strict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivacyActionStrictBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_agree;
      // Searches the descendants of rootView rather than rootView itself, and returns null when no
      // view carries this id.
      ShapeTextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      AppCompatTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.tv_checkbox;
      AppCompatTextView tvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckbox == null) {
        break missingId;
      }

      // Casting requires a LinearLayoutCompat root; a layout with a different root type fails here
      // with ClassCastException.
      return new LayoutPrivacyActionStrictBinding((LinearLayoutCompat) rootView, btnAgree, checkbox,
          privacyLink, tvCheckbox);
    }
    // For example, if only tv_checkbox is absent, the first three lookups pass, id ends at
    // R.id.tv_checkbox and that name appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
