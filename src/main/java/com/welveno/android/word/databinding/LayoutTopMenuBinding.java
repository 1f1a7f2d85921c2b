/*
 * Binds the layout_top_menu layout, exposing its ConstraintLayout root and three ImageView
 * children. inflate and bind follow one sequence: inflate the tree, optionally attach it, then
 * find each child by id or fail with the id's resource name.
 */
package com.welveno.android.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welveno.android.word.R;

public final class LayoutTopMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFinish;

  @NonNull
  public final ImageView btnFlash;

  @NonNull
  public final ImageView btnSetting;

  public LayoutTopMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnFinish,
      @NonNull ImageView btnFlash, @NonNull ImageView btnSetting) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.btnFlash = btnFlash;
    this.btnSetting = btnSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that bind received, not a copy or a new inflation.
    return rootView;
  }

  @NonNull
  public static LayoutTopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_top_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_finish;
      ImageView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      ImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageView btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      // Reached only after all three ImageView lookups succeed; the cast needs a ConstraintLayout
      // root.
      return new LayoutTopMenuBinding((ConstraintLayout) rootView, btnFinish, btnFlash, btnSetting);
    }
    // If btn_flash is absent, btn_finish has already passed, id stays R.id.btn_flash, and that
    // name is reported; btn_setting is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
